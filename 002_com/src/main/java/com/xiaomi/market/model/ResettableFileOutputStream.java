/*
 * Gives a connection a file output stream that can be restarted: reset drops the written bytes and
 * reopens the same File empty.
 */
package com.xiaomi.market.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes to a file; reset() discards what was written and starts the file over.
 */
public class ResettableFileOutputStream extends WrappedOutputStream {
    private File mFile;

    public ResettableFileOutputStream(Connection connection, File file) throws FileNotFoundException {
        super(connection, new FileOutputStream(file));
        mFile = file;
    }

    /**
     * The old stream is closed before the file is deleted, and a new stream on the same path
     * follows.
     */
    @Override
    public void reset() {
        try {
            out.close();
        } catch (IOException e) {
        }
        mFile.delete();
        try {
            out = new FileOutputStream(mFile);
        } catch (FileNotFoundException e) {
        }
    }
}
