/*
 * Loads the game's text, image and sound resources and turns them into shared static tables. Text
 * resources go through readTextFile, which cuts them into comma-separated tokens. The constructor
 * reads the index script first, which fills mapKeys, unitKeys and the units array. loadMap then
 * resets the cursor, parser and map state and reads the map's tile file, its background image and
 * its scene script, in that order. The scene script parses each unit it names before the scene
 * itself. Sprites, images and MIDI players are appended to the static vectors, where other classes
 * read them.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameDataLoader implements DataSource {
    /**
     * One Scenario per "unit" entry in the index script, in index order; loadMap and
     * loadSceneScript reset fields on every element, so no slot may be null.
     */
    public static Scenario[] units;

    /**
     * Holds two entries per map, the script name and then the image name, so a map's name sits at
     * an even position and its image name right after it.
     */
    static Vector mapKeys = new Vector(30);
    static Vector unitKeys = new Vector(60);
    public static Vector sceneList = new Vector(50);
    static Vector effectList = new Vector(50);
    static Vector itemList = new Vector(100);
    static Vector soundPlayers = new Vector();
    static int currentMapIndex = -1;
    /**
     * Filled by addSprite in pairs: a FightBar at an even position followed by its name string.
     */
    static Vector spriteList = new Vector(20);
    static Vector clearList = new Vector();
    /**
     * Holds StringTable instances, read back by StringTable.fromIndex.
     */
    static Vector pendingRecords = new Vector();

    public GameDataLoader() {
        // loadIndex must run first, because it sizes units and MapState.mapVisits before any map
        // can load.
        loadIndex();
        CharIndexTable.initTable();
    }

    // 读取入口索引脚本，建立地图与单位的索引表。
    public final void loadIndex() {
        mapKeys.removeAllElements();
        unitKeys.removeAllElements();
        SceneParser.sceneCache.removeAllElements();

        int tokenIndex = 0;
        int unitIndex = 0;

        // A "map" token is followed by its script name and image name, and a "unit" token by the
        // unit name; for example "map,town,townImg,unit,hero," adds town and townImg to mapKeys
        // and hero to unitKeys.
        String[] tokens = readTextFile("/script/index.txt");
        while (tokenIndex < tokens.length) {
            if (tokens[tokenIndex].equals("map")) {
                mapKeys.addElement(tokens[tokenIndex + 1]);
                mapKeys.addElement(tokens[tokenIndex + 2]);
            }
            if (tokens[tokenIndex].equals("unit")) {
                unitIndex++;
                unitKeys.addElement(tokens[tokenIndex + 1]);
            }
            tokenIndex++;
        }

        // Sized by mapKeys, which has two entries per map, so visit counts are indexed by the
        // map's position in mapKeys, the same index loadMap uses.
        MapState.mapVisits = new int[mapKeys.size()];
        units = new Scenario[unitIndex];

        tokenIndex = 0;
        while (tokenIndex < unitKeys.size()) {
            if (unitKeys.elementAt(tokenIndex) != null) {
                units[tokenIndex] = new Scenario();
            }
            tokenIndex++;
        }
    }

    /**
     * Reads the device key table and, for each token equal to keyword, takes the next seven tokens
     * as the left, right, up, down, fire, left soft and right soft key codes; a later match
     * overwrites an earlier one. Any failure leaves KeyMask as it was.
     */
    public final void loadKeys(String keyword) {
        int keyCount = 0;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            InputStream inputStream = getClass().getResourceAsStream("/devices");
            int value;
            while ((value = inputStream.read()) != -1) {
                buffer.write(value);
            }
            byte[] bytes = buffer.toByteArray();
            buffer.reset();
            int index = 0;
            // 换行视为空格，分号视为逗号
            while (index < bytes.length) {
                if (bytes[index] == '\r' || bytes[index] == '\n') {
                    bytes[index] = ' ';
                }
                if (bytes[index] == ';') {
                    bytes[index] = ',';
                }
                if (bytes[index] == ',') {
                    keyCount++;
                }
                index++;
            }

            // Only text that ends in a comma becomes a token, so anything after the last comma or
            // semicolon is dropped.
            String[] keyNames = new String[keyCount];
            keyCount = 0;
            index = 0;

            while (index < bytes.length) {
                if (bytes[index] == ',') {
                    keyNames[keyCount++] = new String(buffer.toByteArray(), "UTF-8").trim();
                    buffer.reset();
                } else {
                    buffer.write(bytes[index]);
                }
                index++;
            }

            index = 0;
            while (index < keyNames.length) {
                if (keyNames[index].equals(keyword)) {
                    KeyMask.keyLeft = Integer.parseInt(keyNames[index + 1]);
                    KeyMask.keyRight = Integer.parseInt(keyNames[index + 2]);
                    KeyMask.keyUp = Integer.parseInt(keyNames[index + 3]);
                    KeyMask.keyDown = Integer.parseInt(keyNames[index + 4]);
                    KeyMask.keyFire = Integer.parseInt(keyNames[index + 5]);
                    KeyMask.keyLeftSoft = Integer.parseInt(keyNames[index + 6]);
                    KeyMask.keyRightSoft = Integer.parseInt(keyNames[index + 7]);
                }
                index++;
            }
            inputStream.close();
            buffer.close();
        } catch (Exception e) {
        }
    }

    /**
     * Resets cursor, selection, turn, parser and map state, and clears every unit's target and
     * flags, before anything for the new map is read, so no data from the previous map survives.
     * With useCache false the map's visit count goes up by one.
     */
    public final void loadMap(String mapScript, boolean useCache) {
        Constants.cursorX = 0;
        Constants.cursorY = 0;
        Constants.scrollX = 0;
        Constants.scrollY = 0;
        Constants.selectedIndex = 0;
        Constants.selectedItem = 0;
        Constants.turnCount = 0;
        Constants.selectedUnit = -1;
        Constants.inFight = false;

        SceneParser.sceneIndex = -1;
        SceneParser.unitIndex = -1;
        SceneParser.currentScene = null;
        SceneParser.currentUnit = null;
        SceneParser.currentEntry = null;
        SceneParser.dialogList.removeAllElements();
        SceneParser.actionList.removeAllElements();
        SceneParser.triggerList.removeAllElements();

        MapState.mapData = null;
        MapState.loaded = true;
        MapState.events.removeAllElements();
        pendingRecords.removeAllElements();
        spriteList.removeAllElements();
        clearList.removeAllElements();
        KeyMask.clearKeyState();

        String mapDataPath = null;
        String mapImagePath = null;
        String eventScriptPath = null;
        int unitIndex = 0;

        while (unitIndex < units.length) {
            units[unitIndex].targetIndex = -1;
            units[unitIndex].targetRow = -1;
            units[unitIndex].visited = false;
            units[unitIndex].active = false;
            unitIndex++;
        }

        // mapIndex is a position in mapKeys; the entry one place after it supplies the image name,
        // giving for a script "town" the paths /mapData/town, /map/<image>.png and
        // /script/scene/town.
        int mapIndex = MapState.findMapIndex(mapScript);
        if (!useCache) {
            MapState.mapVisits[mapIndex]++;
        }
        currentMapIndex = mapIndex;

        if (mapKeys.elementAt(mapIndex).equals(mapScript)) {
            MapState.mapName = (String) mapKeys.elementAt(mapIndex + 1);
            mapDataPath = "/mapData/" + mapScript;
            mapImagePath = "/map/" + MapState.mapName + ".png";
            eventScriptPath = "/script/scene/" + mapScript;
        }

        if (mapDataPath != null) {
            // The tile file must load before the scene script, which is parsed against the
            // now-cleared parser lists.
            loadMapFile(mapDataPath);
        }
        if (mapImagePath != null) {
            try {
                MapState.mapImage = Image.createImage(mapImagePath);
            } catch (Exception e) {
            }
        }
        if (eventScriptPath != null) {
            loadSceneScript(eventScriptPath);
        }

        MapState.currentMap = mapScript;
    }

    /**
     * Does nothing until a map has been loaded; otherwise it reloads the current map with useCache
     * false, so the visit count rises again.
     */
    public final void reloadMap() {
        if (currentMapIndex == -1) {
            return;
        }
        loadMap((String) mapKeys.elementAt(currentMapIndex), false);
    }

    /**
     * Reads path0.txt, path1.txt and onward, up to 30 files, and stops at the first file that
     * cannot be read. The entry is added before the read, so a missing file N still leaves an N-th
     * entry without parsed data.
     */
    public final void loadEffects(String path, int count) {
        int index = 0;
        while (index < 30) {
            EffectEntry effectEntry = new EffectEntry();
            effectEntry.index = index;
            effectList.addElement(effectEntry);

            String[] effectData;
            if ((effectData = readTextFile(path + index + ".txt")) == null) {
                return;
            }

            SceneParser.parseEffect(effectData, index);
            index++;
        }
    }

    /**
     * Same pattern as loadEffects with up to 58 scene files; the SceneEntry is appended before the
     * file is checked.
     */
    public final void loadScenes(String path, int count) {
        int index = 0;
        while (index < 58) {
            SceneEntry sceneEntry = new SceneEntry();
            sceneList.addElement(sceneEntry);

            String[] sceneData;
            if ((sceneData = readTextFile(path + index + ".txt")) == null) {
                return;
            }

            SceneParser.parseSceneEntry(sceneData, index);
            index++;
        }
    }

    /**
     * Reads up to count item files; parseItem gets the index of the HeroItem just appended, which
     * equals index while the list started empty.
     */
    public final void loadItems(String path, int count) {
        int index = 0;
        while (index < count) {
            HeroItem item = new HeroItem();
            item.id = index;
            itemList.addElement(item);

            String[] itemData;
            if ((itemData = readTextFile(path + index + ".txt")) == null) {
                return;
            }

            SceneParser.parseItem(itemData, itemList.size() - 1);
            index++;
        }
    }

    /**
     * Reads "<path>.sup". A first pass takes the header values and counts "mapAnimation" records,
     * so the arrays can be sized. Tiles are indexed [layer][x][y].
     */
    private void loadMapFile(String path) {
        String[] mapFile = readTextFile(path + ".sup");
        int i = 0;
        int layerTokenIndex = 0;
        int animationCount = 0;
        int rowIndex;
        int animationTileId;

        while (i < mapFile.length) {
            if (mapFile[i].equals("layerNum")) {
                MapState.layerCount = Integer.parseInt(mapFile[i + 1]);
            }

            if (mapFile[i].equals("mapWidth")) {
                MapState.mapWidth = Integer.parseInt(mapFile[i + 1]);
            }

            if (mapFile[i].equals("mapHeight")) {
                MapState.mapHeight = Integer.parseInt(mapFile[i + 1]);
            }

            if (mapFile[i].equals("tileWidth")) {
                MapState.tileWidth = Integer.parseInt(mapFile[i + 1]);
            }

            if (mapFile[i].equals("tileHeight")) {
                MapState.tileHeight = Integer.parseInt(mapFile[i + 1]);
            }

            if (mapFile[i].equals("mapAnimation")) {
                animationCount++;
            }

            i++;
        }

        MapState.tiles = new int[MapState.layerCount][MapState.mapWidth][MapState.mapHeight];
        MapState.baseTiles = new int[MapState.mapWidth][MapState.mapHeight];
        MapState.animations = new int[animationCount][4];
        // The map name is the part of the path after the slash that GameUtil.findCharIndex
        // returns; it prefixes the row markers.
        String mapName = path.substring(GameUtil.findCharIndex(path, '/', false) + 1, path.length());
        rowIndex = -1;
        animationTileId = 1000;
        i = 0;

        // 每层按 "<地图名>_<层号>" 标记读取一行图块
        while (i < MapState.layerCount) {
            int row = 0;

            String layerSuffix;
            for (int token = 0; token < mapFile.length && row != MapState.mapHeight; ++token) {
                layerSuffix = mapName + "_" + i;
                if (mapFile[token].equals(layerSuffix)) {
                    for (int column = token; column < MapState.mapWidth + token; ++column) {
                        MapState.tiles[i][column - token][row] = Integer.parseInt(mapFile[column + 1]) - 1;
                    }

                    ++row;
                    // Ends up at the last row marker of the last layer, so the animation scan
                    // below starts after the tile rows.
                    layerTokenIndex = token;
                }
            }

            i++;
        }

        i = layerTokenIndex;

        // 动画图块从 1001 开始编号
        while (i < mapFile.length) {
            if (mapFile[i].equals("mapAnimation")) {
                ++rowIndex;
                ++animationTileId;
                MapState.animations[rowIndex][0] = Integer.parseInt(mapFile[i + 1]);
                MapState.animations[rowIndex][1] = Integer.parseInt(mapFile[i + 2]);
                MapState.animations[rowIndex][2] = Integer.parseInt(mapFile[i + 3]);
                MapState.animations[rowIndex][3] = animationTileId;
            }

            i++;
        }

        i = 0;

        while (i < MapState.layerCount) {
            for (int x = 0; x < MapState.mapWidth; ++x) {
                for (int y = 0; y < MapState.mapHeight; ++y) {
                    for (int animation = 0; animation < MapState.animations.length; ++animation) {
                        // Column 1 is compared with the already decremented tile values, so every
                        // cell holding that value on any layer is replaced by the record's id.
                        if (MapState.animations[animation][1] == MapState.tiles[i][x][y]) {
                            MapState.tiles[i][x][y] = MapState.animations[animation][3];
                        }
                    }
                }
            }

            i++;
        }

        // Copies layer 2, which needs at least three layers, into baseTiles as an unchanged
        // reference grid.
        GameUtil.copyGrid(MapState.baseTiles, MapState.tiles[2]);
    }

    /**
     * Clears every unit's visited flag. For each "unit" token it then parses
     * /script/unit/<name>.txt, and only after all units are parsed does it parse the scene tokens,
     * under the name after the slash.
     */
    private void loadSceneScript(String path) {
        String[] sceneTokens = readTextFile(path + ".txt");
        String unitPath = null;
        int index = 0;

        for (index = 0; index < units.length; ++index) {
            units[index].visited = false;
        }

        String sceneName = path.substring(GameUtil.findCharIndex(path, '/', false) + 1, path.length());

        for (index = 0; index < sceneTokens.length; ++index) {
            if (sceneTokens[index].equals("unit")) {
                unitPath = "/script/unit/" + sceneTokens[index + 1];
                SceneParser.parseUnit(readTextFile(unitPath + ".txt"), sceneTokens[index + 1]);
            }
        }

        SceneParser.parseScene(sceneTokens, sceneName);
    }

    // 读取资源文本，按逗号切分；分号单独成为一个 ";" 元素
    static String[] readTextFile(String path) {
        String[] result = null;
        int count = 0;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try {
            InputStream inputStream = GameDataLoader.class.getResourceAsStream(path);
            int value;
            while ((value = inputStream.read()) != -1) {
                buffer.write(value);
            }

            byte[] bytes = buffer.toByteArray();
            buffer.reset();
            // 去掉 UTF-8 BOM
            if (bytes[0] == -17 && bytes[1] == -69 && bytes[2] == -65) {
                // Blanking the three mark bytes to spaces, rather than removing them, keeps the
                // array length, and the later trim removes them from the first token.
                bytes[0] = 32;
                bytes[1] = 32;
                bytes[2] = 32;
            }

            for (value = 0; value < bytes.length; ++value) {
                // Line breaks become spaces, so a token that spans lines keeps a space at the
                // break, and spaces at its ends are trimmed.
                if (bytes[value] == '\r' || bytes[value] == '\n') {
                    bytes[value] = ' ';
                }

                if (bytes[value] == ',') {
                    ++count;
                }

                if (bytes[value] == ';') {
                    count += 2;
                }
            }

            result = new String[count];
            count = 0;

            for (value = 0; value < bytes.length; ++value) {
                if (bytes[value] == ',') {
                    result[count++] = new String(buffer.toByteArray(), "UTF-8").trim();
                    buffer.reset();
                } else if (bytes[value] == ';') {
                    result[count++] = new String(buffer.toByteArray(), "UTF-8").trim();
                    result[count++] = ";";
                    buffer.reset();
                } else {
                    buffer.write(bytes[value]);
                }
            }

            inputStream.close();
            buffer.close();
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Fills images[i] from prefix+i+".png" in order; the first failure stops the loop and leaves
     * later slots untouched.
     */
    public static void loadImageSet(String prefix, Image[] images) {
        int i = 0;
        try {

            while (i < images.length) {
                images[i] = Image.createImage(prefix + i + ".png");
                i++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null instead of throwing when the image cannot be created.
     */
    public static Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(path + ".png");
        } catch (Exception e) {
        }

        return image;
    }

    /**
     * For type "midi", creates and realizes players for path0.mid through path7.mid and appends
     * them to soundPlayers; a failure stops the loop and keeps players already added.
     */
    public final void loadMidi(String path, String type) {
        Player player = null;

        InputStream inputStream = null;
        try {
            int index = 0;

            while (index < 8) {
                if (type.equals("midi")) {
                    inputStream = getClass().getResourceAsStream(path + index + ".mid");
                    player = Manager.createPlayer(inputStream, "audio/midi");
                    player.realize();
                    soundPlayers.addElement(player);
                }
                index++;
            }

            inputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * The sprite's frame data comes from /animation/<name>.sprite and its picture from the
     * matching .png.
     */
    public static FightBar createSprite(String name) {
        return new FightBar("/animation/" + name + ".sprite", "/animation/" + name + ".png");
    }

    public static FightBar createSpriteWithImage(String name, Image image) {
        return new FightBar("/animation/" + name + ".sprite", image);
    }

    /**
     * Only empties the slots; the array keeps its length.
     */
    public static void clearImages(Image[] images) {
        int i = 0;

        while (i < images.length) {
            images[i] = null;
            ++i;
        }
    }

    /**
     * Adding the name right after the sprite keeps the sprite-then-name pairing of spriteList.
     */
    public static void addSprite(String name, Image image, int x, int y) {
        FightBar sprite = createSpriteWithImage(name, image);
        sprite.setPositionX(x);
        sprite.setPositionY(y);
        spriteList.addElement(sprite);
        spriteList.addElement(name);
    }
}
