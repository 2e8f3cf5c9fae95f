/**
 * Runs the result screen of a minigame on top of GameScreen: it draws a help box, a seven-step
 * sprite animation, blinking win and lose icons and a framed panel, and turns loaded rewards into
 * changes to game.state. menuType, copied from the game at construction, picks the branch in
 * drawInfo, drawSummary, applyCost and applyGain, which handle types 1, 3, 4 and 6. loadStats
 * fills the money, experience and capped gain that drawStatus and applyGain read. applyGain sets
 * the full flag and trims bonus, which drawStatus and drawSkillLine then show. The index field
 * doubles as the loop counter of drawPanel and resetGame.
 */
public class MenuScreen {
   int screenWidth;
   int screenHeight;
   int centerX;
   int centerY;
   GameScreen game;
   int x;
   int y;
   int slotA;
   int slotB;
   int slotC;
   int slotD;
   int slotE;
   int slotF;
   int slotG;
   int slotH;
   int slotI;
   int slotJ;
   boolean flagA;
   boolean flagB;
   boolean looping;
   boolean flagD;
   int index;
   int counterA;
   int counterB;
   int counterC;
   boolean flagE;
   boolean flagF;
   int counterD;
   byte state = 0;
   /**
    * placePlayer keeps the name at index 0 only when this is 1; resetGame hands it to
    * game.lastResult.
    */
   byte mode;
   int temp;
   int frame;
   String[] rankNames;
   int[] rankValues;
   byte menuType;
   String hintText;
   boolean showHint;
   boolean firstFrame;
   int step;
   /**
    * Set by applyGain when a skill hits the cap of 100; nothing in this class sets it back to
    * false, and while it is set the draw methods leave out the skill increase.
    */
   boolean full = false;
   int experienceGain;
   int moneyGain;
   /**
    * Attribute 33 increase; loadStats and applyGain keep attribute 33 at or below 100.
    */
   int gain;
   /**
    * Skill increase for menuType 6, trimmed by applyGain to the room left below 100.
    */
   int bonus;
   /**
    * Money change for menuType 1, added by applyCost and shown with its sign by drawSummary.
    */
   int delta;
   int countQ;
   int countT;
   int cursor;
   int pageIndex;
   int playerRank;
   int innerIndex;

   /**
    * rankNames slot 0 is left empty for the name that placePlayer writes later.
    */
   public MenuScreen(GameScreen game, boolean loadSprites) {
      this.rankNames = new String[]{"", DocomoUtil.getInsideText(770), DocomoUtil.getInsideText(771), DocomoUtil.getInsideText(772)};
      this.rankValues = new int[4];
      this.game = game;
      this.screenWidth = this.game.screenWidth;
      this.screenHeight = this.game.screenHeight;
      this.centerX = this.game.centerX;
      this.centerY = this.game.centerY;
      this.menuType = this.game.menuType;
      this.firstFrame = true;
      // animateSprite draws image slot 65, which is filled here from data 5001 only when
      // loadSprites is true.
      if (loadSprites) {
         this.game.surface.loadData("5001");
         this.game.surface.createImagesFromData(65);
      }

      // Slot 58 holds the icon strips read by drawWinIcon and drawLoseIcon.
      this.game.surface.loadImage("10000.png", 58);
      this.step = 0;
      this.showHint = false;
   }

   public void update(int keyCode, int pointerX, int pointerY) {
   }

   /**
    * Puts the player back at the saved map, position and direction with no target, control on and
    * speed 5. It then passes mode to game.lastResult and calls beginMinigameExit before zeroing
    * the stepIndex of each cursor in game.state.
    */
   public void resetGame() {
      this.game.state.posX = this.game.savedPosX;
      this.game.state.posY = this.game.savedPosY;
      this.game.state.phase = 6;
      this.game.state.mapId = this.game.savedMapId;
      this.game.state.direction = this.game.savedDirection;
      this.game.state.targetId = -1;
      this.game.state.controllable = true;
      this.game.state.speed = 5;
      this.game.lastResult = this.mode;
      this.game.beginMinigameExit();

      for(this.index = 0; this.index < this.game.state.cursors.length; ++this.index) {
         this.game.state.cursors[this.index].stepIndex = 0;
      }

   }

