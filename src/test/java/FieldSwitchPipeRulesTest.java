import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the field, switch-routing and pipe-flood minigames rest on, on the running MIDlet. */
public class FieldSwitchPipeRulesTest {
   GameScreen gs;

   /**
    * A fresh state on the running MIDlet, dated January 2008, with gs kept for the helpers below.
    */
   GameState game() throws Exception {
      GameState s = Play.freshState();
      gs = Play.gs;
      s.year = 2008;
      s.month = 1;
      return s;
   }

   /**
    * The menu type is set before the minigame is built, and its enter steps run 1 to 4 in order,
    * as the game runs them.
    */
   CowMinigame field(GameState s, int menuType, int mode) {
      gs.menuType = (byte)menuType;
      s.fieldGame = new CowMinigame(gs, s, mode);
      for (int step = 1; step <= 4; ++step) {
         s.fieldGame.enterState(step);
      }
      return s.fieldGame;
   }

   /** A frame of the field minigame: the sprites drawn last are taken off, then the engine's frame. */
   void frame(GameState s) {
      // Without the flush, the sprites queued last frame would stay drawn under this frame's.
      gs.flushQueue();
      s.update(true);
   }

   /** Fire from a free tile beside tile (x, y) that faces it. */
   void fireAt(GameState s, int x, int y) {
      for (int d = 0; d < 4; ++d) {
         // The avatar stands one tile back from the target along d: d 0 above it, 1 below, 2 to
         // its right, 3 to its left. For target (5, 5) and d 0 it stands on (5, 4).
         int ax = x - (d == 2 ? -1 : (d == 3 ? 1 : 0));
         int ay = y - (d == 1 ? -1 : (d == 0 ? 1 : 0));
         if (s.isFree(ax, ay)) {
            s.player.init(ax, ay);
            s.direction = d;
            // Fire (-5) is handled at once through handleKeys, with no frame in between.
            gs.pressedKey = -5;
            s.handleKeys();
            // Only the first free side is used; if no side is free, nothing fires.
            return;
         }
      }
   }

   @Test
   public void fieldUnitsAreCaughtCuredOrHitAndTheCountDecidesTheRound() throws Exception {
      GameState s = game();
      s.start(1);
      s.addUnit(0, 1);
      // the crazy cow: a faced cow is caught (one fewer left), fire at nothing is a miss and loses
      CowMinigame cm = field(s, 1, 4);
      assertEquals(3, s.player.count);
      assertEquals(3, s.units[2].state);
      assertEquals(0, s.units[3].state);
      fireAt(s, s.units[0].tileX, s.units[0].tileY);
      assertEquals(0, s.units[0].state);
      assertEquals(2, s.player.count);
      gs.pressedKey = -5;
      s.handleKeys();
      assertEquals(1, s.missCount);
      cm.tick();
      assertEquals(3, cm.countQ);
      assertEquals(-1, cm.mode);
      // its end puts back the units and the avatar it found
      cm.endGame();
      assertEquals(3, s.units[0].state);
      assertEquals(1, s.units[0].kind);
      assertEquals(0, s.units[1].state);
      assertEquals(-1, gs.lastResult);

      // the virus: a unit falls sick at its time and stands; cured it stays well, left sick for
      // 100 frames it is lost
      s.viewMode = 0;
      cm = field(s, 4, 10);
      // 2008's two viruses, the earlier first
      int[] sick = new int[2];
      // A time under 10000 marks a virus to come; a cured unit's time is put back to 10000.
      for (int i = 0, n = 0; i < 9; ++i) {
         if (s.units[i].virusTime < 10000) {
            sick[n++] = i;
         }
      }
      if (s.units[sick[0]].virusTime > s.units[sick[1]].virusTime) {
         sick = new int[]{sick[1], sick[0]};
      }
      StatusSnapshot unit = s.units[sick[0]];
      // One frame before its time, so the frame below is the one it falls sick on.
      s.frameNo = unit.virusTime - 1;
      frame(s);
      assertEquals(4, unit.state);
      int x = unit.tileX;
      // Twenty frames with no move: a sick unit keeps its tile.
      for (int f = 0; f < 20; ++f) {
         frame(s);
      }
      assertEquals(x, unit.tileX);
      fireAt(s, unit.tileX, unit.tileY);
      assertEquals(3, unit.state);
      assertEquals(10000, unit.virusTime);
      // (its time is made the next frame's, as the first one's frames may have passed it)
      unit = s.units[sick[1]];
      unit.state = 3;
      // The next frame's number, so the first frame below makes it sick.
      unit.virusTime = s.frameNo + 1;
      // Sick on the first of these frames, still sick after the hundredth; the one after loses it.
      for (int f = 0; f < 100; ++f) {
         frame(s);
      }
      assertEquals(4, unit.state);
      frame(s);
      assertEquals(0, unit.state);
      assertEquals(3, s.units[sick[0]].state);
      assertEquals(2, s.player.count);
      cm.tick();
      assertEquals(-1, cm.mode);

      // obstacles: one comes in at the top of a column, fire clears it and lets the next come; one
      // that reaches a unit hits it (8), and the round is lost
      s.viewMode = 0;
      cm = field(s, 4, 9);
      // A spawn blocks the next one until the obstacle is cleared.
      s.spawnObstacle();
      assertTrue(s.spawnBlocked);
      int w = gs.mapRenderer.width;
      // obstacleIndex counts tiles row by row over the map width: row is index / w, column index %
      // w.
      assertEquals(2, s.obstacleIndex / w);
      fireAt(s, s.obstacleIndex % w, s.obstacleIndex / w);
      assertTrue(!s.obstacleActive && !s.spawnBlocked);
      s.player.init(s.spawnX[10], s.spawnY[10]);
      s.spawnObstacle();
      // Each untouched unit is in state 3, so the sum stays 9 until one is hit; at most 40 moves.
      for (int step = 0; step < 40 && s.units[0].state + s.units[1].state + s.units[2].state == 9; ++step) {
         s.moveObstacle();
      }
      // 14 is 8 + 3 + 3: exactly one unit hit.
      assertEquals(14, s.units[0].state + s.units[1].state + s.units[2].state);
      cm.tick();
      assertEquals(-1, cm.mode);
   }

