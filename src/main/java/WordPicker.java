import java.util.Vector;

public final class WordPicker implements DataSource {

    // pairs of word and marker (1 = not yet picked)
    private static Vector entries = new Vector();

    private static String selectedWord;

    private static int pickMode;

    private static int selectedIndex;

    private static String[] choices;

    private static int baseChance;

    private static int extraChance;

    public static void chooseWord() {
        pickMode = -1;
        selectedWord = null;

        for (int i = 1; i < entries.size(); i += 2) {
            int marker = GameUtil.unboxInt((Integer) entries.elementAt(i));
            if (marker == 1) {
                entries.setElementAt(GameUtil.boxInt(0), i);
                selectedWord = (String) entries.elementAt(i - 1);
                break;
            }
        }

        if (selectedWord == null) {
            return;
        }

        int roll = GameUtil.randomInRange(0, 100);
        Scenario scenario = Scenario.findScenario(selectedWord);
        EffectEntry[] row = Scenario.getEntries(scenario);
        if (row != null) {
            if (roll <= baseChance) {
                pickMode = 1;
                selectedIndex = row[GameUtil.randomInRange(0, row.length - 1)].index;
            }
        } else {
            pickMode = 0;
        }

        String[] library = Scenario.getWordList();
        if (pickMode == 0) {
            choices = new String[1];
            choices[0] = library[GameUtil.randomInRange(0, library.length - 1)];
        }

        if (pickMode == 1) {
            EffectEntry entry = EffectEntry.findByIndex(selectedIndex);
            choices = new String[entry.count == 1 ? 1 : library.length];
            if (entry.count == 1) {
                choices[0] = library[GameUtil.randomInRange(0, library.length - 1)];
            } else {
                for (int i = 0; i < library.length; i++) {
                    choices[i] = library[i];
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
        for (int i = 0; i < Scenario.words.length; i++) {
            int index = entries.indexOf(Scenario.words[i]);
            if (index == -1) {
                entries.addElement(Scenario.words[i]);
                entries.addElement(GameUtil.boxInt(1));
            } else {
                entries.setElementAt(GameUtil.boxInt(1), index + 1);
            }
        }
    }

    public static String getSelectedWord() {
        return selectedWord;
    }

    public static String[] getChoices() {
        return choices;
    }

    public static int getPickMode() {
        return pickMode;
    }

    public static EffectEntry getSelectedLevel() {
        return EffectEntry.findByIndex(selectedIndex);
    }

    public static void setExtraChance(int value) {
        extraChance = value;
    }

    public static boolean rollChance() {
        boolean result = false;
        if (GameUtil.randomInRange(0, 100) < extraChance) {
            result = true;
        }
        if (SceneParser.skipPick) {
            result = false;
        }
        return result;
    }
}