   /**
    * Clears firstFrame; later calls change nothing.
    */
   public void dismissIntro(int result) {
      if (this.firstFrame) {
         this.firstFrame = false;
      }

   }

   /**
    * The 104 by 110 frame spans centerX-52 to centerX+52 and centerY-50 to centerY+60. The title
    * is centred 8 pixels inside its top, and the help text wraps in a 90-pixel column 7 pixels in
    * from the left and 18 pixels below the title.
    */
   public void drawHintBox() {
      this.game.state.drawFrame(this.centerX - 52, this.centerY - 50, 104, 110, 2, 0, 0);
      this.game.drawHangul("~ 帮助 ~", this.centerX, this.centerY - 42, 17);
      this.game.drawHangulWrapped(this.hintText, this.centerX - 45, this.centerY - 42 + 18, 90, 100, 20);
   }

   public void eraseHint() {
      if (this.showHint) {
         // The 120 by 125 area from centerX-60, centerY-55 covers the whole frame drawn by
         // drawHintBox, with a margin on each side.
         this.game.drawBufferedTile(this.centerX - 60, this.centerY - 55, 120, 125);
      }

   }

   public void poll() {
   }

   public void eraseSprite(int x, int y) {
      // Repaints a 32 by 20 box from x-16, y-10, centred horizontally on x.
      this.game.drawBufferedTile(x - 16, y - 10, 32, 20);
   }

   /**
    * Draws the cut for the current step and advances step. Steps 0 and 5 show a 19 by 11 cut, step
    * 1 the full 32 by 20 cut, steps 2 to 4 two stacked halves, and step 6 draws nothing. It
    * returns true once, on the call that moves step from 6 to 7; later calls return false as step
    * keeps climbing.
    */
   public boolean animateSprite(int x, int y) {
      switch(this.step) {
      case 0:
      case 5:
         this.game.surface.drawSprite(65, x, y, 0, 21, 19, 11, 3);
         break;
      case 1:
         this.game.surface.drawSprite(65, x, y, 0, 0, 32, 20, 3);
         break;
      case 2:
      case 3:
      case 4:
         this.game.surface.drawSprite(65, x, y + 1, 0, 0, 32, 9, 33);
         this.game.surface.drawSprite(65, x, y - 1, 0, 11, 32, 10, 17);
         break;
      default:
         break;
      }

      ++this.step;
      if (this.step == 7) {
         return true;
      } else {
         return false;
      }
   }

   public void eraseIcon(int x, int y) {
      this.game.drawBufferedTile(x - 32, y - 12, 64, 12);
   }

   public void drawWinIcon(int x, int y) {
      // Alternates between the rows at 0 and 16 of slot 58 as frame goes even and odd;
      // drawLoseIcon reads the same rows starting at x 64.
      this.game.surface.drawSprite(58, x, y, 0, this.frame % 2 * 16, 64, 16, 33);
   }

   public void drawLoseIcon(int x, int y) {
      this.game.surface.drawSprite(58, x, y, 64, this.frame % 2 * 16, 59, 16, 33);
   }

   /**
    * Draws a frame of 30-pixel corners and 20-pixel edge tiles clipped to the span between the
    * corners, fills the centre, then returns background unchanged. For width 100, halfWidth is 50
    * and the top and bottom edges get tiles at x-20 and x inside a 40-pixel clip.
    */
   public int drawPanel(int image, int x, int y, int width, int height, int titleIndex, int background) {
      int halfWidth = width / 2;
      int halfHeight = height / 2;
      this.game.surface.drawImageClipped(image, x - halfWidth, y - halfHeight, 0, 0, 30, 30);
      this.game.surface.drawSprite(image, x + halfWidth, y - halfHeight, 21, 0, 30, 30, 24);
      this.game.surface.drawSprite(image, x - halfWidth, y + halfHeight, 0, 19, 30, 30, 36);
      this.game.surface.drawSprite(image, x + halfWidth, y + halfHeight, 21, 19, 30, 30, 40);
      this.game.surface.setClip(x - halfWidth + 30, y - halfHeight, width - 60, height);

      for(this.index = x - halfWidth + 30; this.index < x - halfWidth + width - 30; this.index += 20) {
         this.game.surface.drawImageClipped(image, this.index, y - halfHeight, 15, 0, 20, 30);
         this.game.surface.drawSprite(image, this.index, y + halfHeight, 15, 19, 20, 30, 36);
      }

      this.game.surface.setClip(x - halfWidth, y - halfHeight + 30, width, height - 60);

      for(this.index = y - halfHeight + 30; this.index < y - halfHeight + height - 30; this.index += 20) {
         this.game.surface.drawImageClipped(image, x - halfWidth, this.index, 0, 13, 30, 20);
         this.game.surface.drawSprite(image, x + halfWidth, this.index, 21, 13, 30, 20, 24);
      }

      // The clip goes back to the full screen before the fill, so the centre is not cut by the
      // side-edge clip.
      this.game.surface.setClip(0, 0, this.screenWidth, this.screenHeight);
      this.game.surface.fillRectIfEnabled(x - halfWidth + 30, y - halfHeight + 30, width - 60, height - 60, background);
      // titleIndex picks an 18-pixel row of image 70 for the title; -1 leaves the title out.
      if (titleIndex != -1) {
         this.game.surface.drawSprite(70, x, y - halfHeight + 8, 0, titleIndex * 18, 50, 18, 17);
      }

      return background;
   }

