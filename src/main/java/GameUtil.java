/*
 * Static helpers for game code: integer math, bounded random numbers, small array and Vector
 * utilities, and text measuring and layout using font and lineHeight, which come from DataSource.
 * Apart from one shared Random and the message string that drawMessage prints, the methods keep
 * nothing between calls; WordPicker builds on randomInRange, boxInt and unboxInt.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameUtil implements DataSource {

    /**
     * Shared by every randomInRange call.
     */
    private static Random random = new Random();

    private static String message = "";

    public static int abs(int x) {
        if (x < 0) {
            return -x;
        } else {
            return x;
        }
    }

    /**
     * Splits a linear index into {column, row} for rows of divisor cells: divisor 4 and index 10
     * give {2, 2}.
     */
    public static int[] divideIndex(int divisor, int index) {
        int[] result = new int[2];
        if (index < divisor) {
            result[0] = index;
            result[1] = 0;
        } else {
            result[0] = index % divisor;
            result[1] = index / divisor;
        }
        return result;
    }

    /**
     * The unsigned shift clears the sign bit so the modulo is never negative; both ends are
     * included, so (0, 100) yields 101 possible values.
     */
    public static int randomInRange(int lo, int hi) {
        return (random.nextInt() >>> 1) % ((hi + 1) - lo) + lo;
    }

    public static void clearArray(int[] arr, int value) {
        for (int i = 0; i < arr.length; i++) {
            arr[i] = 0;
        }
    }

    public static void fillGrid(int[][] grid, int value) {
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                grid[i][j] = -1;
            }
        }
    }

    public static void copyGrid(int[][] dst, int[][] src) {
        for (int i = 0; i < src.length; i++) {
            System.arraycopy(src[i], 0, dst[i], 0, dst[i].length);
        }
    }

    /**
     * An empty array returns true.
     */
    public static boolean allEqualTo(int[] arr, int value) {
        boolean result = false;
        int count = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == value) {
                count++;
            }
        }

        if (count == arr.length) {
            result = true;

        }
        return result;
    }

    /**
     * In-place insertion sort; equal values keep their order.
     */
    public static void sortAscending(int[] arr) {
        for (int i = 1; i < arr.length; i++) {
            int j = i;
            while (j > 0 && arr[j] < arr[j - 1]) {
                int temp = arr[j];
                arr[j] = arr[j - 1];
                arr[j - 1] = temp;
                j--;
            }

        }
    }

    // value * multiplier / divisor, computed with 10 fractional bits
    public static int scaleFixed(int value, int divisor, int multiplier) {
        // value * multiplier must stay within about plus or minus 2^21 or the shifted product
        // overflows; (3, 4, 2) gives 6144 / 4 = 1536, shifted back to 1.
        return (value << 10) * multiplier / divisor >> 10;
    }

    public static Integer boxInt(int value) {
        return new Integer(value);
    }

    public static int unboxInt(Integer value) {

        return value.intValue();
    }

    public static Integer parseBoxedInt(String str) {
        return boxInt(Integer.parseInt(str));
    }

    /**
     * Yields 0 through limit, then wraps to 0.
     */
    public static int advanceOrReset(int value, int limit) {
        if (value < limit) {
            value++;
        } else {
            value = 0;
        }

        return value;
    }

    /**
     * Increments only inside [min, max), so it stops at max.
     */
    public static int stepWithin(int value, int min, int max) {
        if (value < max && value >= min) {
            value++;
        }
        return value;
    }

    public static int squaredSum(int unused1, int unused2, int a, int b) {
        return a * a + b * b;
    }

    public static int divideRounded(int numerator, int denominator) {
        // Adds 1 when the remainder exceeds half the denominator: 18 / 5 gives 4, 17 / 5 gives 3.
        return numerator / denominator + (numerator % denominator > denominator / 2 ? 1 : 0);
    }

    /**
     * Returns the first match if first is true, otherwise the last; -1 if ch is absent.
     */
    public static int findCharIndex(String str, char ch, boolean first) {
        int result = -1;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ch) {
                result = i;
                if (first) {
                    break;
                }

            }
        }
        return result;
    }

    /**
     * Breaks str into lines narrower than maxWidth in the font, ignoring word boundaries.
     */
    public static String[] wrapText(String str, int maxWidth) {
        Vector lines = new Vector(10, 1);

        int lineWidth = 0;
        int lineCharCount = 0;
        int lineStartIndex = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            int charWidth = font.charWidth(ch);
            lineWidth += charWidth;
            lineCharCount++;
            // The char that reaches maxWidth starts the next line, and i-- makes the loop measure
            // it again. With 6-pixel chars and maxWidth 20 the fourth reaches 24, so chars 0 to 2
            // form a line.
            if (lineWidth >= maxWidth) {
                lines.addElement(str.substring(i - lineCharCount + 1, i));
                lineStartIndex += lineCharCount - 1;
                lineCharCount = 0;
                lineWidth = 0;
                i--;
            }
        }

        // The rest becomes the last line; an empty str yields an empty array.
        if (lineStartIndex < str.length()) {
            lines.addElement(str.substring(lineStartIndex, str.length()));
        }

        String[] result = new String[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            result[i] = (String) lines.elementAt(i);
        }
        return result;
    }

    /**
     * Result is {horizontal centre, top of first row, row count, gap between rows}.
     */
    public static int[] computeGridCell(int left, int top, int width, int height) {
        int[] result = new int[4];
        int rows = height / lineHeight;
        int spacing = (height - rows * lineHeight) / (rows + 1);
        // Gaps under 4 pixels drop a row: height 100 and lineHeight 16 give 6 rows with gap 0, so
        // 5 rows are used with gap 20 / 6 = 3.
        if (spacing < 4) {
            rows--;
            spacing = (height - rows * lineHeight) / (rows + 1);
        }
        result[0] = left + width / 2;
        result[1] = top + spacing;
        result[2] = rows;
        result[3] = spacing;
        return result;
    }

    /**
     * Returns {x, y, width, height} of a box with 8 pixels of padding on each side and 4-pixel
     * gaps around the lines.
     */
    public static int[] computeBubbleBounds(String text, int x, int y, int maxWidth, boolean centered) {
        int[] result = new int[4];
        int totalWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            totalWidth += font.charWidth(ch);
        }
        // Ceiling division: total 130 with maxWidth 50 gives 3 lines; empty text gives 0 lines and
        // a height of 4.
        int lineCount = totalWidth / maxWidth;
        if (totalWidth % maxWidth != 0) {
            lineCount++;
        }
        // Only a single centred line keeps its own width.
        if (lineCount != 1 || !centered) {
            totalWidth = maxWidth;
        }
        result[0] = x - 8;
        result[1] = y + 4;
        result[2] = totalWidth + 16;
        result[3] = lineHeight * lineCount + 4 * (lineCount + 1);
        return result;
    }

    public static boolean isAllDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch > '9' || ch < '0') {
                return false;
            }
        }
        return true;
    }

    public static boolean endsWithPercent(String str) {
        boolean result = false;
        // An empty string throws StringIndexOutOfBoundsException.
        char ch = str.charAt(str.length() - 1);
        if (ch == '%') {
            result = true;
        }
        return result;
    }

    public static int getIntAt(Vector vector, int index) {
        return ((Integer) vector.elementAt(index)).intValue();
    }

    public static void addAllArray(Vector vector, Object[] array) {
        for (int i = 0; i < array.length; i++) {
            vector.addElement(array[i]);
        }
    }

    public static void addAllVector(Vector dst, Vector src) {
        for (int i = 0; i < src.size(); i++) {
            dst.addElement(src.elementAt(i));
        }
    }

    public static String getStringAt(Vector vector, int index) {
        return (String) vector.elementAt(8);
    }

    public static int countOccurrences(Vector vector, Object value) {
        int count = 0;
        for (int i = 0; i < vector.size(); i++) {
            if (vector.elementAt(i).equals(value)) {
                count++;
            }
        }
        return count;
    }

    public static void drawMessage(Graphics g) {
        g.setColor(0x0);
        g.drawString(message, 0, 20, Graphics.TOP | Graphics.LEFT);
    }
}
