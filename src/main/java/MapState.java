/*
 * Holds the current map in static fields shared across the game. mapVisits has one int slot per
 * key in GameDataLoader.mapKeys, so clearMapState must run after the keys are loaded.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

// 当前地图：loadMap 与 loadMapFile 填入的图层、图块、动画与地图图片
public final class MapState {

    static int[] mapVisits;
    static int[][] mapData;
    static boolean loaded;
    static Vector events = new Vector();
    static String mapName;
    static String currentMap;
    static Image mapImage;

    static int layerCount, mapWidth, mapHeight, tileWidth, tileHeight;
    static int[][][] tiles;
    static int[][] baseTiles;
    // 每行：帧数，首图块，每帧的节拍数，动画图块号（1001 起）
    static int[][] animations;

    static int findMapIndex(String key) {
        return GameDataLoader.mapKeys.indexOf(key);
    }

    // 新的一局：没有去过的地图，也没有当前地图
    static void clearMapState() {
        mapVisits = new int[GameDataLoader.mapKeys.size()];
        events.removeAllElements();
        currentMap = null;
        // -1 means no current map, the same value indexOf gives for a missing key.
        GameDataLoader.currentMapIndex = -1;
    }

    static void showSprite(String name) {
        // spriteList holds pairs: a sprite at an even index and its name at the next odd index;
        // every sprite with a matching name is shown.
        for (int i = 1; i < GameDataLoader.spriteList.size(); i += 2) {
            if (name.equals(GameDataLoader.spriteList.elementAt(i))) {
                ((FightBar) GameDataLoader.spriteList.elementAt(i - 1)).setVisible(true);
            }
        }
    }

    /**
     * Prefix "b" with count 3 shows b0, b1 and b2; a count of zero shows none.
     */
    static void showSpriteGroup(String prefix, int count) {
        for (int i = 0; i < count; i++) {
            showSprite(prefix + i);
        }
    }
}
