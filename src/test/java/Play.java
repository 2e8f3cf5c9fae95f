/** Player paths through the real MIDlet shared by the game tests: menu, new game, board popup. */
class Play {
   static GameScreen gs;

   static void step(Emu.Cond before, int code, Emu.Cond after) throws InterruptedException {
      Emu.waitFor(before);
      Emu.key(gs, code);
      Emu.waitFor(after);
   }

   static Emu.Cond menu(final int menuScene) {
      return new Emu.Cond() {
         boolean met() {
            return gs.sceneId == 1 && gs.stageIndex == 3 && gs.menu.sceneId == menuScene;
         }
      };
   }

   static Emu.Cond loader(final int menuState) {
      return new Emu.Cond() {
         boolean met() {
            return gs.sceneId == 11 && gs.menuState == menuState && gs.inDialog;
         }
      };
   }

   static Emu.Cond intro(final int layoutType, final int layoutIndex) {
      return new Emu.Cond() {
         boolean met() {
            DirectionScene ds = gs.state == null ? null : gs.state.directionScene;
            return gs.sceneId == 4 && ds != null && ds.layoutType == layoutType && ds.layoutIndex == layoutIndex;
         }
      };
   }

   static final Emu.Cond BOARD = new Emu.Cond() {
      boolean met() {
         return gs.sceneId == 4 && gs.state != null && gs.state.phase == 1 && gs.state.gameType == 2;
      }
   };

   /** From the start (or the title) to the game sub-menu: sound off, title, root menu row 0. */
   static GameScreen gameMenu() throws InterruptedException {
      gs = Emu.start();
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.sceneId == 1 && gs.stageIndex >= 1;
         }
      });
      if (gs.stageIndex == 1) {
         step(new Emu.Cond() {
            boolean met() {
               return gs.stageIndex == 1;
            }
         }, -7, new Emu.Cond() {
            boolean met() {
               return gs.stageIndex == 2;
            }
         });
      }
      step(new Emu.Cond() {
         boolean met() {
            return gs.sceneId == 1 && gs.stageIndex == 2;
         }
      }, -5, menu(0));
      step(menu(0), -5, menu(1));
      return gs;
   }

   /** The opening intro from the loader to the game's loader: '#' skips, the second answers. */
   static void intro() throws InterruptedException {
      step(loader(13), -5, intro(2, 3));
      step(intro(2, 3), -5, intro(2, 4));
      step(intro(2, 4), 35, intro(9, 1));
      while (gs.state.directionScene.introStep < 7) {
         final int n = gs.state.directionScene.introStep;
         step(intro(9, 1), -5, new Emu.Cond() {
            boolean met() {
               return gs.state.directionScene.introStep > n;
            }
         });
      }
      step(intro(2, 5), -5, intro(5, 6));
      step(intro(5, 6), 50, intro(2, 8));
      step(intro(2, 8), -5, intro(11, 9));
      step(intro(11, 9), 50, intro(2, 10));
      step(intro(2, 10), -5, loader(4));
   }

   /** A new game in slot 0 or 1, through the menu and the intro, up to the board. */
   static GameScreen newGame(int slot) throws InterruptedException {
      gameMenu();
      gs.menu.selectedIndex = 0;
      step(menu(1), -5, menu(1000));
      if (slot == 1) {
         Emu.key(gs, -2);
      }
      step(menu(1000), -5, menu(1002));
      Emu.key(gs, -3);
      step(menu(1002), -5, loader(13));
      intro();
      step(loader(4), -5, BOARD);
      return gs;
   }

   /** Opens the board's popup and takes row 0 (save) or row 1 (leave to the title). */
   static void popup(int row) throws InterruptedException {
      step(BOARD, -6, new Emu.Cond() {
         boolean met() {
            return gs.state.popupOpen;
         }
      });
      if (row == 1) {
         Emu.key(gs, -2);
      }
      Emu.key(gs, -5);
   }
}
