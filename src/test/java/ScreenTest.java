/*
 * Checks GameScreen on the emulator's 176 by 220 screen: startup data, the opening questions
 * leading into the first map, the painting of animated tiles, and the key and cursor helpers in
 * KeyMask. Tests share the one running game from Phone.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

// GameScreen: the start, the opening questions, the map and the keys
public class ScreenTest {

    @Test
    public void theStartShowsGameScreenWithTheLoaderAndTheDeviceKeys() throws Exception {
        GameScreen game = Phone.start();
        assertSame(game, Midlet.display.getCurrent());
        assertNotNull(game.scriptPlayer);
        assertEquals(176, GameScreen.getScreenWidth(game));
        assertEquals(220, GameScreen.getScreenHeight(game));
        assertEquals("zhouyu", GameDataLoader.unitKeys.elementAt(0));
        assertEquals(GameDataLoader.unitKeys.size(), GameDataLoader.units.length);
        assertEquals(4, GameDataLoader.mapKeys.size());
        // the one loader numbered the glyph table once: its last character is the 236th
        assertEquals(0, CharIndexTable.lookupIndex("止"));
        assertEquals(235, CharIndexTable.lookupIndex("务"));
    }

    // keys 4, 1, 2, 3, 3 answer hp, mp, dex, mp, def in Menus.heroOrders
    @Test
    public void answeringTheQuestionsBeginsTheMissionWithTheBonusesAndShowsTheMap() throws Exception {
        final GameScreen game = Phone.start();
        assertEquals(0, game.question);
        // Key codes for 4, 1, 2, 3, 3 map to bits 1024 << 3, 1024, 1024 << 1, 1024 << 2 and 1024
        // << 2, that is answers 3, 0, 1, 2, 2.
        int[] keys = {'4', '1', '2', '3', '3'};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(game, keys[i]);
            assertEquals(i + 1, game.question);
        }
        assertArrayEquals(new int[] {0, 1, 1, 1, 2}, game.statBonuses);
        // The zhouyu unit is at index 0 because zhouyu is the first key in unitKeys.
        Scenario zhouyu = GameDataLoader.units[0];
        assertEquals(15, Scenario.readInt(zhouyu, "at"));
        assertEquals(11, Scenario.readInt(zhouyu, "def"));
        assertEquals(13, Scenario.readInt(zhouyu, "dex"));
        assertEquals(130, Scenario.readInt(zhouyu, "nowhp"));
        assertEquals(56, Scenario.readInt(zhouyu, "mp"));
        // After the fifth answer, resetScene has loaded this map.
        assertEquals("dongwu_shuizhai", MapState.currentMap);
        assertEquals(2, GameDataLoader.sceneList.size() - 1);
        // Hero sprites start off screen at -100.
        assertEquals(-100, GameScreen.getZhouyu(game).getX());
        assertEquals(-100, GameScreen.getDiaochan(game).getY());

        final Image screen = Image.createImage(176, 220);
        final int[] water = new int[2];
        Phone.play(new Phone.Step() {
            public void run() {
                // With animation {2, 0, 5}, step 0 draws tile 0 and step 5 draws tile 1, so the
                // same pixel changes colour.
                game.transitionStep = 0;
                game.paint(screen.getGraphics());
                water[0] = pixel(screen, 4, 4);
                game.transitionStep = 5;
                game.paint(screen.getGraphics());
                water[1] = pixel(screen, 4, 4);
            }
        });
        // the animated water steps from its first frame to its second; the arrow, a monster and the panel show
        assertEquals(0x2050c0, water[0]);
        assertEquals(0x3070e0, water[1]);
        assertEquals(0xff8000, pixel(screen, 88, 128));
        assertEquals(0x202020, pixel(screen, 44, 76));
        assertEquals(0x604020, pixel(screen, 88, 200));
        assertEquals(0x707070, pixel(screen, 72, 36));
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB; the mask drops the alpha byte.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void keysSetAndReleaseTheirBits() throws Exception {
        GameScreen game = Phone.start();
        // Key state is static and shared by all tests, so it starts cleared.
        KeyMask.clearKeyState();
        // Code -3 maps to bit 1 and -5 to bit 16; pressing adds bits with OR and releasing removes
        // just that key's bit.
        game.keyPressed(-3);
        game.keyPressed(-5);
        assertEquals(1 | 16, KeyMask.keyState);
        game.keyReleased(-3);
        assertEquals(16, KeyMask.keyState);
        game.keyReleased(-5);
        assertEquals(0, KeyMask.keyState);
        assertEquals(64, KeyMask.keyToBit(-7));
        assertEquals(262144, KeyMask.keyToBit('9'));
        // Unknown codes map to 0, and so does every code while KeyMask.enabled is false.
        assertEquals(0, KeyMask.keyToBit(7));
        KeyMask.enabled = false;
        assertEquals(0, KeyMask.keyToBit(-3));
        KeyMask.enabled = true;
    }

    @Test
    public void cursorsWrapAndScroll() {
        // With state 4, stepWrapped subtracts one and wraps 0 to size - 1, and a size of 0 leaves
        // the value; with 0x20000 it adds one and wraps 4 to 0.
        KeyMask.setKeyState(4);
        assertEquals(4, KeyMask.stepWrapped(0, 5));
        assertEquals(2, KeyMask.stepWrapped(3, 5));
        assertEquals(3, KeyMask.stepWrapped(3, 0));
        KeyMask.setKeyState(0x20000);
        assertEquals(0, KeyMask.stepWrapped(4, 5));
        // down at the last visible row scrolls, up at the first scrolls back, within the list
        assertArrayEquals(new int[] {2, 1}, KeyMask.stepPosition(new int[] {2, 0}, 3, 10));
        assertArrayEquals(new int[] {2, 7}, KeyMask.stepPosition(new int[] {2, 7}, 3, 10));
        KeyMask.setKeyState(4);
        // Up at offset 5 scrolls back to 4; at the very top of a longer list it stays, but when
        // the list fits in the view it wraps to the last row.
        assertArrayEquals(new int[] {0, 4}, KeyMask.stepPosition(new int[] {0, 5}, 3, 10));
        assertArrayEquals(new int[] {0, 0}, KeyMask.stepPosition(new int[] {0, 0}, 3, 10));
        assertArrayEquals(new int[] {2, 0}, KeyMask.stepPosition(new int[] {0, 0}, 3, 3));
        KeyMask.setKeyState(1);
        // stepWrappedAlt uses bit 1 to step down and 0x8000 to step up, both wrapping.
        assertEquals(2, KeyMask.stepWrappedAlt(0, 3));
        KeyMask.setKeyState(0x8000);
        assertEquals(0, KeyMask.stepWrappedAlt(2, 3));
        assertEquals(2, KeyMask.stepWrappedAlt(1, 3));
        KeyMask.clearKeyState();
    }
}
