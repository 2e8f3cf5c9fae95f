/*
 * Drives the running MIDlet's main menu through the Emu helpers: each test starts at the menu with
 * Emu.toMenu, presses key codes and checks the menu's fields or pixel colours read from the
 * screen. Key -1 moves up, -2 down, -3 left, -4 right, -5 fires and -7 goes back, as the asserted
 * selections and pages show.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest {
   static final int ROW = 0x966E3C; // row frame colour of pack 1017

   /** Six rows revealed one per frame; up and down wrap. */
   @Test
   public void sixRowsAndUpDownWrap() throws Exception {
      final GameScreen gs = Emu.toMenu();
      assertEquals(6, gs.menu.itemCount);
      assertTrue(Emu.waitFor(new Emu.Cond() {
         boolean met() {
            for (int row = 0; row < 6; row++) {
               // Rows start 68 pixels above the centre and are 24 apart, sampled 11 pixels into
               // each row; for example, row 5 is sampled at centerY + 63.
               if (Emu.rgb(gs.centerX - 58, gs.centerY - 68 + row * 24 + 11) != ROW) {
                  return false;
               }
            }
            return true;
         }
      }));
      // A seventh row's spot must not show the frame colour, so exactly six rows are drawn.
      assertTrue(Emu.rgb(gs.centerX - 58, gs.centerY - 68 + 6 * 24 + 11) != ROW);
      assertEquals(0, gs.menu.selectedIndex);
      // Up from row 0 wraps to the last row, 5.
      Emu.key(gs, -1);
      assertEquals(5, gs.menu.selectedIndex);
      Emu.key(gs, -2);
      assertEquals(0, gs.menu.selectedIndex);
   }

   /** Help opens the tree from StringTable.menuData, pages a text and goes back level by level. */
   @Test
   public void helpOpensEntriesPagesAndGoesBack() throws Exception {
      GameScreen gs = Emu.toMenu();
      Emu.key(gs, -2);
      Emu.key(gs, -5);
      assertEquals(10, gs.menu.sceneId);
      assertEquals(5, gs.menuItemCount);
      assertEquals("help 1", gs.menuItems[0]);
      Emu.key(gs, -5);
      assertEquals(3, gs.menuItemCount);
      assertEquals("help 1.1", gs.menuItems[0]);
      Emu.key(gs, -5);
      assertEquals(1, gs.menuItemCount);
      assertTrue(gs.workText.startsWith("help 1.1 (1)|"));
      assertEquals(0, gs.pageStart);
      // Right pages forward: pageStart moves into workText, and the next page again begins with a
      // "help 1.1 (" heading.
      Emu.key(gs, -4);
      assertTrue(gs.workText.substring(gs.pageStart).startsWith("help 1.1 ("));
      assertTrue(gs.pageStart > 0);
      Emu.key(gs, -3);
      assertEquals(0, gs.pageStart);
      // Each back press climbs one level (1, then 3, then 5 entries) and finally returns to scene
      // 0 with the help row still selected.
      Emu.key(gs, -7);
      assertEquals(3, gs.menuItemCount);
      Emu.key(gs, -7);
      assertEquals(5, gs.menuItemCount);
      Emu.key(gs, -7);
      assertEquals(0, gs.menu.sceneId);
      assertEquals(1, gs.menu.selectedIndex);
      Emu.key(gs, -1);
   }

   /** About shows three credit pages, clamped at both ends. */
   @Test
   public void aboutShowsThreePages() throws Exception {
      GameScreen gs = Emu.toMenu();
      // Two ups from row 0 wrap to row 4, the about entry.
      Emu.key(gs, -1);
      Emu.key(gs, -1);
      Emu.key(gs, -5);
      assertEquals(12, gs.menu.sceneId);
      // Left on the first page stays at 0, and three rights stop at page 2: the pages are clamped
      // at both ends.
      Emu.key(gs, -3);
      assertEquals(0, gs.menu.menuPage);
      for (int i = 0; i < 3; i++) {
         Emu.key(gs, -4);
      }
      assertEquals(2, gs.menu.menuPage);
      Emu.key(gs, -7);
      assertEquals(0, gs.menu.sceneId);
      assertEquals(4, gs.menu.selectedIndex);
      Emu.key(gs, -2);
      Emu.key(gs, -2);
   }
}
