/*
 * Checks saving through the emulator's in-memory record store, and text layout measured with the
 * real font, after Phone has started the game.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

// Save and load through the phone's record store, and text layout with DataSource's font
public class SaveAndTextTest {

    @Test
    public void valuesAreSavedLoadedInOrderAndSavedOver() throws Exception {
        Phone.start();
        SaveStore store = new SaveStore("save");
        store.addInt(42);
        store.addString("周瑜");
        store.addInt(-7);
        store.save();
        Vector loaded = new SaveStore("save").load();
        assertEquals(3, loaded.size());
        assertEquals(42, GameUtil.getIntAt(loaded, 0));
        assertEquals("周瑜", loaded.elementAt(1));
        assertEquals(-7, GameUtil.getIntAt(loaded, 2));
        // Values added after a save start a new batch, and saving again replaces the stored
        // record, so only one value loads.
        store.addString("小乔");
        store.save();
        loaded = store.load();
        assertEquals(1, loaded.size());
        assertEquals("小乔", loaded.elementAt(0));
        // A store never written loads as an empty Vector.
        assertEquals(0, new SaveStore("never").load().size());
    }

    @Test
    public void wrapTextSplitsByTheFontsWidths() throws Exception {
        Phone.start();
        String text = "话说三国时代群雄割据四方征战曹操为统一四海出兵八十三万南下";
        // One pixel more than five characters, so lines stay under the width and the first holds
        // exactly those five.
        int width = DataSource.font.stringWidth("话说三国时") + 1;
        String[] lines = GameUtil.wrapText(text, width);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(DataSource.font.stringWidth(lines[i]) < width);
            joined.append(lines[i]);
        }
        assertEquals(text, joined.toString());
        assertEquals("话说三国时", lines[0]);
        assertArrayEquals(new String[] {"赤壁"}, GameUtil.wrapText("赤壁", 100));
    }

    @Test
    public void gridCellKeepsRowsApartByAtLeastFour() throws Exception {
        Phone.start();
        int line = DataSource.lineHeight;
        // rows fit exactly: no room between them, so one row fewer
        int[] cell = GameUtil.computeGridCell(8, 100, 160, line * 3);
        // 88 is 8 plus half of 160, the cell's centre; rows are spaced by a third of a line, and
        // 100 plus that spacing is the first row's y.
        assertEquals(88, cell[0]);
        assertEquals(2, cell[2]);
        assertEquals(line / 3, cell[3]);
        assertEquals(100 + line / 3, cell[1]);
        // One line plus 8 pixels fits one row with the minimum spacing of 4.
        cell = GameUtil.computeGridCell(0, 0, 10, line + 8);
        assertEquals(1, cell[2]);
        assertEquals(4, cell[3]);
        assertEquals(25, GameUtil.squaredSum(0, 0, 3, 4));
    }

    @Test
    public void bubbleFitsOneCentredLineElseTheFullWidth() throws Exception {
        Phone.start();
        int width = DataSource.font.stringWidth("周瑜");
        int line = DataSource.lineHeight;
        // Bounds are x - 8, y + 4, then text width + 16 when fitted or the given width + 16
        // otherwise, and one line + 8 high; text wider than its width takes two lines, 2 * line +
        // 12 high.
        assertArrayEquals(new int[] {2, 24, width + 16, line + 8}, GameUtil.computeBubbleBounds("周瑜", 10, 20, 100, true));
        assertArrayEquals(new int[] {2, 24, 116, line + 8}, GameUtil.computeBubbleBounds("周瑜", 10, 20, 100, false));
        assertArrayEquals(new int[] {2, 24, width - 1 + 16, 2 * line + 12},
                GameUtil.computeBubbleBounds("周瑜", 10, 20, width - 1, true));
    }
}
