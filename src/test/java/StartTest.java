import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void theStartShowsGameScreenWithTheIndexRead() throws Exception {
        GameScreen game = Phone.start();
        assertSame(game, Midlet.display.getCurrent());
        assertEquals(176, GameScreen.getScreenWidth(game));
        assertEquals(220, GameScreen.getScreenHeight(game));
        assertTrue(GameDataLoader.mapKeys.contains("dongwu_shuizhai"));
        assertEquals("zhouyu", GameDataLoader.unitKeys.elementAt(0));
        assertEquals(-4, KeyMask.keyRight);
    }
}
