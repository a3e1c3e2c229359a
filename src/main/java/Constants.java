// 对话框的位置与大小，地图界面的裁剪区，以及换地图时清零的光标与回合状态
public final class Constants {

    // 对话框：左、上、宽、高
    static final int GRID_X = 8;
    static final int GRID_Y = 148;
    static final int WRAP_WIDTH = 160;
    static final int GRID_HEIGHT = 64;

    /**
     * Scroll offsets are subtracted from each tile's drawing position in GameScreen.paintMap, so
     * raising scrollX moves the map left.
     */
    static int cursorX, cursorY, scrollX, scrollY;
    static int selectedIndex, selectedItem, turnCount, selectedUnit;
    static boolean inFight;

    /**
     * Set through setClip; paintMap draws the map panel at clipX, clipY.
     */
    static int clipX, clipY, clipWidth, clipHeight;

    static void setClip(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }
}
