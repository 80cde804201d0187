// Stand-in for the microlog4android logging library: the one logger of the process.
package com.google.code.microlog4android;

public class LoggerFactory {
    private static final Logger ROOT = new Logger();

    private LoggerFactory() {
    }

    public static Logger getLogger() {
        return ROOT;
    }
}
