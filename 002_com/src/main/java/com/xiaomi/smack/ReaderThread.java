package com.xiaomi.smack;

import java.io.IOException;

class ReaderThread extends Thread {
    final XmppBoshConnection connection;
    private Thread thread = this;
    private int bufferSize = 1024;

    ReaderThread(XmppBoshConnection boshConnection) {
        this.connection = boshConnection;
    }

    /**
     * Content read here is discarded; an IOException ends the thread without reporting.
     */
    public void run() {
        try {
            char[] buffer = new char[this.bufferSize];
            // Drains the reader until this thread is replaced or the connection is done.
            while (this.connection.readerConsumer == this.thread && !this.connection.done) {
                this.connection.reader.read(buffer, 0, this.bufferSize);
            }
        } catch (IOException e) {
        }
    }
}
