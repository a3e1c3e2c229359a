/*
 * Checks the loader against the real game and its bundled data, started once through Phone, so
 * every test shares the same static state and any maps loaded by earlier tests. Each map load runs
 * on the phone's event thread.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

// The loader: assets, maps, items and dialogue
public class LoaderTest {

    /**
     * With useCache false the map is read anew; with true a loaded map may be reused, which the
     * visit counts below tell apart.
     */
    private static GameScreen load(final String map, final boolean useCache) throws Exception {
        final GameScreen game = Phone.start();
        Phone.play(new Phone.Step() {
            public void run() {
                game.scriptPlayer.loadMap(map, useCache);
            }
        });
        return game;
    }

    @Test
    public void theStartLoadsTheCataloguesSpritesAndMusic() throws Exception {
        GameScreen game = Phone.start();
        assertEquals(42, GameScreen.getItems(game).length);
        assertEquals("男装", HeroItem.getStringValue(GameScreen.getItems(game)[18], "type"));
        assertEquals(12, game.medicines.length);
        assertEquals(12, game.scrolls.length);
        assertEquals(8, game.throwables.length);
        for (int i = 0; i < game.throwables.length; i++) {
            assertEquals("投掷", HeroItem.getStringValue(game.throwables[i], "type"));
        }
        assertEquals(3, EffectEntry.findByIndex(1).count);
        assertEquals(0, EffectEntry.findByIndex(3).count);
        assertEquals(32, GameScreen.getFaces(game)[2].getWidth());
        assertEquals(4, Scenario.emotions.getFrameSequenceLength());
        assertNotNull(Scenario.missionSigns);
        assertNotNull(GameScreen.getBackgrounds(game)[0]);
        // The clip area starts 36 pixels above the bottom of the 220-pixel screen.
        assertEquals(220 - 36, Constants.clipY);
        assertTrue(GameDataLoader.soundPlayers.size() >= 3);
    }

    @Test
    public void runScriptFillsTheMapCountsTheVisitAndPlacesHiddenSprites() throws Exception {
        // Loading a second map uncached raises the counter at index 0 by one.
        load("jiangdong_shanlu", false);
        int visits = MapState.mapVisits[0];
        load("dongwu_shuizhai", false);
        assertEquals(visits + 1, MapState.mapVisits[0]);
        assertEquals(3, MapState.layerCount);
        // tiles is indexed [layer][x][y], so this map is 11 tiles wide and 12 high.
        assertEquals(11, MapState.tiles[0].length);
        assertEquals(12, MapState.tiles[0][0].length);
        // water is the animated tile 1001: two frames from tile 0, five steps each
        assertEquals(1001, MapState.tiles[0][0][0]);
        // paintMap then shows tile 0 for steps 0 to 4 and tile 1 for steps 5 to 9.
        assertArrayEquals(new int[] {2, 0, 5, 1001}, MapState.animations[0]);
        assertEquals(2, MapState.tiles[0][2][2]);
        assertEquals(-1, MapState.tiles[1][0][0]);
        assertEquals(7, MapState.baseTiles[4][5]);
        assertEquals(64, MapState.mapImage.getWidth());
        // Eight entries are four sprite and name pairs, each sprite hidden as the scene placed it.
        assertEquals(8, GameDataLoader.spriteList.size());
        FightBar arrow = (FightBar) GameDataLoader.spriteList.elementAt(0);
        assertEquals("jiantou", GameDataLoader.spriteList.elementAt(1));
        assertEquals(80, arrow.getX());
        assertEquals(120, arrow.getY());
        assertFalse(arrow.isVisible());
        MapState.showSpriteGroup("guai", 2);
        assertTrue(((FightBar) GameDataLoader.spriteList.elementAt(4)).isVisible());
        assertFalse(((FightBar) GameDataLoader.spriteList.elementAt(6)).isVisible());
        assertTrue(Scenario.findScenario("shuibing1").visited);
        assertFalse(Scenario.findScenario("shanzei0").visited);
    }

    @Test
    public void stopScriptLoadsTheCurrentMapAgainAndNothingBeforeAnyMap() throws Exception {
        final GameScreen game = load("jiangdong_shanlu", false);
        int visits = MapState.mapVisits[2];
        load("dongwu_shuizhai", true);
        load("jiangdong_shanlu", true);
        assertEquals(visits, MapState.mapVisits[2]);
        Phone.play(new Phone.Step() {
            public void run() {
                game.scriptPlayer.reloadMap();
            }
        });
        assertEquals("jiangdong_shanlu", MapState.currentMap);
        assertEquals(visits + 1, MapState.mapVisits[2]);
        Phone.play(new Phone.Step() {
            public void run() {
                MapState.clearMapState();
                game.scriptPlayer.reloadMap();
            }
        });
        assertNull(MapState.currentMap);
        assertEquals(0, MapState.mapVisits[2]);
    }

    @Test
    public void itemsApplyAndCollectTheirEffects() throws Exception {
        Phone.start();
        Scenario unit = new Scenario();
        Scenario.writeInt(unit, "nowhp", 100);
        Scenario.writeInt(unit, "skilllv", 1);
        HeroItem.findByName("止血药").applyEffects(new Scenario[] {unit});
        // The first item adds 30 to 100.
        assertEquals(130, Scenario.readInt(unit, "nowhp"));
        // 再造丹 gives 90%
        HeroItem.findByName("再造丹").applyEffects(new Scenario[] {unit});
        // 90% of 130 is 117, so the percentage is taken of the current value.
        assertEquals(130 + 117, Scenario.readInt(unit, "nowhp"));
        HeroItem.findByName("技能卷轴1").applyEffects(new Scenario[] {unit});
        assertEquals(1, Scenario.readInt(unit, "skilllv"));
        // collectEffects gives the kind and amount of each effect matching the category and
        // attribute, here int and 6.
        Vector found = HeroItem.findByName("玄铁剑").collectEffects("equip", "at");
        assertEquals(2, found.size());
        assertEquals("int", found.elementAt(0));
        assertEquals(6, GameUtil.getIntAt(found, 1));
        assertEquals(0, HeroItem.findByName("玄铁剑").collectEffects("use", "at").size());
        assertEquals(200, HeroItem.getIntValue(HeroItem.findByName("玄铁剑"), "price"));
        // getIntValue gives -1 for text, getStringValue null for a missing key, and findByName
        // null for an unknown name.
        assertEquals(-1, HeroItem.getIntValue(HeroItem.findByName("玄铁剑"), "name"));
        assertNull(HeroItem.getStringValue(HeroItem.findByName("玄铁剑"), "weight"));
        assertNull(HeroItem.findByName("青龙刀"));
    }

    @Test
    public void dialogueIsPagedBySpeakerAndPageSize() throws Exception {
        load("dongwu_shuizhai", false);
        // Loading this map leaves two pending dialog records.
        assertEquals(2, GameDataLoader.pendingRecords.size());
        String text = "周瑜：水寨里混进了一伙水贼，他们趁夜放火，烧了三条战船，还抢走了粮草。曹军就在江北，水寨不能乱，今夜一定要把他们赶出去。传令各营守住寨门，弓手上望楼，水军备好快船，一个水贼也不许放走。";
        String[] lines = GameUtil.wrapText(text, Constants.WRAP_WIDTH);
        int pageSize = GameUtil.computeGridCell(Constants.GRID_X, Constants.GRID_Y, Constants.WRAP_WIDTH, Constants.GRID_HEIGHT)[2];
        // The speech wraps to more lines than a page holds, so it spans several pages.
        assertTrue(lines.length > pageSize);
        StringTable dialogue = StringTable.fromIndex(0);
        int shown = 0;
        Vector page;
        // Each page is a Vector of the group number, one more field, then up to pageSize lines;
        // group 0 is the first speech.
        while ((page = dialogue.nextRowGroup()) != null && GameUtil.getIntAt(page, 0) == 0) {
            assertEquals(Math.min(pageSize, lines.length - shown) + 2, page.size());
            for (int i = 2; i < page.size(); i++) {
                assertEquals(lines[shown++], page.elementAt(i));
            }
        }
        assertEquals(lines.length, shown);
        // The loop stopped at the first page of group 1, whose first line is the second speech.
        assertEquals(1, GameUtil.getIntAt(page, 0));
        assertEquals(GameUtil.wrapText("水兵：都督，水贼就藏在寨子东边！", Constants.WRAP_WIDTH)[0], page.elementAt(2));
        // Both speeches are read and no page remains.
        assertNull(dialogue.nextRowGroup());
    }
}
