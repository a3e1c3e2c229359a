/*
 * Builds an animation sprite from either an image path or an already loaded image, reading the
 * frame width and height from a text file, and adds setters that move one axis while keeping the
 * other coordinate.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// 一个精灵：/animation/<名>.sprite 给出帧宽与帧高，图片切成这些帧
public final class FightBar extends Sprite {

    // imagePath 以 ".png" 结尾；loadImage 自己加上它
    public FightBar(String spritePath, String imagePath) {
        // Drops the last four characters, so "bar.png" becomes "bar"; a path shorter than four
        // characters throws.
        this(spritePath, GameDataLoader.loadImage(imagePath.substring(0, imagePath.length() - 4)));
    }

    public FightBar(String spritePath, Image image) {
        super(image);
        String[] frameSize = GameDataLoader.readTextFile(spritePath);
        // The first two entries must be whole numbers, width then height.
        setImage(image, Integer.parseInt(frameSize[0]), Integer.parseInt(frameSize[1]));
    }

    public void setPositionX(int x) {
        setPosition(x, getY());
    }

    public void setPositionY(int y) {
        setPosition(getX(), y);
    }

    public void setX(int x) {
        setPositionX(x);
    }

    public void setY(int y) {
        setPositionY(y);
    }
}
