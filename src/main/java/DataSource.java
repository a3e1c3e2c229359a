/*
 * Shares one default font and its line height as interface constants, computed once when the
 * interface is first loaded.
 */
import javax.microedition.lcdui.Font;

// 文字排版所用的字体与行高
public interface DataSource {

    Font font = Font.getDefaultFont();

    int lineHeight = font.getHeight();
}
