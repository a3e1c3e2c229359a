/*
 * Holds one unit's data as a flat Vector of key and value pairs, with Integer for numbers and
 * String for text, plus its skill numbers and cached sprites. Units live in GameDataLoader.units
 * at the position of their id in unitKeys. The static heroes and enemies arrays are replaced by
 * SceneParser's left and right statements and read back through the getters.
 */
import java.util.Hashtable;
import java.util.Vector;

// 一个单位（英雄或敌人），按 index.txt 的 unit 行排列，读自 /script/unit/<id>.txt
public final class Scenario {

    // 当前场景战斗中轮流出手的敌人，与他们可以攻击的英雄
    static String[] enemies;
    static String[] heroes;

    static FightBar emotions;
    static FightBar missionSigns;

    int targetIndex = -1;
    int targetRow = -1;
    boolean visited;
    boolean active;

    Vector attributes = new Vector();
    // 技能号（Integer）
    Vector skills = new Vector();
    private Hashtable fightBars = new Hashtable();

    static Scenario findScenario(String id) {
        // An id missing from unitKeys gives index -1, and the array access throws.
        return GameDataLoader.units[GameDataLoader.unitKeys.indexOf(id)];
    }

    /**
     * Returns -1 when the key is absent or holds text, so a stored -1 reads the same as a missing
     * key.
     */
    static int readInt(Scenario unit, String key) {
        Object value = SceneParser.valueOf(unit.attributes, key);
        if (!(value instanceof Integer)) {
            return -1;
        }
        return GameUtil.unboxInt((Integer) value);
    }

    static String readString(Scenario unit, String key) {
        Object value = SceneParser.valueOf(unit.attributes, key);
        if (!(value instanceof String)) {
            return null;
        }
        return (String) value;
    }

    static void writeInt(Scenario unit, String key, int value) {
        write(unit, key, GameUtil.boxInt(value));
    }

    static void writeString(Scenario unit, String key, String value) {
        write(unit, key, value);
    }

    /**
     * An existing key gets its value replaced in the slot after it; a new key is appended with its
     * value, so writeInt(unit, "nowhp", 100) on an empty unit gives [nowhp, 100].
     */
    private static void write(Scenario unit, String key, Object value) {
        int position = unit.attributes.indexOf(key);
        if (position == -1) {
            unit.attributes.addElement(key);
            unit.attributes.addElement(value);
        } else {
            unit.attributes.setElementAt(value, position + 1);
        }
    }

    static EffectEntry[] getSkills(Scenario unit) {
        // No skills gives null, not an empty array.
        if (unit.skills.size() == 0) {
            return null;
        }
        EffectEntry[] entries = new EffectEntry[unit.skills.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = EffectEntry.findByIndex(GameUtil.getIntAt(unit.skills, i));
        }
        return entries;
    }

    // 单位属性 key 所指的精灵，只创建一次
    static FightBar getFightBar(Scenario unit, String key) {
        FightBar bar = (FightBar) unit.fightBars.get(key);
        // The first request for a key creates the sprite from the file name stored under it; later
        // requests reuse that object.
        if (bar == null) {
            bar = GameDataLoader.createSprite(readString(unit, key));
            unit.fightBars.put(key, bar);
        }
        return bar;
    }

    static String[] getBattleLeftIds() {
        return heroes;
    }

    static String[] getBattleRightIds() {
        return enemies;
    }

    static String[] getTargets() {
        return heroes;
    }

    static void loadEmotionSet(String name) {
        emotions = GameDataLoader.createSprite(name);
    }

    static void loadMissionSet(String name) {
        missionSigns = GameDataLoader.createSprite(name);
    }

    static void resetAll() {
        for (int i = 0; i < GameDataLoader.units.length; i++) {
            GameDataLoader.units[i] = new Scenario();
        }
    }

    static void loadHeroState(String id) {
        SceneParser.parseUnit(GameDataLoader.readTextFile("/script/unit/" + id + ".txt"), id);
    }
}
