// Stand-in for the microlog4android logging library (not served by any registry): a logger that
// hands each entry, with its level and the client id, to its appenders. Called members only.
package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.FileAppender;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    private final List<FileAppender> mAppenders = new ArrayList<FileAppender>();
    private String mClientID = "";

    Logger() {
    }

    public void setClientID(String clientID) {
        mClientID = clientID == null ? "" : clientID;
    }

    public void addAppender(FileAppender appender) {
        mAppenders.add(appender);
    }

    public void removeAllAppenders() {
        mAppenders.clear();
    }

    public FileAppender getAppender(int index) {
        return mAppenders.get(index);
    }

    private void log(String level, Object message, Throwable t) {
        StringBuilder line = new StringBuilder(mClientID).append(' ').append(level).append(' ')
                .append(message);
        if (t != null) {
            line.append('\n').append(android.util.Log.getStackTraceString(t));
        }
        for (FileAppender appender : mAppenders) {
            appender.doLog(line.toString());
        }
    }

    public void debug(Object message, Throwable t) {
        log("DEBUG", message, t);
    }

    public void info(Object message, Throwable t) {
        log("INFO", message, t);
    }

    public void warn(Object message, Throwable t) {
        log("WARN", message, t);
    }

    public void error(Object message, Throwable t) {
        log("ERROR", message, t);
    }

    public void fatal(Object message, Throwable t) {
        log("FATAL", message, t);
    }
}
