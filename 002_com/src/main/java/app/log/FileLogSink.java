/*
 * Formats log entries with a timestamp, queues them in a shared list, and hands a flush task to a
 * daemon worker that writes them to dated files through a microlog4android logger. configure2 must
 * run before logging, because until it creates the dispatcher logThrowable drops every entry. The
 * queue, logger, retention days and dispatcher are static, so all instances share them.
 */
package app.log;

import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.miui.selterix.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileLogSink implements LogSink {
    static Logger logger;
    /**
     * Days a dated log file is kept. OldLogFilter reads this value and configure2 overwrites it.
     */
    static int logRetentionDays = 2;
    /**
     * Synchronized because callers add entries from any thread while the worker thread removes
     * them from the front.
     */
    static List<LogEntry> pendingEntries = Collections.synchronizedList(new ArrayList<LogEntry>());
    /**
     * Names the daily files, and OldLogFilter parses names back with it, so both sides depend on
     * this one pattern.
     */
    static SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat displayTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss aaa");
    private static TaskDispatcher dispatcher;

    public String logDirName;
    private String mTag;
    private Context mContext;

    public void initialize(Context context, String logDir, String clientID) {
        configure2(context, logDir, logRetentionDays, clientID);
    }

    public void configure2(Context context, String logDir, int retentionDays, String clientID) {
        // Prefers the application context so the sink does not hold a shorter-lived context, and
        // falls back to the given one when it is null.
        mContext = context.getApplicationContext();
        if (mContext == null)
            mContext = context;
        logDirName = logDir;
        // LogFlushTask later casts the logger's first appender to FileAppender, so this
        // configuration must put a file appender first.
        PropertyConfigurator.getConfigurator(mContext).configure(R.raw.microlog);
        logger = LoggerFactory.getLogger();
        logger.setClientID(clientID);
        // A daemon worker does not keep the process alive while log writes are pending.
        dispatcher = new TaskDispatcher(true);
        logRetentionDays = retentionDays;
        mTag = clientID;
    }

    @Override
    public void logThrowable(int level, String text, Throwable e) {
        if (dispatcher != null) {
            if (e != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                // The full stack trace is appended to the text after a newline, and the throwable
                // is also kept on the entry.
                e.printStackTrace(pw);	// hope not slow here
                text = new StringBuilder(text).append("\n").append(sw.toString()).toString();
            }
            String stamp;
            // SimpleDateFormat is not thread-safe and logging may come from any thread, so
            // formatting locks on the shared instance.
            synchronized (displayTimeFormat) {
                stamp = displayTimeFormat.format(new Date());
            }
            // The stored text becomes the stamp, a space, then the message, for example "stamp
            // hello".
            pendingEntries.add(new LogEntry(this, level,
                    String.format("%1$s %2$s", stamp, text), e));
            // One flush task is queued per entry. A task that finds the list already drained by an
            // earlier task does nothing.
            dispatcher.dispatch(new LogFlushTask(this));
        }
    }

    @Override
    public void logMessage(int level, String text) {
        logThrowable(level, text, null);
    }

    /**
     * Maps levels to logger calls: 0 info, 1 debug, 2 warn, 4 error, 5 fatal, anything else info.
     * With fileStorage false, only warn still reaches the logger.
     */
    final void flushEntry(LogEntry ent, boolean fileStorage) {
        switch(ent.level) {
            case 0: // info
                if (fileStorage)
                    logger.info(ent.text, ent.throwable);
                break;
            case 1: // debug
                if (fileStorage)
                    logger.debug(ent.text, ent.throwable);
                break;
            case 2: // warn
                if (fileStorage)
                    logger.warn(ent.text, ent.throwable);
                logger.warn(ent.text, ent.throwable);
                break;
            case 4: // error
                if (fileStorage)
                    logger.error(ent.text, ent.throwable);
                break;
            case 5: // fatal
                if (fileStorage)
                    logger.fatal(ent.text, ent.throwable);
                break;
            default:
                if (fileStorage)
                    logger.info(ent.text, ent.throwable);
                break;
        }		
    }
}
