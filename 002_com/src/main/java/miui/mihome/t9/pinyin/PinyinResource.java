package miui.mihome.t9.pinyin;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * An index file of the files folder (as the pinyin of each Chinese character), read whole: the
 * value of a table, row and column.
 */
class PinyinResource {
    private IndexFile mFile;

    PinyinResource(Context context, String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            mFile = IndexFile.read(in);
        }
    }

    /** Null outside the tables. */
    Object get(int table, int row, int column) {
        if (mFile == null || table < 0 || table >= mFile.entries.length) {
            return null;
        }
        String[][] values = mFile.entries[table].values;
        if (row < 0 || row >= values.length || column < 0 || column >= values[row].length) {
            return null;
        }
        return values[row][column];
    }

    void close() throws IOException {
        mFile = null;
    }
}