   /**
    * Swaps two random slots among 1 to 3, which may be the same slot, then stores name. In mode 1
    * name stays at index 0; otherwise the list shifts left and name lands at index 3.
    */
   public int placePlayer(String name) {
      int first = ByteUtils.randomBelow(3) + 1;
      int second = ByteUtils.randomBelow(3) + 1;
      String swap = this.rankNames[first];
      this.rankNames[first] = this.rankNames[second];
      this.rankNames[second] = swap;
      this.rankNames[0] = name;
      if (this.mode == 1) {
         return 0;
      } else {
         // Shifting drops the name just written to slot 0.
         System.arraycopy(this.rankNames, 1, this.rankNames, 0, 3);
         this.rankNames[3] = name;
         return 3;
      }
   }

   /**
    * Draws three lines at centerY-42, centerY-27 and centerY-15. The skill +1 is added to the
    * money line only when skillName differs from text 264 and full is false.
    */
   public void drawStatus(String skillName) {
      this.game.drawHangul(DocomoUtil.getInsideText(773) + this.experienceGain + DocomoUtil.getInsideText(167), this.centerX, this.centerY - 70 + 28, 17);
      if (skillName.equals(DocomoUtil.getInsideText(264))) {
         this.game.drawHangul(DocomoUtil.getInsideText(776) + this.moneyGain, this.centerX, this.centerY - 70 + 28 + 12 + 3, 17);
      } else if (this.full) {
         this.game.drawHangul(DocomoUtil.getInsideText(776) + this.moneyGain, this.centerX, this.centerY - 70 + 28 + 12 + 3, 17);
      } else {
         this.game.drawHangul(DocomoUtil.getInsideText(776) + this.moneyGain + "," + skillName + " +" + 1, this.centerX, this.centerY - 70 + 28 + 12 + 3, 17);
      }

      this.game.drawHangul(DocomoUtil.getInsideText(567) + "+" + this.gain, this.centerX, this.centerY - 70 + 28 + 24 + 3, 17);
   }

   public void drawSkillLine(String skillName) {
      // When full, the skill name and text 780 are wrapped in a 90-pixel column; otherwise one
      // centred line shows the bonus.
      if (this.full) {
         this.game.drawHangulWrapped(skillName + DocomoUtil.getInsideText(780), this.centerX - 45, this.centerY - 70 + 28, 90, 100, 20);
      } else {
         this.game.drawHangul(skillName + " +" + this.bonus, this.centerX, this.centerY - 70 + 28, 17);
      }

   }

   public void drawInfo(String skillName) {
      // menuType 3 and 6 defer to drawStatus and drawSkillLine, 4 shows two fixed lines, and any
      // other type draws nothing.
      if (this.menuType == 3) {
         this.drawStatus(skillName);
      } else if (this.menuType == 6) {
         this.drawSkillLine(skillName);
      } else if (this.menuType == 4) {
         this.game.drawHangul(DocomoUtil.getInsideText(781), this.centerX, this.centerY - 70 + 28, 17);
         this.game.drawHangul(DocomoUtil.getInsideText(782), this.centerX, this.centerY - 70 + 28 + 12, 17);
      }

   }

