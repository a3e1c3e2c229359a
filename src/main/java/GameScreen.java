/*
 * Shows five opening questions and then the current map on a full-screen canvas. showNotify sets
 * everything up once and starts a thread that bumps transitionStep and repaints every 100 ms,
 * which drives the tile animation. keyPressed records each key bit in KeyMask; while questions
 * remain, bits 1024 to 8192 pick answers and add to a stat bonus. After the fifth answer,
 * keyPressed starts the mission through scene.resetScene. The static accessors take the game as an
 * argument so other classes can read and replace its fields.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// 游戏画面：开场五问，然后是当前地图
public final class GameScreen extends Canvas implements Runnable, DataSource {

    private final Midlet midlet;
    GameDataLoader scriptPlayer;
    Scene scene;

    String[] leftTeam, rightTeam, savedTeam;
    int screenWidth, screenHeight;
    Image[] mainMenu = new Image[1];
    Image[] face = new Image[1];
    Image[] mapInterface = new Image[1];
    Image[] fightInterface = new Image[1];
    Image[] runMenu = new Image[1];
    Image[] command = new Image[1];
    Image[] backgrounds = new Image[1];
    int backgroundIndex;
    FightBar[] faces = new FightBar[3];
    FightBar zhouyu, xiaoqiao, diaochan;
    HeroItem[] items, medicines, scrolls, throwables;
    // 开场问答加的点数：攻、防、敏、血、法
    int[] statBonuses = new int[5];
    /**
     * True only while resetScene runs after the fifth answer, so code it calls can tell through
     * isMissionActive that the mission is starting.
     */
    boolean missionActive;
    String pendingScript, nextScript;
    boolean inFight;
    // 场景开始后的节拍，动画图块按它换帧
    int transitionStep;
    // 正在问的开场问题；5 表示已进入地图
    int question;

    public GameScreen(Midlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    // 第一次显示时开始游戏：取 Midlet 的读取器，读按键，载入资源
    protected void showNotify() {
        // The canvas can be shown again after being hidden; this check keeps setup and the timer
        // thread from running a second time.
        if (scene != null) {
            return;
        }
        screenWidth = getWidth();
        screenHeight = getHeight();
        scriptPlayer = midlet.scriptPlayer;
        // The loader gets the platform name before the scene is created and the timer starts.
        scriptPlayer.loadKeys(System.getProperty("microedition.platform"));
        scene = new BattleSetup(this);
        scene.initScene();
        new Thread(this).start();
    }

    public void run() {
        // Runs until the process ends, and an interrupt only cuts one sleep short; at 100 ms a
        // step, transitionStep rises about ten times a second.
        while (true) {
            transitionStep++;
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void keyPressed(int keyCode) {
        int bit = KeyMask.keyToBit(keyCode);
        KeyMask.setKeyState(KeyMask.keyState | bit);
        // 按 1 到 4 回答开场问题
        for (int answer = 0; answer < 4 && question < 5; answer++) {
            if (bit == 1024 << answer) {
                // heroOrders holds stat numbers 1 to 5, so minus one gives the index in
                // statBonuses; keys 4, 1, 2, 3, 3 end with {0, 1, 1, 1, 2}.
                statBonuses[Menus.heroOrders[question][answer] - 1]++;
                question++;
                if (question == 5) {
                    missionActive = true;
                    scene.resetScene();
                    missionActive = false;
                }
            }
        }
        repaint();
    }

    protected void keyReleased(int keyCode) {
        KeyMask.releaseKey(keyCode);
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        g.setColor(0xffffff);
        // Question text wraps to the screen width less 8 pixels on each side; the first choice
        // sits where a next question line would be, 10 pixels lower, at x 24.
        if (question < 5) {
            String[] lines = GameUtil.wrapText(Menus.introQuestions[question], getWidth() - 16);
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 8, 30 + i * lineHeight, Graphics.TOP | Graphics.LEFT);
            }
            for (int i = 0; i < 4; i++) {
                g.drawString(Menus.heroChoices[question][i], 24, 40 + (lines.length + i) * lineHeight, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }
        paintMap(g);
    }

    private void paintMap(Graphics g) {
        // Tiles are numbered row by row across the tileset image, so tile t is cut from column t %
        // columns and row t / columns.
        int columns = MapState.mapImage.getWidth() / MapState.tileWidth;
        for (int layer = 0; layer < MapState.layerCount; layer++) {
            for (int x = 0; x < MapState.mapWidth; x++) {
                for (int y = 0; y < MapState.mapHeight; y++) {
                    int tile = MapState.tiles[layer][x][y];
                    // Numbers above 1000 name animation tile - 1001 as {frame count, first tile,
                    // steps per frame, ...}; with {2, 0, 5}, step 7 gives 7 / 5 % 2 = 1, so tile 1
                    // is drawn.
                    if (tile > 1000) {
                        int[] animation = MapState.animations[tile - 1001];
                        tile = animation[1] + transitionStep / animation[2] % animation[0];
                    }
                    // Negative tiles, such as -1 in upper layers, leave the cell to the layers
                    // drawn before.
                    if (tile >= 0) {
                        g.drawRegion(MapState.mapImage, tile % columns * MapState.tileWidth, tile / columns * MapState.tileHeight,
                                MapState.tileWidth, MapState.tileHeight, Sprite.TRANS_NONE,
                                x * MapState.tileWidth - Constants.scrollX, y * MapState.tileHeight - Constants.scrollY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        // spriteList holds each sprite followed by its name, so only even indexes are drawn; they
        // paint over every tile layer.
        for (int i = 0; i < GameDataLoader.spriteList.size(); i += 2) {
            ((FightBar) GameDataLoader.spriteList.elementAt(i)).paint(g);
        }
        // The panel image goes on last, over the map and the sprites.
        g.drawImage(mapInterface[0], Constants.clipX, Constants.clipY, Graphics.TOP | Graphics.LEFT);
    }

    static void refreshScreen(GameScreen game) {
        game.repaint();
    }

    static void resetTransition(GameScreen game) {
        // Step 0 puts every animated tile back on its first frame.
        game.transitionStep = 0;
    }

    static String[] getLeftTeam(GameScreen game) {
        return game.leftTeam;
    }

    static void setLeftTeam(GameScreen game, String[] team) {
        game.leftTeam = team;
    }

    static String[] getRightTeam(GameScreen game) {
        return game.rightTeam;
    }

    static void setRightTeam(GameScreen game, String[] team) {
        game.rightTeam = team;
    }

    static String[] getSavedTeam(GameScreen game) {
        return game.savedTeam;
    }

    static int getScreenWidth(GameScreen game) {
        return game.screenWidth;
    }

    static int getScreenHeight(GameScreen game) {
        return game.screenHeight;
    }

    static Image[] getMainMenuImages(GameScreen game) {
        return game.mainMenu;
    }

    static Image[] getFaceImages(GameScreen game) {
        return game.face;
    }

    static Image[] getMapInterfaceImages(GameScreen game) {
        return game.mapInterface;
    }

    static Image[] getFightInterfaceImages(GameScreen game) {
        return game.fightInterface;
    }

    static Image[] getRunMenuImages(GameScreen game) {
        return game.runMenu;
    }

    static Image[] getCommandImages(GameScreen game) {
        return game.command;
    }

    static Image[] getBackgrounds(GameScreen game) {
        return game.backgrounds;
    }

    static int getBackgroundIndex(GameScreen game) {
        return game.backgroundIndex;
    }

    static FightBar[] getFaces(GameScreen game) {
        return game.faces;
    }

    static FightBar getZhouyu(GameScreen game) {
        return game.zhouyu;
    }

    static void setZhouyu(GameScreen game, FightBar sprite) {
        game.zhouyu = sprite;
    }

    static FightBar getXiaoqiao(GameScreen game) {
        return game.xiaoqiao;
    }

    static void setXiaoqiao(GameScreen game, FightBar sprite) {
        game.xiaoqiao = sprite;
    }

    static FightBar getDiaochan(GameScreen game) {
        return game.diaochan;
    }

    static void setDiaochan(GameScreen game, FightBar sprite) {
        game.diaochan = sprite;
    }

    static HeroItem[] getItems(GameScreen game) {
        return game.items;
    }

    static void setItems(GameScreen game, HeroItem[] list) {
        game.items = list;
    }

    static void setMedicines(GameScreen game, HeroItem[] list) {
        game.medicines = list;
    }

    static void setScrolls(GameScreen game, HeroItem[] list) {
        game.scrolls = list;
    }

    static void setThrowables(GameScreen game, HeroItem[] list) {
        game.throwables = list;
    }

    static int[] getStatBonuses(GameScreen game) {
        return game.statBonuses;
    }

    static boolean isMissionActive(GameScreen game) {
        return game.missionActive;
    }

    static String getPendingScript(GameScreen game) {
        return game.pendingScript;
    }

    static void setPendingScript(GameScreen game, String script) {
        game.pendingScript = script;
    }

    static String getNextScript(GameScreen game) {
        return game.nextScript;
    }

    static void setNextScript(GameScreen game, String script) {
        game.nextScript = script;
    }

    static void setInFight(GameScreen game, boolean fighting) {
        game.inFight = fighting;
    }
}
