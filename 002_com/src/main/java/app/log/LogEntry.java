/*
 * One queued log line: level, stamped text, optional throwable and the creating sink.
 */
package app.log;

class LogEntry {
    final FileLogSink owner;
    public int level;
    public String text;
    public Throwable throwable;

    LogEntry(FileLogSink logSink, int level, String text, Throwable throwable) {
        owner = logSink;
        this.level = level;
        this.text = text;
        this.throwable = throwable;
    }
}
