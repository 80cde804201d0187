package miui.mihome.t9.pinyin;

import java.io.DataInput;
import java.io.IOException;

/**
 * One table of an index file: a row count and a column count, then the values row by row as
 * modified UTF-8 strings.
 */
class IndexEntry {
    final String[][] values;

    private IndexEntry(String[][] values) {
        this.values = values;
    }

    static IndexEntry read(DataInput din) throws IOException {
        int rows = din.readInt();
        int columns = din.readInt();
        String[][] values = new String[rows][columns];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                values[row][column] = din.readUTF();
            }
        }
        return new IndexEntry(values);
    }
}
