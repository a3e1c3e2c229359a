/*
 * Turns script token arrays, where ";" ends each statement and its first token names it, into game
 * data. parseAttributes does the work for effects, scene entries, items and units, each written
 * into an object already held by index or id; parseScene reads its keyword statements itself. The
 * static fields keep what was last parsed, and each parseScene call rewrites noEscape and, when
 * present, the battle sides in Scenario.
 */
import java.util.Vector;

// 解析脚本：技能、任务、物品、单位与地图场景。脚本由 "键,值,...;" 语句组成
public final class SceneParser {

    static Vector sceneCache = new Vector();
    static int sceneIndex = -1;
    static int unitIndex = -1;
    static String currentScene;
    static Scenario currentUnit;
    static StringTable currentEntry;
    static Vector dialogList = new Vector();
    static Vector actionList = new Vector();
    static Vector triggerList = new Vector();
    // 本场景的战斗不能逃跑
    static boolean noEscape;

    // 键值对依次放入 attributes，数字存为 Integer；键为 listKey 的语句，其值依次放入 list
    static void parseAttributes(String[] tokens, Vector attributes, String listKey, Vector list) {
        // For tokens price 200 ; effect equip at int 6 0 ; with listKey effect, attributes gets
        // price, 200 and the list gets equip, at, int, 6, 0, with numbers turned to Integer.
        String key = null;
        for (int i = 0; i < tokens.length; i++) {
            Object value = tokens[i];
            if (GameUtil.isAllDigits(tokens[i])) {
                value = GameUtil.parseBoxedInt(tokens[i]);
            }
            // A repeated key is appended again, and valueOf then finds its first value; a key with
            // no values adds nothing.
            if (tokens[i].equals(";")) {
                key = null;
            } else if (key == null) {
                key = tokens[i];
            } else if (key.equals(listKey)) {
                list.addElement(value);
            } else {
                attributes.addElement(key);
                attributes.addElement(value);
            }
        }
    }

    static Object valueOf(Vector attributes, String key) {
        int position = attributes.indexOf(key);
        if (position == -1) {
            return null;
        }
        return attributes.elementAt(position + 1);
    }

    static void parseEffect(String[] tokens, int index) {
        Vector attributes = new Vector();
        parseAttributes(tokens, attributes, null, null);
        EffectEntry.findByIndex(index).count = GameUtil.unboxInt((Integer) valueOf(attributes, "count"));
    }

    static void parseSceneEntry(String[] tokens, int index) {
        parseAttributes(tokens, ((SceneEntry) GameDataLoader.sceneList.elementAt(index)).attributes, null, null);
    }

    // 物品：每条 "effect" 语句有五项（类别，属性，int 或 %，数值，回合数）
    static void parseItem(String[] tokens, int index) {
        HeroItem item = HeroItem.getItem(index);
        parseAttributes(tokens, item.attributes, "effect", item.effects);
    }

    // 单位：读文件重新填入；"skill" 语句列出技能号
    static void parseUnit(String[] tokens, String id) {
        unitIndex = GameDataLoader.unitKeys.indexOf(id);
        currentUnit = GameDataLoader.units[unitIndex];
        // Clearing first makes a reload replace the unit's data instead of appending a second
        // copy.
        currentUnit.attributes.removeAllElements();
        currentUnit.skills.removeAllElements();
        parseAttributes(tokens, currentUnit.attributes, "skill", currentUnit.skills);
        // Marks that this unit's file has been read.
        currentUnit.visited = true;
    }

    // 场景：sprite,名,x,y; 隐藏的精灵  dialog,编号,序号,文字,...; 一段对话
    // left,...; 与 right,...; 战斗双方  noescape; 不能逃跑
    static void parseScene(String[] tokens, String sceneName) {
        // A scene name is registered once, so sceneIndex is its lasting position in sceneCache.
        if (sceneCache.indexOf(sceneName) == -1) {
            sceneCache.addElement(sceneName);
        }
        sceneIndex = sceneCache.indexOf(sceneName);
        currentScene = sceneName;
        noEscape = false;
        Vector statement = new Vector();
        // Tokens gather until ";", then the first is the keyword and the rest its args; tokens
        // after the last ";" are dropped.
        for (int i = 0; i < tokens.length; i++) {
            if (!tokens[i].equals(";")) {
                statement.addElement(tokens[i]);
                continue;
            }
            String[] args = new String[statement.size() - 1];
            for (int j = 0; j < args.length; j++) {
                args[j] = (String) statement.elementAt(j + 1);
            }
            String keyword = (String) statement.elementAt(0);
            statement.removeAllElements();
            if (keyword.equals("sprite")) {
                GameDataLoader.addSprite(args[0], GameDataLoader.loadImage("/animation/" + args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
                ((FightBar) GameDataLoader.spriteList.elementAt(GameDataLoader.spriteList.size() - 2)).setVisible(false);
            }
            if (keyword.equals("dialog")) {
                currentEntry = new StringTable();
                // Args come in triples of two numbers and a text; a trailing incomplete triple is
                // skipped by the j + 2 bound.
                for (int j = 0; j + 2 < args.length; j += 3) {
                    currentEntry.addRow(Integer.parseInt(args[j]), Integer.parseInt(args[j + 1]), args[j + 2]);
                }
                currentEntry.buildRows();
                GameDataLoader.pendingRecords.addElement(currentEntry);
            }
            // Keywords are tested one by one and unknown ones are ignored; left and right keep the
            // args array itself.
            if (keyword.equals("left")) {
                Scenario.heroes = args;
            }
            if (keyword.equals("right")) {
                Scenario.enemies = args;
            }
            if (keyword.equals("noescape")) {
                noEscape = true;
            }
        }
    }
}
