import static org.junit.Assert.*;

import org.junit.Test;

// Units and fights: Scenario, BattleSetup and WordPicker (jobs 6, 7, 8 and 9)
public class UnitsTest {

    private static GameScreen fightOn(final String map) throws Exception {
        final GameScreen game = Phone.start();
        Phone.play(new Phone.Step() {
            public void run() {
                Scenario.loadHeroState("zhouyu");
                game.scriptPlayer.loadMap(map, false);
            }
        });
        return game;
    }

    private static BattleSetup battle(GameScreen game) {
        return (BattleSetup) game.scene;
    }

    private static void assertAt(String id, int x, int y) {
        FightBar bar = Scenario.getFightBar(Scenario.findScenario(id), "fight");
        assertEquals(id + " x", x, bar.getX());
        assertEquals(id + " y", y, bar.getY());
    }

    @Test
    public void setupFightPlacesEachSideByItsSize() throws Exception {
        GameScreen game = fightOn("dongwu_shuizhai");
        battle(game).setupFight();
        assertArrayEquals(new String[] {"zhouyu"}, GameScreen.getLeftTeam(game));
        assertAt("zhouyu", 40, 150);
        assertAt("shuibing0", 136, 130);
        assertAt("shuibing1", 156, 170);
        game = fightOn("jiangdong_shanlu");
        battle(game).setupFight();
        assertEquals(3, GameScreen.getRightTeam(game).length);
        assertAt("zhouyu", 50, 120);
        assertAt("diaochan", 20, 200);
        assertAt("shanzei0", 126, 120);
        assertAt("shanzeitou", 156, 200);
        assertSame(Scenario.getFightBar(Scenario.findScenario("xiaoqiao"), "fight"),
                Scenario.getFightBar(Scenario.findScenario("xiaoqiao"), "fight"));
    }

    // shanzei0 has no skills, shanzei1 the all-target skill 1, shanzeitou the one-target skills 0 and 2
    @Test
    public void enemiesTakeTurnsWithAttacksAndSkills() throws Exception {
        fightOn("jiangdong_shanlu");
        String[] heroes = Scenario.getWordList();
        WordPicker.setBaseChance(30);
        boolean allTargets = false;
        boolean oneTarget = false;
        for (int round = 0; round < 500 && !(allTargets && oneTarget); round++) {
            WordPicker.rebuildEntries();
            WordPicker.chooseWord();
            assertEquals("shanzei0", WordPicker.getSelectedWord());
            assertEquals(0, WordPicker.getPickMode());
            assertEquals(1, WordPicker.getChoices().length);
            assertTrue(java.util.Arrays.asList(heroes).contains(WordPicker.getChoices()[0]));
            WordPicker.chooseWord();
            assertEquals("shanzei1", WordPicker.getSelectedWord());
            if (WordPicker.getPickMode() == 1) {
                assertEquals(1, WordPicker.getSelectedLevel().index);
                assertArrayEquals(heroes, WordPicker.getChoices());
                allTargets = true;
            }
            WordPicker.chooseWord();
            assertEquals("shanzeitou", WordPicker.getSelectedWord());
            if (WordPicker.getPickMode() == 1) {
                assertTrue(WordPicker.getSelectedLevel().index != 1);
                assertEquals(1, WordPicker.getChoices().length);
                oneTarget = true;
            }
            WordPicker.chooseWord();
            assertNull(WordPicker.getSelectedWord());
        }
        assertTrue(allTargets && oneTarget);
    }

    @Test
    public void aFightThatCannotBeFledNeverRolls() throws Exception {
        WordPicker.setExtraChance(101);
        fightOn("dongwu_shuizhai");
        assertTrue(WordPicker.rollChance());
        fightOn("jiangdong_shanlu");
        assertFalse(WordPicker.rollChance());
    }

    @Test
    public void levelUpGivesTheRankStatsAndExp() throws Exception {
        GameScreen game = fightOn("dongwu_shuizhai");
        Scenario zhouyu = battle(game).levelUp(Scenario.findScenario("zhouyu"), 25, true);
        assertEquals("偏将军", Scenario.readString(zhouyu, "name"));
        assertEquals(25, Scenario.readInt(zhouyu, "lv"));
        assertEquals(20 * 25 + 100, Scenario.readInt(zhouyu, "nowhp"));
        assertEquals(6 * 25 + 30, Scenario.readInt(zhouyu, "mp"));
        assertEquals(3 * 25 + 12, Scenario.readInt(zhouyu, "at"));
        assertEquals(2 * 25 + 8, Scenario.readInt(zhouyu, "def"));
        assertEquals(2 * 25 + 10, Scenario.readInt(zhouyu, "dex"));
        assertEquals(25 * 25 * 25, Scenario.readInt(zhouyu, "exp"));
        // a unit without a level stays as it is; one without ranks keeps its name
        Scenario empty = new Scenario();
        assertSame(empty, battle(game).levelUp(empty, 5, false));
        assertEquals(-1, Scenario.readInt(empty, "hp"));
        Scenario bandit = battle(game).levelUp(Scenario.findScenario("shuibing0"), 3, false);
        assertEquals("水贼", Scenario.readString(bandit, "name"));
    }

    @Test
    public void afterAFightAPendingScriptLoadsFromTheCacheElseTheCurrentMapAgain() throws Exception {
        final GameScreen game = fightOn("dongwu_shuizhai");
        final int visits = MapState.mapVisits[2];
        Phone.play(new Phone.Step() {
            public void run() {
                GameScreen.setPendingScript(game, "jiangdong_shanlu");
                GameScreen.setInFight(game, true);
                game.scene.resetScene();
            }
        });
        assertEquals("jiangdong_shanlu", MapState.currentMap);
        assertEquals(visits, MapState.mapVisits[2]);
        assertNull(GameScreen.getPendingScript(game));
        assertFalse(game.inFight);
        assertTrue(((FightBar) GameDataLoader.spriteList.elementAt(0)).isVisible());
        assertTrue(((FightBar) GameDataLoader.spriteList.elementAt(6)).isVisible());
        assertEquals(-100, GameScreen.getXiaoqiao(game).getX());
        Phone.play(new Phone.Step() {
            public void run() {
                game.scene.resetScene();
            }
        });
        assertEquals("jiangdong_shanlu", MapState.currentMap);
        assertEquals(visits + 1, MapState.mapVisits[2]);
    }
}
