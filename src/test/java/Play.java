/** Player paths through the real MIDlet shared by the game tests: menu, intro, board popup. */
class Play {
   static GameScreen gs;

   /**
    * Press and release both, as a real key gives.
    */
   static void key(int code) {
      gs.keyPressed(code);
      gs.keyReleased(code);
   }

   /** Waits for before, then presses code (again every 2 s if a frame swallowed it) until after. */
   static void step(Emu.Cond before, int code, Emu.Cond after) throws InterruptedException {
      Emu.waitFor(before);
      // At most 10 presses, 2 s each; after that it returns with after unmet, and the caller's
      // checks fail.
      for (int tries = 0; tries < 10 && !after.met(); ++tries) {
         key(code);
         for (long end = System.currentTimeMillis() + 2000L; !after.met() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20L);
         }
      }
   }

   static Emu.Cond menu(final int menuScene) {
      return new Emu.Cond() {
         boolean met() {
            // Stage 3 of the title scene is the menu.
            return gs.sceneId == 1 && gs.stageIndex == 3 && gs.menu.sceneId == menuScene;
         }
      };
   }

   static Emu.Cond title(final int stage) {
      return new Emu.Cond() {
         boolean met() {
            return gs.sceneId == 1 && gs.stageIndex == stage;
         }
      };
   }

   static Emu.Cond loader(final int loadTarget) {
      return new Emu.Cond() {
         boolean met() {
            // The loader waits in its dialog for fire.
            return gs.sceneId == 11 && gs.loadTarget == loadTarget && gs.inDialog;
         }
      };
   }

   static Emu.Cond intro(final int step, final int phase, final int rowIndex) {
      return new Emu.Cond() {
         boolean met() {
            DirectionScene ds = gs.state == null ? null : gs.state.directionScene;
            // rowIndex -1 matches any row.
            return ds != null && ds.introStep == step && ds.phase == phase && (rowIndex < 0 || ds.rowIndex == rowIndex);
         }
      };
   }

   static final Emu.Cond BOARD = new Emu.Cond() {
      boolean met() {
         return gs.sceneId == 4 && gs.state != null && gs.state.phase == 1 && gs.state.gameType == 2;
      }
   };

   /** From the sound prompt or the title to row 0 (new game), 1 (continue) or 2 (ranking) of the game menu. */
   static GameScreen gameMenu(final int row) throws InterruptedException {
      gs = Emu.start();
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.sceneId == 1 && gs.stageIndex >= 1;
         }
      });
      // Stage 1 is the sound prompt; -7 answers it and goes on to the title.
      if (gs.stageIndex == 1) {
         step(title(1), -7, title(2));
      }
      step(title(2), -5, menu(0));
      step(menu(0), -5, menu(1));
      step(menu(1), -2, new Emu.Cond() {
         boolean met() {
            return gs.menu.selectedIndex == row;
         }
      });
      // Rows 0 and 1 open the slot lists 1000 and 1001; row 2 opens the ranking (20).
      step(menu(1), -5, menu(row < 2 ? 1000 + row : 20));
      return gs;
   }

   /** The opening intro from its loader to the game's loader: '#' skips, the second answers ('2', then right and fire). */
   static void intro() throws InterruptedException {
      intro(false);
   }

   /** The same, the last panel answered with its first choice (left and fire) for the tutorial. */
   static void intro(final boolean tutorial) throws InterruptedException {
      step(loader(13), -5, intro(1, 2, 3));
      step(intro(1, 2, 3), -5, intro(1, 2, 4));
      // 35 is the '#' key, which skips.
      step(intro(1, 2, 4), 35, intro(2, 9, -1));
      for (int n = 2; n < 7; n++) {
         // Steps 2 to 6 run in phase 9; step 7 begins in phase 0.
         step(intro(n, 9, -1), -5, intro(n + 1, n + 1 < 7 ? 9 : 0, -1));
      }
      step(intro(7, 2, 5), -5, intro(7, 5, 6));
      // 50 is the '2' key.
      step(intro(7, 5, 6), 50, intro(7, 2, 8));
      step(intro(7, 2, 8), -5, intro(7, 11, 9));
      // Left picks choice 0, the tutorial; right picks choice 1, the game.
      step(intro(7, 11, 9), tutorial ? -3 : -4, new Emu.Cond() {
         boolean met() {
            return gs.state.choice == (tutorial ? 0 : 1);
         }
      });
      step(intro(7, 11, 9), -5, intro(7, 2, 10));
      step(intro(7, 2, 10), -5, loader(tutorial ? 14 : 4));
      step(loader(tutorial ? 14 : 4), -5, BOARD);
   }

   /** Down to slot 1 if asked, then fire on the slot list of the game menu. */
   static void slot(int slot, Emu.Cond after) throws InterruptedException {
      // Taken before any key, so the list's scene is checked and not the one that follows.
      final int menuScene = gs.menu.sceneId;
      if (slot == 1) {
         step(menu(menuScene), -2, new Emu.Cond() {
            boolean met() {
               return gs.menu.selectedIndex == 1;
            }
         });
      }
      step(menu(menuScene), -5, after);
   }

   /** New game on slot 0: the slot, the confirm panel's first answer, the intro, the board. */
   static GameScreen newGame() throws InterruptedException {
      gameMenu(0);
      slot(0, menu(1002));
      // The confirm panel's first answer, by left.
      step(menu(1002), -3, new Emu.Cond() {
         boolean met() {
            return gs.menu.selectedIndex == 0;
         }
      });
      step(menu(1002), -5, loader(13));
      intro();
      return gs;
   }

   /** Saves slot 0 with the board's menu, leaves to the title and continues the slot through loader (4 or 14) to the board. */
   static void saveAndContinue(int loader) throws InterruptedException {
      popup(0);
      popup(1);
      step(loader(1), -5, title(2));
      gameMenu(1);
      slot(0, loader(loader));
      step(loader(loader), -5, BOARD);
   }

   /** A new game state on the running MIDlet, set while its menu runs (the menu uses none), for the rule tests. */
   static GameState freshState() throws InterruptedException {
      gs = Emu.start();
      // A new state put in while the menu runs; the menu does not use it.
      gs.state = new GameState(gs);
      return gs.state;
   }

   /** Lets the game run with no key at a 5 ms frame delay until after is met (a lost round's banner), then at 90 ms again. */
   static void idle(Emu.Cond after) throws InterruptedException {
      gs.frameDelay = 5;
      Emu.waitFor(after);
      // Put back to 90 ms, not to the value it had.
      gs.frameDelay = 90;
   }

   /** A phase-1 screen of the game (2 board, 1 field, 3 shop, 7 list, 8 storage, 9 status). */
   static Emu.Cond screen(final int gameType) {
      return new Emu.Cond() {
         boolean met() {
            return gs.sceneId == 4 && gs.state != null && gs.state.phase == 1 && gs.state.gameType == gameType;
         }
      };
   }

   /**
    * Opens the menu of the board or the field and takes a row: 0 save, 1 leave to the title, 2
    * board, 3 field, 4 shop, 5 list, 6 storage, 7 status.
    */
   static void popup(final int row) throws InterruptedException {
      step(new Emu.Cond() {
         boolean met() {
            return gs.sceneId == 4 && gs.state != null && gs.state.phase == 1 && gs.state.gameType <= 2;
         }
      }, -6, new Emu.Cond() {
         boolean met() {
            return gs.state.popupOpen;
         }
      });
      while (gs.state.popupSelection != row) {
         Emu.key(gs, -2);
      }
      // No wait: the popup is already open.
      step(new Emu.Cond() {
         boolean met() {
            return true;
         }
      }, -5, new Emu.Cond() {
         boolean met() {
            // Leaving to the title drops the state, which counts as closed.
            return gs.state == null || !gs.state.popupOpen;
         }
      });
   }

   /** The minigame of screenType (9 cow fight, 6 dance, 3 race) once its enter steps are done. */
   static Emu.Cond minigame(final int screenType) {
      return new Emu.Cond() {
         boolean met() {
            return gs.state != null && gs.state.phase == 3 && gs.state.screenType == screenType;
         }
      };
   }

   /** Sets the record's date with the board's menu open, so the clock stands, then closes it: the day after comes within a day. */
   static void date(int year, int month, int day) throws InterruptedException {
      step(BOARD, -6, new Emu.Cond() {
         boolean met() {
            return gs.state.popupOpen;
         }
      });
      // Set while the popup is open, so the clock stands until -7 closes it.
      gs.state.year = year;
      gs.state.month = month;
      gs.state.dayCount = day;
      Emu.key(gs, -7);
   }

   /** The story scene code (as the scene in play) showing phase (-1 any, 2 lines, 5 choice panel, 7 staff roll, 8 game over). */
   static Emu.Cond scene(final int code, final int phase) {
      return new Emu.Cond() {
         boolean met() {
            DirectionScene ds = gs.state == null ? null : gs.state.directionScene;
            // Phase 7 plays story scenes; the code is the one at storyIndex.
            return gs.sceneId == 4 && gs.state.phase == 7 && ds != null && !ds.introMode && gs.storyCodes[gs.storyIndex] == code && (phase == -1 || ds.phase == phase);
         }
      };
   }

   /** From the board: the list, the detail of event row (1-6), and 1 there plays its minigame. */
   static void playEvent(int row, int screenType) throws InterruptedException {
      popup(5);
      Emu.waitFor(screen(7));
      while (gs.state.selected != row) {
         Emu.key(gs, -2);
      }
      Emu.key(gs, -5);
      // 49 is key 1, which plays the detail's minigame.
      step(screen(7), 49, minigame(screenType));
   }

   /** The calendar to the last moment of the 14th of month, 2008: the next frame starts its yearly event. */
   static void eveOfEvent(int month, int screenType) throws InterruptedException {
      Emu.waitFor(BOARD);
      gs.state.year = 2008;
      gs.state.month = month;
      gs.state.dayCount = 14;
      gs.state.clock = 590;
      Emu.waitFor(minigame(screenType));
   }

   /** From the board: buys training item (5-7) in the shop and uses it in the store. */
   static void train(int item, int screenType) throws InterruptedException {
      popup(4);
      Emu.waitFor(screen(3));
      while (gs.state.selected != item) {
         Emu.key(gs, -2);
      }
      Emu.key(gs, -5);
      Emu.key(gs, -5);
      step(screen(3), -7, BOARD);
      popup(6);
      Emu.waitFor(screen(8));
      // Storage rows are one past the item's index.
      while (gs.state.selected != item + 1) {
         Emu.key(gs, -2);
      }
      // Fire opens the use panel; down and fire confirm.
      Emu.key(gs, -5);
      Emu.key(gs, -2);
      step(screen(8), -5, minigame(screenType));
   }

   /** Presses code, a frame taking each press, until after is met (at most 60 s). */
   static void until(int code, Emu.Cond after) throws InterruptedException {
      // A press every 50 ms, at most 60 s; it returns with after unmet once time is up.
      for (long end = System.currentTimeMillis() + 60000L; !after.met() && System.currentTimeMillis() < end; ) {
         Emu.key(gs, code);
         Thread.sleep(50L);
      }
   }
}
