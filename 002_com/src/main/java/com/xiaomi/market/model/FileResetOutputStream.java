/*
 * Writes go to a file; reset empties it by closing the current stream, deleting the file and
 * opening a fresh FileOutputStream at the same path.
 */
package com.xiaomi.market.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileResetOutputStream extends ResettableOutputStream {
    final Connection connection; 

    private File file;

    public FileResetOutputStream(Connection connection,File file) throws FileNotFoundException {
        super(connection,new FileOutputStream(file));
        this.connection = connection;
        this.file = file;
    }

    @Override
    public void reset() {
        try {
            delegate.close();
        } catch (IOException e) {
        }
        file.delete();
        // Close and reopen failures are swallowed; a failed reopen leaves delegate on the closed
        // stream.
        try {
            delegate = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
        }
    }
}