   @Test
   public void moversFollowTheSwitchesToTheTargetTheyPointAt() throws Exception {
      GameState s = game();
      s.year = 2007;
      s.tutorialFlags[1] = false;
      gs.menuType = 1;
      gs.params[0] = 2007;
      DirectMinigame dm = new DirectMinigame(gs);
      for (int step = 1; step <= 4; ++step) {
         dm.setupPhase(step);
      }
      // 2007's map: one switch (key 1) at (7, 10), fed from the left, up to colour 1's target,
      // down to colour 2's; it turns between the two, never back left
      assertEquals(1, dm.pieceIds.length);
      assertEquals(9, dm.pieceDirections[0]);
      dm.phase = 2;
      // 49 is the code of key 1, the key of this switch.
      gs.pressedKey = 49;
      dm.handleInput();
      assertEquals(10, dm.pieceDirections[0]);
      // The switch tile's collision byte follows its direction.
      assertEquals((byte)0xAC, gs.mapRenderer.getMapColisionData(7, 10));
      gs.pressedKey = 49;
      dm.handleInput();
      assertEquals(9, dm.pieceDirections[0]);
      // a colour-2 mover sent up ends on colour 1's target: missed
      int first = run(dm, 2);
      assertEquals(0, dm.solvedCount);
      assertEquals(10, dm.targetStates[0]);
      // turned down, the next colour-2 mover reaches its own target
      gs.pressedKey = 49;
      dm.handleInput();
      run(dm, 2);
      assertEquals(1, dm.solvedCount);
      assertEquals(-2, dm.moverStates[first]);
   }

   /** Spawns the next mover as colour type and moves the movers until it has left the track. */
   int run(DirectMinigame dm, int type) {
      // spawnPiece does not spawn on every call, so it is called until the count grows; k is then
      // the new mover's index.
      int k = dm.totalCount;
      while (dm.totalCount == k) {
         dm.spawnPiece();
      }
      // The colour is set after the spawn, over whatever spawnPiece chose.
      dm.moverTypes[k] = (byte)type;
      // -2 is a mover that has left the track; the assert below fails if 200 updates did not get
      // it there.
      for (int f = 0; f < 200 && dm.moverStates[k] != -2; ++f) {
         dm.updateSprites();
      }
      assertEquals(-2, dm.moverStates[k]);
      return k;
   }

