/*
 * Checks unit placement, enemy turn choice, flee rolls, level-up stats and the script loading that
 * follows a fight. Each test calls fightOn to start a game and load a map, then acts through
 * BattleSetup or WordPicker and reads unit values back through Scenario. WordPicker chances and
 * MapState visit counts are static, so a test sets a chance before loading a map and records visit
 * counts before acting.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Units and fights: Scenario, BattleSetup and WordPicker
public class UnitsTest {

    /**
     * Starts a new game and loads zhouyu's hero state before the map, both inside one Phone.play
     * step; the game is returned so callers can cast its scene.
     */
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

    /**
     * Throws ClassCastException if the loaded map's scene is not a BattleSetup.
     */
    private static BattleSetup battle(GameScreen game) {
        return (BattleSetup) game.scene;
    }

    /**
     * The id is part of each message, so a failure names the unit and the axis that moved.
     */
    private static void assertAt(String id, int x, int y) {
        FightBar bar = Scenario.getFightBar(Scenario.findScenario(id), "fight");
        assertEquals(id + " x", x, bar.getX());
        assertEquals(id + " y", y, bar.getY());
    }

    @Test
    public void setupFightPlacesEachSideByItsSize() throws Exception {
        GameScreen game = fightOn("dongwu_shuizhai");
        // Positions are only checked after setupFight has placed both sides.
        battle(game).setupFight();
        assertArrayEquals(new String[] {"zhouyu"}, GameScreen.getLeftTeam(game));
        // With one hero, zhouyu stands at (40,150), and the two shuibing are 20 apart on x at 136
        // and 156.
        assertAt("zhouyu", 40, 150);
        assertAt("shuibing0", 136, 130);
        assertAt("shuibing1", 156, 170);
        // This map has two heroes and three enemies, and zhouyu moves to (50,120), so placement
        // depends on how many units each side has.
        game = fightOn("jiangdong_shanlu");
        battle(game).setupFight();
        assertEquals(3, GameScreen.getRightTeam(game).length);
        assertAt("zhouyu", 50, 120);
        assertAt("diaochan", 20, 200);
        assertAt("shanzei0", 126, 120);
        assertAt("shanzeitou", 156, 200);
        // Looking up xiaoqiao's bar twice must return the same object.
        assertSame(Scenario.getFightBar(Scenario.findScenario("xiaoqiao"), "fight"),
                Scenario.getFightBar(Scenario.findScenario("xiaoqiao"), "fight"));
    }

    // shanzei0 has no skills, shanzei1 the all-target skill 1, shanzeitou the one-target skills 0 and 2
    @Test
    public void enemiesTakeTurnsWithAttacksAndSkills() throws Exception {
        fightOn("jiangdong_shanlu");
        // The hero ids are read once and used to check every target list below.
        String[] heroes = Scenario.getTargets();
        WordPicker.setBaseChance(30);
        boolean allTargets = false;
        boolean oneTarget = false;
        // Choices are random, so the loop stops once both skill kinds have been seen, and 500
        // rounds caps a run that never sees them.
        for (int round = 0; round < 500 && !(allTargets && oneTarget); round++) {
            // Rebuilding the entries restarts the turn order, so the next chooseAction begins
            // again at shanzei0.
            WordPicker.rebuildEntries();
            // With no skills, shanzei0 always gets pick mode 0 and exactly one hero as its target.
            WordPicker.chooseAction();
            assertEquals("shanzei0", WordPicker.getSelectedUnit());
            assertEquals(0, WordPicker.getPickMode());
            assertEquals(1, WordPicker.getChoices().length);
            assertTrue(java.util.Arrays.asList(heroes).contains(WordPicker.getChoices()[0]));
            WordPicker.chooseAction();
            assertEquals("shanzei1", WordPicker.getSelectedUnit());
            // Pick mode 1 means a skill was chosen; shanzei1's skill 1 lists every hero as a
            // target.
            if (WordPicker.getPickMode() == 1) {
                assertEquals(1, WordPicker.getSelectedSkill().index);
                assertArrayEquals(heroes, WordPicker.getChoices());
                allTargets = true;
            }
            WordPicker.chooseAction();
            assertEquals("shanzeitou", WordPicker.getSelectedUnit());
            // shanzeitou's skill must not be index 1, and it must list exactly one target.
            if (WordPicker.getPickMode() == 1) {
                assertTrue(WordPicker.getSelectedSkill().index != 1);
                assertEquals(1, WordPicker.getChoices().length);
                oneTarget = true;
            }
            WordPicker.chooseAction();
            // After the three enemies have acted, a fourth call selects no unit.
            assertNull(WordPicker.getSelectedUnit());
        }
        assertTrue(allTargets && oneTarget);
    }

    @Test
    public void aFightThatCannotBeFledNeverRolls() throws Exception {
        // The extra chance of 101 is set before either map loads, yet only the first fight's roll
        // succeeds.
        WordPicker.setExtraChance(101);
        fightOn("dongwu_shuizhai");
        assertTrue(WordPicker.rollChance());
        fightOn("jiangdong_shanlu");
        assertFalse(WordPicker.rollChance());
    }

    @Test
    public void levelUpGivesTheRankStatsAndExp() throws Exception {
        GameScreen game = fightOn("dongwu_shuizhai");
        // Without bonuses, level 25 gives nowhp 20*25+100=600, at 3*25+12=87, def 2*25+8=58 and
        // exp 25*25*25=15625.
        Scenario zhouyu = battle(game).levelUp(Scenario.findScenario("zhouyu"), 25, false);
        assertEquals("偏将军", Scenario.readString(zhouyu, "name"));
        assertEquals(25, Scenario.readInt(zhouyu, "lv"));
        assertEquals(20 * 25 + 100, Scenario.readInt(zhouyu, "nowhp"));
        assertEquals(6 * 25 + 30, Scenario.readInt(zhouyu, "mp"));
        assertEquals(3 * 25 + 12, Scenario.readInt(zhouyu, "at"));
        assertEquals(2 * 25 + 8, Scenario.readInt(zhouyu, "def"));
        assertEquals(2 * 25 + 10, Scenario.readInt(zhouyu, "dex"));
        assertEquals(25 * 25 * 25, Scenario.readInt(zhouyu, "exp"));
        // bonuses move hp (and nowhp with it) by up to a tenth, at and def by up to the level
        boolean moved = false;
        for (int i = 0; i < 20; i++) {
            // With bonuses on, each of 20 runs must keep hp within 60 of 600 and at and def within
            // 25 of 87 and 58, and nowhp must equal hp.
            battle(game).levelUp(zhouyu, 25, true);
            int hp = Scenario.readInt(zhouyu, "hp");
            int at = Scenario.readInt(zhouyu, "at");
            int def = Scenario.readInt(zhouyu, "def");
            assertTrue(Math.abs(hp - 600) <= 60 && Math.abs(at - 87) <= 25 && Math.abs(def - 58) <= 25);
            assertEquals(hp, Scenario.readInt(zhouyu, "nowhp"));
            moved |= hp != 600 || at != 87 || def != 58;
        }
        // At least one of the 20 runs has to differ from the base values.
        assertTrue(moved);
        // a unit without a level stays as it is; one without ranks keeps its name
        Scenario empty = new Scenario();
        // A unit with no level comes back as the same object, and its hp still reads -1.
        assertSame(empty, battle(game).levelUp(empty, 5, false));
        assertEquals(-1, Scenario.readInt(empty, "hp"));
        Scenario bandit = battle(game).levelUp(Scenario.findScenario("shuibing0"), 3, false);
        assertEquals("水贼", Scenario.readString(bandit, "name"));
    }

    @Test
    public void afterAFightAPendingScriptLoadsFromTheCacheElseTheCurrentMapAgain() throws Exception {
        final GameScreen game = fightOn("dongwu_shuizhai");
        // Visit counts are saved so the test can tell a cached load from a new one.
        final int visits = MapState.mapVisits[2];
        final int homeVisits = MapState.mapVisits[0];
        Phone.play(new Phone.Step() {
            public void run() {
                GameScreen.setPendingScript(game, "jiangdong_shanlu");
                game.nextScript = "dongwu_shuizhai";
                GameScreen.setInFight(game, true);
                // resetScene runs while inFight is true, with both a pending script and a next
                // script set.
                game.scene.resetScene();
            }
        });
        assertEquals("jiangdong_shanlu", MapState.currentMap);
        // The pending map loads without raising the visit count at index 2.
        assertEquals(visits, MapState.mapVisits[2]);
        // the next script waits for the fight after
        assertEquals("dongwu_shuizhai", GameScreen.getPendingScript(game));
        assertNull(GameScreen.getNextScript(game));
        assertFalse(game.inFight);
        // After the reset, sprites 0 and 6 are visible and xiaoqiao is parked at x -100.
        assertTrue(((FightBar) GameDataLoader.spriteList.elementAt(0)).isVisible());
        assertTrue(((FightBar) GameDataLoader.spriteList.elementAt(6)).isVisible());
        assertEquals(-100, GameScreen.getXiaoqiao(game).getX());
        Phone.play(new Phone.Step() {
            public void run() {
                // The second reset loads the script that was moved to pending, and the visit count
                // at index 0 stays the same.
                game.scene.resetScene();
            }
        });
        assertEquals("dongwu_shuizhai", MapState.currentMap);
        assertEquals(homeVisits, MapState.mapVisits[0]);
        assertNull(GameScreen.getPendingScript(game));
        Phone.play(new Phone.Step() {
            public void run() {
                // With no script pending, resetScene reloads the current map, and its visit count
                // rises by one.
                game.scene.resetScene();
            }
        });
        assertEquals("dongwu_shuizhai", MapState.currentMap);
        assertEquals(homeVisits + 1, MapState.mapVisits[0]);
    }
}
