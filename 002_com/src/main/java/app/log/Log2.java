/*
 * Static front end for logging. Each helper picks a numeric level (0 info, 1 debug, 2 warn, 4
 * error) and joins tag and text as "tag, text". It forwards to the current LogSink only when the
 * level is at or above logLevel. Calls without a throwable use logMessage and the rest use
 * logThrowable.
 */
package app.log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wraps the underlying LogSink. Use {@link #setLogSink(LogSink)} to configure the actual Sink instance.
 * Use {@link #setLogLevel(int)} to set the logging level.
 */
public abstract class Log2 {
    /**
     * Starts as a sink that drops everything, so calls made before setLogSink are lost.
     */
    private static LogSink logSink = new EmptyLogSink();
    private static HashMap<Integer, Long> lastLogTimes = new HashMap<Integer, Long>();
    private static HashMap<Integer, String> levelNames = new HashMap<Integer, String>();
    private static final Integer invalidLevel = -1;
    private static AtomicInteger nextId = new AtomicInteger(1);
    /**
     * Minimum level that is passed on. 0 lets every level through, while 4 passes only levels 4
     * and 5.
     */
    private static int logLevel = 0;

    /**
     * Replaces the sink that receives all log entries.
     * @param newSink the sink to use
     */
    public static void setLogSink(LogSink newSink) {
        logSink = newSink;
    }

    // WARN
    public static void warnTagged(String tag, String text)
    {
        // For example, tag "Net" and text "timeout" become "Net, timeout".
        writeMessage(2, tag + ", " + text);
    }

    public static void warnThrowable(String txt, Throwable e)
    {
        writeEntry(2, txt, e);
    }

    public static void warnTaggedThrowable(String tag, String text, Throwable e)
    {
        writeEntry(2, tag + ", " + text, e);
    }

    // INFO
    public static void infoTagged(String tag, String text)
    {
        writeMessage(0, tag + ", " + text);
    }

    public static void infoTaggedThrowable(String tag, String text, Throwable e)
    {
        writeEntry(0, tag + ", " + text, e);
    }

    // DEBUG
    public static void debugTagged(String tag, String text)
    {
        writeMessage(1, tag + ", " + text);
    }

    public static void debugTaggedAlt(String tag, String text)
    {
        writeMessage(1, tag + ", " + text);
    }

    public static void debugTaggedThrowable2(String tag, String text, Throwable e)
    {
        writeEntry(1, tag + ", " + text, e);
    }

    public static void debugTaggedThrowable(String tag, String text, Throwable e)
    {
        writeEntry(1, tag + ", " + text, e);
    }

    // ERRORS
    public static void errorTaggedThrowable(String tag, String text, Throwable e)
    {
        writeEntry(4, tag + ", " + text, e);
    }
    public static void errorTaggedAlt(String tag, String text)
    {
        writeMessage(4, tag + ", " + text);
    }
    public static void errorThrowable(Throwable e)
    {
        writeThrowable(4, e);
    }

    public static void writeMessage(int level, String text)	{
        if (level >= logLevel)
            logSink.logMessage(level, text);
    }

    public static void writeThrowable(int level, Throwable e) {
        // Passes empty text, so with FileLogSink the entry is just the stamp followed by the stack
        // trace.
        if (level >= logLevel)
            logSink.logThrowable(level, "", e);
    }

    public static void writeEntry(int level, String text, Throwable e) {
        if (level >= logLevel)
            logSink.logThrowable(level, text, e);
    }

    public static void setLogLevel(int l) {
        // Out-of-range values are warned about but still stored. The warning is filtered by the
        // old level, because the assignment comes after it. A value above 5 blocks every level,
        // and a negative one passes all.
        if (l < 0 || l > 5)
            writeMessage(2, "set log level as " + l);
        logLevel = l;
    }
}