   @Test
   public void pipesJoinEdgeToEdgeAndTheWaterThatCrossesTheBoardDrains() throws Exception {
      GameState s = game();
      // With this flag off, the enter steps show no help box.
      s.tutorialFlags[0] = false;
      gs.menuType = 1;
      gs.params[0] = 2007;
      // Board cells are row * 5 + column: 45-49 is row 9, and 45, 41, 37, 33, 29 climb one row and
      // one column per step.
      FloodMinigame fl = new FloodMinigame(gs);
      for (int step = 1; step <= 4; ++step) {
         fl.enterState(step);
      }
      // pipe kinds: 0 top-left to bottom-right, 1 bottom-left to top-right, 2 along the bottom, 3
      // along the top. A row of 2s joins the left column to the right one: the water starts
      assertTrue(flows(fl, new int[]{45, 46, 47, 48, 49}, new int[]{2, 2, 2, 2, 2}));
      // a gap, or a top pipe after a bottom one, stops it
      assertTrue(!flows(fl, new int[]{45, 46, 47, 49}, new int[]{2, 2, 2, 2}));
      assertTrue(!flows(fl, new int[]{45, 46, 47, 48, 49}, new int[]{2, 2, 3, 2, 2}));
      // corners touch diagonally: 1s climbing up to the right join, as do a 2 up and a 3 down
      assertTrue(flows(fl, new int[]{45, 41, 37, 33, 29}, new int[]{1, 1, 1, 1, 1}));
      assertTrue(flows(fl, new int[]{45, 41, 47, 48, 49}, new int[]{1, 2, 3, 3, 3}));
      assertTrue(!flows(fl, new int[]{45, 41, 37, 33, 29}, new int[]{1, 0, 1, 1, 1}));
      // the water fills the joined pipes, breaks them and drains: the board's water (progress)
      // rises by 10 for five pipes
      flows(fl, new int[]{45, 46, 47, 48, 49}, new int[]{2, 2, 2, 2, 2});
      // Nineteen frames take the five pipes from full to drained; progress rises by 2 a pipe.
      for (int f = 0; f < 19; ++f) {
         fl.drawFlowingTiles();
      }
      assertEquals(10, fl.progress);
      assertEquals(-1, fl.tiles[47]);
      assertEquals(0, fl.cellFill[47]);

      // keys in play: fire takes the tile under the cursor, 1 flips it, 3 drops it to the lowest
      // free cell of its column (a row higher while the next row comes in)
      fl.countQ = 1;
      // Cell 7 is row 1, column 2, under the cursor set below.
      fl.tiles[7] = 0;
      fl.cursorCol = 2;
      fl.cursorRow = 1;
      key(fl, -5);
      assertEquals(1, fl.cursorMode);
      key(fl, 49);
      assertEquals(1, fl.heldTile);
      // 51 is key 3. Column 2 is empty down to row 9, since cell 47 drained.
      key(fl, 51);
      assertEquals(9, fl.cursorRow);
      fl.cursorRow = 1;
      // The timer at its base: the next row is coming in.
      fl.timerTicks = fl.timerBase;
      key(fl, 51);
      assertEquals(8, fl.cursorRow);
      key(fl, -5);
      assertEquals(1, fl.tiles[42]);
      // 0 steps the tile under the cursor through the kinds and clears it after 3
      fl.tiles[42] = 3;
      // 48 is key 0.
      key(fl, 48);
      assertEquals(-1, fl.tiles[42]);

      // at stage 0 a new row brings only the first set (tiles 0-3), even after water changed
      // in the top row's second cell
      fl.stage = 0;
      gs.fillByteArray(fl.tiles, -1);
      gs.fillByteArray(fl.prevCellFill, 0);
      // Cell 1 is the top row's second cell.
      fl.cellFill[1] = 1;
      fl.flowTouched = true;
      fl.checkMatches();
      fl.computeRanking(0);
      fl.computeRanking(1);
      for (int c = 0; c < 5; ++c) {
         assertTrue(fl.topRow[c] < 4);
      }

      // as the next row comes in, the board moves up and the new bottom row's cells are drawn
      // over what the bottom row showed
      gs.fillByteArray(fl.tiles, -1);
      // Two pixels in from the board's bottom-right corner, inside the bottom row's cells.
      int x = fl.boardX + fl.boardWidth - 2, y = fl.boardY + fl.boardHeight - 2;
      // The whole 240x320 screen as clip, so the marker is painted whatever clip was left.
      GameScreen.backBufferGraphics.setClip(0, 0, 240, 320);
      GameScreen.backBufferGraphics.setColor(0xFF00FF);
      GameScreen.backBufferGraphics.fillRect(x, y, 1, 1);
      fl.rowShifted = true;
      fl.shiftRows();
      int[] pixel = new int[1];
      gs.backBuffer.getRGB(pixel, 0, 1, x, y, 1, 1);
      // getRGB gives ARGB; the alpha byte is masked off.
      assertTrue((pixel[0] & 0xFFFFFF) != 0xFF00FF);
   }

   void key(FloodMinigame fl, int code) {
      gs.pressedKey = code;
      fl.handleInput();
   }

   /** Lays kinds on cells of an empty board and sees whether the water starts in all of them. */
   boolean flows(FloodMinigame fl, int[] cells, int[] kinds) {
      // -1 is an empty cell and fill 0 a dry one.
      gs.fillByteArray(fl.tiles, -1);
      gs.fillByteArray(fl.cellFill, 0);
      for (int i = 0; i < cells.length; ++i) {
         fl.tiles[cells[i]] = (byte)kinds[i];
      }
      fl.spreadWater(0);
      boolean all = true;
      for (int i = 0; i < cells.length; ++i) {
         all &= fl.cellFill[cells[i]] != 0;
      }
      return all;
   }
}
