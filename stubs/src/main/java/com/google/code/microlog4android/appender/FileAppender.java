// Stand-in for the microlog4android logging library: writes the log lines to a file while open.
// A file name without a folder is taken below external storage.
package com.google.code.microlog4android.appender;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FileAppender {
    private String mFileName = "microlog.txt";
    private boolean mAppend;
    private Writer mWriter;

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setAppend(boolean append) {
        mAppend = append;
    }

    public synchronized void open() throws IOException {
        File file = new File(mFileName);
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), mFileName);
        }
        mWriter = new FileWriter(file, mAppend);
    }

    public synchronized void doLog(String line) {
        if (mWriter == null) {
            return;
        }
        try {
            mWriter.write(line);
            mWriter.write('\n');
        } catch (IOException e) {
            android.util.Log.w("FileAppender", "cannot write the log", e);
        }
    }

    public synchronized void close() throws IOException {
        if (mWriter != null) {
            mWriter.close();
            mWriter = null;
        }
    }
}
