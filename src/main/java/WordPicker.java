/*
 * Works through the unit ids in Scenario.enemies one per chooseAction call, deciding for each
 * whether it uses a random skill or a plain action and which targets it may hit. rebuildEntries
 * must run first to mark every id unpicked; the getters then report the latest pick.
 */
import java.util.Vector;

public final class WordPicker implements DataSource {

    // pairs of unit id and marker (1 = not yet picked)
    private static Vector entries = new Vector();

    private static String selectedUnit;

    private static int pickMode;

    private static int selectedIndex;

    private static String[] choices;

    private static int baseChance;

    private static int extraChance;

    public static void chooseAction() {
        pickMode = -1;
        selectedUnit = null;

        // Markers sit at odd indexes after their unit id; the first unpicked unit is taken and
        // marked 0, and when none remain selectedUnit stays null with pickMode -1.
        for (int i = 1; i < entries.size(); i += 2) {
            int marker = GameUtil.unboxInt((Integer) entries.elementAt(i));
            if (marker == 1) {
                entries.setElementAt(GameUtil.boxInt(0), i);
                selectedUnit = (String) entries.elementAt(i - 1);
                break;
            }
        }

        if (selectedUnit == null) {
            return;
        }

        int roll = GameUtil.randomInRange(0, 100);
        Scenario unit = Scenario.findScenario(selectedUnit);
        EffectEntry[] skills = Scenario.getSkills(unit);
        if (skills != null) {
            // roll runs 0 to 100, so a skill is used when roll <= baseChance; a unit with skills
            // that misses keeps pickMode -1 and the previous choices.
            if (roll <= baseChance) {
                pickMode = 1;
                selectedIndex = skills[GameUtil.randomInRange(0, skills.length - 1)].index;
            }
        } else {
            pickMode = 0;
        }

        String[] targets = Scenario.getTargets();
        if (pickMode == 0) {
            choices = new String[1];
            choices[0] = targets[GameUtil.randomInRange(0, targets.length - 1)];
        }

        if (pickMode == 1) {
            EffectEntry entry = EffectEntry.findByIndex(selectedIndex);
            // A skill with count 1 gets one random target; other skills list every target.
            choices = new String[entry.count == 1 ? 1 : targets.length];
            if (entry.count == 1) {
                choices[0] = targets[GameUtil.randomInRange(0, targets.length - 1)];
            } else {
                for (int i = 0; i < targets.length; i++) {
                    choices[i] = targets[i];
                }
            }
        }
    }

    public static void setBaseChance(int value) {
        value = 30;
        baseChance = value;
    }

    public static void rebuildEntries() {
        selectedIndex = -1;
        pickMode = -1;
        entries.removeAllElements();
        for (int i = 0; i < Scenario.enemies.length; i++) {
            // Duplicate ids keep a single pair, reset to unpicked.
            int index = entries.indexOf(Scenario.enemies[i]);
            if (index == -1) {
                entries.addElement(Scenario.enemies[i]);
                entries.addElement(GameUtil.boxInt(1));
            } else {
                entries.setElementAt(GameUtil.boxInt(1), index + 1);
            }
        }
    }

    public static String getSelectedUnit() {
        return selectedUnit;
    }

    public static String[] getChoices() {
        return choices;
    }

    public static int getPickMode() {
        return pickMode;
    }

    public static EffectEntry getSelectedSkill() {
        return EffectEntry.findByIndex(selectedIndex);
    }

    public static void setExtraChance(int value) {
        extraChance = value;
    }

    public static boolean rollChance() {
        boolean result = false;
        // True for extraChance of the 101 possible rolls, e.g. 30 of 101 for 30, and never while
        // SceneParser.noEscape is set.
        if (GameUtil.randomInRange(0, 100) < extraChance) {
            result = true;
        }
        if (SceneParser.noEscape) {
            result = false;
        }
        return result;
    }
}
