/*
 * Receiver of leveled log text, with or without a throwable.
 */
package app.log;

public interface LogSink {
    public void logThrowable(int level, String text, Throwable e);
    public void logMessage(int level, String text);
}