   public void drawSummary(String skillName, boolean showCost) {
      if (this.menuType == 3 || this.menuType == 6) {
         this.game.drawHangul(DocomoUtil.getInsideText(783), this.centerX, this.centerY - 70 + 31, 17);
         this.game.drawHangul(DocomoUtil.getInsideText(784), this.centerX, this.centerY - 70 + 31 + 12, 17);
         if (showCost) {
            // The '- 2' matches the 2 points that applyCost takes from the skill.
            this.game.drawHangul(skillName + "- 2", this.centerX, this.centerY - 70 + 31 + 24, 17);
         }
      }

      if (this.menuType == 1) {
         this.game.drawHangul(DocomoUtil.getInsideText(785), this.centerX, this.centerY - 70 + 28, 17);
         // Only positive deltas get a '+'; a negative one brings its own minus, and zero shows as
         // 0.
         this.game.drawHangul(DocomoUtil.getInsideText(786) + (this.delta > 0 ? "+" : "") + this.delta, this.centerX, this.centerY - 70 + 28 + 12 + 3, 17);
      }

   }

   public void loadStats(BinaryReader reader) {
      // Reads money as a byte, experience as a short and gain as a byte, in that order. gain is
      // then cut so attribute 33 stays at 100 at most: with the attribute at 95 and a read gain of
      // 10, gain becomes 5.
      this.moneyGain = reader.readByte();
      this.experienceGain = reader.readShort();
      this.gain = reader.readByte();
      if (this.game.state.attributes[33] + this.gain > 100) {
         this.gain = 100 - this.game.state.attributes[33];
      }

   }

   public void applyCost(int skill) {
      // menuType 6 and 3 take 2 from the skill, floored at 0, and 6 also takes 30 from
      // skillLevels[12] with no floor. menuType 1 adds delta to money. A skill of -1 changes no
      // skill level.
      if (this.menuType == 6) {
         if (skill != -1) {
            this.game.state.skillLevels[skill] -= 2;
            if (this.game.state.skillLevels[skill] < 0) {
               this.game.state.skillLevels[skill] = 0;
            }

            this.game.state.skillLevels[12] -= 30;
         }
      } else if (this.menuType == 1) {
         this.game.state.money += this.delta;
      } else if (this.menuType == 3 && skill != -1) {
         this.game.state.skillLevels[skill] -= 2;
         if (this.game.state.skillLevels[skill] < 0) {
            this.game.state.skillLevels[skill] = 0;
         }
      }

   }

   public void applyGain(int skill) {
      // menuType 3 pays money, experience and the attribute gain, then raises the skill by 1; a
      // skill already at 100 goes to 101, is set back to 100 and sets full. menuType 6 trims bonus
      // to the room left: at 97 a bonus of 5 becomes 3, and at 100 it becomes 0 with full set, yet
      // the 30 is still taken from skillLevels[12].
      if (this.menuType == 3) {
         this.game.state.money += this.moneyGain;
         this.game.experience += this.experienceGain;
         if (this.game.state.attributes[33] + this.gain > 100) {
            this.game.state.attributes[33] = 100;
         } else {
            this.game.state.attributes[33] += this.gain;
         }

         if (skill != -1) {
            this.game.state.skillLevels[skill]++;
            if (this.game.state.skillLevels[skill] > 100) {
               this.full = true;
               this.game.state.skillLevels[skill] = 100;
            }
         }
      } else if (this.menuType == 6 && skill != -1) {
         if (this.game.state.skillLevels[skill] + this.bonus > 100) {
            this.bonus = 100 - this.game.state.skillLevels[skill];
            if (this.bonus <= 0) {
               this.full = true;
               this.bonus = 0;
            }
         }

         this.game.state.skillLevels[skill] += this.bonus;
         if (this.game.state.skillLevels[skill] > 100) {
            this.game.state.skillLevels[skill] = 100;
         }

         this.game.state.skillLevels[12] -= 30;
      }

   }

   public void adjustCounter(int direction) {
      // Direction 0 raises skillLevels[16] with no upper bound; any other value lowers it,
      // stopping at 0.
      if (direction == 0) {
         ++this.game.state.skillLevels[16];
      } else {
         --this.game.state.skillLevels[16];
         if (this.game.state.skillLevels[16] < 0) {
            this.game.state.skillLevels[16] = 0;
         }
      }

   }
}
