/*
 * Holds lines of text tagged with a group id and a sequence number, wraps them to the layout width
 * and hands them out one page at a time. Rows are collected with addRow, turned into a fixed table
 * once by buildRows, and then read by repeated nextRowGroup calls until it returns null. The
 * layout values are static and shared by every instance.
 */
import java.util.Vector;

public final class StringTable implements DataSource {

    private Vector pendingRows;   // 待拆分的行数据：先收集，再建矩阵
    private String[][] rows;
    private int cursor;

    static int centerX = -1;
    static int firstLineY = -1;
    private static int linesPerPage = -1;
    static int lineSpacing = -1;

    public StringTable() {
        this.pendingRows = new Vector();
        // The -1 values mean the layout has not been computed yet, so GameUtil.computeGridCell
        // runs only for the first instance.
        if (centerX == -1 && firstLineY == -1 && linesPerPage == -1 && lineSpacing == -1) {
            int[] grid = GameUtil.computeGridCell(Constants.GRID_X, Constants.GRID_Y, Constants.WRAP_WIDTH, Constants.GRID_HEIGHT);
            centerX = grid[0];
            firstLineY = grid[1];
            linesPerPage = grid[2];
            lineSpacing = grid[3];
        }
    }

    static StringTable fromIndex(int index) {
        return (StringTable) GameDataLoader.pendingRecords.elementAt(index);
    }

    /**
     * Only valid before buildRows, which sets pendingRows to null.
     */
    final void addRow(int groupId, int second, String text) {
        pendingRows.addElement(GameUtil.boxInt(groupId));
        pendingRows.addElement(GameUtil.boxInt(second));
        pendingRows.addElement(text);
    }

    /**
     * Each wrapped line copies the id and sequence of its source row, so a text that wraps into
     * three lines becomes three rows with the same id.
     */
    final void buildRows() {
        int sourceRow = -1;
        Vector wrapped = new Vector();
        // 先按宽度拆成多行
        for (int i = 2; i < pendingRows.size(); i += 3) {
            String[] lines = GameUtil.wrapText((String) pendingRows.elementAt(i), Constants.WRAP_WIDTH);
            for (int j = 0; j < lines.length; j++) {
                wrapped.addElement(pendingRows.elementAt(i - 2));
                wrapped.addElement(pendingRows.elementAt(i - 1));
                wrapped.addElement(lines[j]);
            }
        }
        // 再填到二维数组，每行为 {编号, 序号, 文本}
        rows = new String[wrapped.size() / 3][3];
        for (int i = 0; i < wrapped.size(); i += 3) {
            sourceRow++;
            int id = GameUtil.unboxInt((Integer) wrapped.elementAt(i));
            int seq = GameUtil.unboxInt((Integer) wrapped.elementAt(i + 1));
            rows[sourceRow][0] = Integer.toString(id);
            rows[sourceRow][1] = Integer.toString(seq);
            rows[sourceRow][2] = (String) wrapped.elementAt(i + 2);
        }
        pendingRows = null;
    }

    /**
     * Looks at up to linesPerPage rows from the cursor and takes the text of those whose id
     * matches the first row's id, with that row's id and sequence at the front. For example, with
     * three lines per page and ids 1,1,2 it returns [1, seq, text, text] and moves the cursor
     * forward by 2. Returns null once every row has been consumed.
     */
    final Vector nextRowGroup() {
        Vector group = new Vector();
        String currentId;
        int consumed = 0;

        if (cursor >= rows.length) {
            return null;
        }

        currentId = rows[cursor][0];
        group.addElement(GameUtil.boxInt(Integer.parseInt(rows[cursor][0])));
        group.addElement(GameUtil.boxInt(Integer.parseInt(rows[cursor][1])));

        for (int i = cursor; i < linesPerPage + cursor && i < rows.length; i++) {
            if (currentId.equals(rows[i][0])) {
                group.addElement(rows[i][2]);
                consumed++;
            }
        }

        cursor += consumed;
        return group;
    }

}
