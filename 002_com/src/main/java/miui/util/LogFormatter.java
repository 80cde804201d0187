/*
 * Appends one formatted log record to a caller-supplied buffer: timestamp, level, tag, process id,
 * message and an optional stack trace, ended by a carriage return, in the layout "MM-dd
 * HH:mm:ss.SSS L/tag(pid):msg".
 */
package miui.util;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import miui.text.util.MiuiDateFormat;

public class LogFormatter {
    private static final Object sLock = new Object();

    public static void appendLog(Context context, StringBuilder logTmp, String level, String tag, String msg, Throwable tr) {
        // The static lock serializes appends from all callers, so records written to one shared
        // builder do not interleave; the context argument is not read.
        synchronized (sLock) {
            if (logTmp != null) {
                // A new date formatter is built on every call.
                logTmp.append(new MiuiDateFormat("MM-dd HH:mm:ss.SSS").format(new Date()));
                logTmp.append(' ');
                logTmp.append(level);
                logTmp.append('/');
                logTmp.append(tag);
                logTmp.append('(');
                logTmp.append(android.os.Process.myPid());
                logTmp.append(')');
                logTmp.append(':');
                logTmp.append(msg);
                if (tr != null) {
                    logTmp.append(':');
                    // The stack trace follows a second colon after the message.
                    logTmp.append(Log.getStackTraceString(tr));
                }
                logTmp.append('\r');
            }
        }
    }
}
