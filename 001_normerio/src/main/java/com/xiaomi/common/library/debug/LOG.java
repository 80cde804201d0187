/*
 * Routes messages to logcat with level filtering and can mirror them into a per-process file under
 * the log directory. Every logI, logD, logE and logF call ends in logInternal, which builds a
 * numbered line tagged with the calling class and method, prints it to logcat, and, while file
 * logging is on, appends a copy to the shared sPendingLogs queue. fileLogEnabled opens or closes
 * the file writer, and sFlushLogFile drains the queue into the writer every 15 seconds, turning
 * file logging off if a write fails. A crash handler and a periodic cleanup of old log files use
 * the same machinery.
 */
package com.xiaomi.common.library.debug;

import android.os.Environment;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.file.PathManager;
import com.xiaomi.common.library.thread.ThreadPool;
import com.xiaomi.common.library.utils.DevicesUtils;
import com.xiaomi.common.library.utils.PackageUtils;
import com.xiaomi.common.library.utils.ProcessUtils;
import com.xiaomi.common.library.utils.ThreadUtils;
import com.xiaomi.common.library.utils.TimeUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class LOG {
    /**
     * These are the levels passed to logInternal. FILE_ONLY matches no logcat branch there, so
     * such messages reach only the file queue; ALL is only ever a CURRENT_STATE value.
     */
    static public final int INFO = 0;
    static public final int DEBUG = 1;
    static public final int ERROR = 2;
    static public final int FILE_ONLY = 3;
    static public final int ALL = -1;

    /**
     * ALL or INFO enables all three logcat methods, DEBUG enables logD and logE, and ERROR enables
     * only logE. FILE_ONLY or any other value silences every logcat method, while logF still
     * writes to the file.
     */
    static public int CURRENT_STATE = CommonConstants.IS_DEBUG ? ALL : ERROR;

    /**
     * Sequence number shown in every line. It is incremented under the LOG class lock, so two
     * threads never get the same number.
     */
    static private int sLogCount = 0;

    static private final long FLUSH_INTERVAL = 15000;
    /**
     * Both are non-null only while file logging is on. sPendingLogs doubles as the on/off flag
     * that logF checks and as its own lock.
     */
    static private PrintWriter sFileLogWritter = null;
    static private LinkedList<String> sPendingLogs = null;

    /**
     * Copies the writer into a local before using it. The run drains every queued line in order
     * under the queue's lock, flushes, and reposts itself after FLUSH_INTERVAL. Once the writer
     * field is null, the next posted run returns at the first check and the chain ends.
     */
    static Runnable sFlushLogFile = new Runnable() {
        public void run() {
            PrintWriter writer = sFileLogWritter;
            if (writer == null) return;

            boolean flushOK = true;
            try {
                final LinkedList<String> logs = sPendingLogs;
                if (logs != null) {
                    synchronized (logs) {
                        while (!logs.isEmpty()) {
                            String log = logs.getFirst();
                            logs.removeFirst();
                            writer.println(log);
                        }
                    }
                }
                writer.flush();
                // PrintWriter does not throw on I/O failure, so checkError is the way to learn
                // that a write or flush failed.
                if (writer.checkError()) flushOK = false;
            }
            catch (Exception e) {
                flushOK = false;
            }

            if (flushOK) {
                ThreadPool.postOnWorkerDelayed(sFlushLogFile, (int) FLUSH_INTERVAL);
            }
            else {
                Log.e("LOG", "Unable to flush file log to disk, now disable it");
                // A failed flush stops the repost chain and turns file logging off on a worker
                // thread.
                fileLogEnabled(false, false);
            }
        }
    };

    /**
     * One reusable buffer per thread, so each message does not allocate a new builder.
     */
    static ThreadLocal<StringBuffer> sLocalLogBuilder = new ThreadLocal<StringBuffer>();

    static boolean needClear = true;

    private static void logInternal(int logLevel, String msg) {
        // In debug builds the stack of a new Throwable identifies the caller: index 0 is
        // logInternal, 1 is the public logX method, 2 is the code that called it. This holds
        // because logInternal is only reached directly from those methods. Release builds skip the
        // Throwable and use "N/A" as both tag and method.
        Throwable t = CommonConstants.IS_DEBUG ? new Throwable() : null;
        StackTraceElement[] elements = (t != null) ? t.getStackTrace() : null;
        String callerClassName = (t != null) ? elements[2].getClassName() : "N/A";
        String callerMethodName = (t != null) ? elements[2].getMethodName() : "N/A";
        if (CommonConstants.IS_DEBUG) {
            // Keeps only the simple class name, so com.example.ui.MainActivity becomes
            // MainActivity.
            final int pos = callerClassName.lastIndexOf('.');
            if (pos >= 0)
                callerClassName = callerClassName.substring(pos + 1);
        }
        String tag = callerClassName;

        StringBuffer logBuilder = sLocalLogBuilder.get();
        if (logBuilder == null) {
            logBuilder = new StringBuffer();
            sLocalLogBuilder.set(logBuilder);
        }

        final String message;
        synchronized (logBuilder) {
            logBuilder.setLength(0);
            final int count;
            synchronized (LOG.class) {
                count = sLogCount++;
            }
            // For count 41, method onCreate and text "ready", the logcat message is
            // "[41][onCreate] ready".
            logBuilder.append("[").append(count).append("][")
                    .append(callerMethodName).append("] ").append(msg);
            message = logBuilder.toString();
        }

        switch (logLevel) {
        case INFO:
            Log.i(tag, message);
            break;

        case DEBUG:
            Log.d(tag, message);
            break;

        case ERROR:
            Log.e(tag, message);
            break;

        // FILE_ONLY lands here, so it is not printed to logcat.
        default:
            break;
        }

        // The queue is read once into a local, so the null check and the add use the same queue
        // even if file logging stops in between.
        final LinkedList<String> logs = sPendingLogs;
        if (logs != null) {
            try {
                String log;
                synchronized (logBuilder) {
                    logBuilder.setLength(0);
                    // The file copy puts the tag in front, for example
                    // "[MainActivity][41][onCreate] ready", because the file has no separate tag
                    // column.
                    logBuilder.append("[").append(tag).append("]").append(message);
                    log = logBuilder.toString();
                }

                synchronized (logs) {
                    logs.addLast(log);
                }
            }
            catch (Exception e) {
                // Dont care -- not so important...
            }
        }
    }

    public static void logI(String msg) {
        switch (CURRENT_STATE) {
        case ALL:
        case INFO:
            logInternal(INFO, msg);
            break;

        default:
            break;
        }
    }

    public static void logD(String msg) {
        switch (CURRENT_STATE) {
        case ALL:
        case INFO:
        case DEBUG:
            logInternal(DEBUG, msg);
            break;

        default:
            break;
        }
    }

    public static void logE(String msg) {
        switch (CURRENT_STATE) {
        case ALL:
        case INFO:
        case DEBUG:
        case ERROR:
            logInternal(ERROR, msg);
            break;

        default:
            break;
        }
    }

    /**
     * Ignores CURRENT_STATE: it logs whenever file logging is active, and only to the file.
     */
    public static void logF(String msg) {
        if (sPendingLogs != null) {
            logInternal(FILE_ONLY, msg);
        }
    }

    public static void logI(String msg, Throwable tr) {
        switch (CURRENT_STATE) {
        case ALL:
        case INFO:
            logInternal(INFO, msg + '\n' + getStackTraceString(tr));
            break;

        default:
            break;
        }
    }

    public static void logD(String msg, Throwable tr) {
        switch (CURRENT_STATE) {
        case ALL:
        case INFO:
        case DEBUG:
            logInternal(DEBUG, msg + '\n' + getStackTraceString(tr));
            break;

        default:
            break;
        }
    }

    public static void logE(String msg, Throwable tr) {
        switch (CURRENT_STATE) {
        case ALL:
        case INFO:
        case DEBUG:
        case ERROR:
            logInternal(ERROR, msg + '\n' + getStackTraceString(tr));
            break;

        default:
            break;
        }
    }

    public static void logF(String msg, Throwable tr) {
        if (sPendingLogs != null) {
            logInternal(FILE_ONLY, msg + '\n' + getStackTraceString(tr));
        }
    }

    /**
     * Returns "" for a null throwable, or when any throwable in the cause chain is an
     * UnknownHostException. Otherwise it returns the full printStackTrace text, including causes.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr != null) {
            boolean hasException = true;
            
            for (Throwable t = tr; t != null; t = t.getCause()) { 
                if (t instanceof UnknownHostException) // no stack trace for UnknownHostException
                { 
                    hasException = false;
                    break; 
                }
            }
            
            if (hasException) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
     
                tr.printStackTrace(pw);
                return sw.toString();
            }
        }
        
        return "";
    }

    public static void fileLogEnabled(boolean enabled) {
        fileLogEnabled(enabled, false);
    }

    /**
     * With blocked true, the start or stop work runs on the calling thread; otherwise it is posted
     * to a worker. Enabling is turned into disabling, with an error in logcat, when external
     * storage is not mounted.
     */
    public static void fileLogEnabled(boolean enabled, boolean blocked) {
        final String state = Environment.getExternalStorageState();
        if (enabled && !Environment.MEDIA_MOUNTED.equals(state)) {
            enabled = false;
            Log.e("LOG", "ERROR: sdcard not available, could not create log file -- disable it");
        }

        if (enabled) {
            Log.e("LOG", " ");
            Log.e("LOG", "#######################################################################################");
            Log.e("LOG", "#  WARNING! WARNING! enabling file based log - this would degrade app performance!!!  #");
            Log.e("LOG", "#######################################################################################");
            Log.e("LOG", " ");

            final Runnable startFileLog = new Runnable() {
                public void run() {
                    final String packageName = PackageUtils.getPackageName();
                    final String safeProcessName = ProcessUtils.getSafeProcessName();
                    final String processName = ProcessUtils.getProcessName();
                    final int processID = android.os.Process.myPid();
                    final int userID = android.os.Process.myUid();
                    final String currentTime = TimeUtils.getCurentTimeString();
                    final String compileTime = PackageUtils.guessBuildTime();

                    // With time string T, uid 10086, pid 1234 and safe process name app, the file
                    // is T_u-10086_p-1234_app.log in PathManager's log directory.
                    final String logFileName = currentTime
                            + "_u-" + userID
                            + "_p-" + processID
                            + "_" + safeProcessName + ".log";
                    final File logFile = new File(PathManager.getLogDir(), logFileName);
                    try {
                        // An already open file is stopped first, on this thread, so its pending
                        // lines and footer are written before the fields are replaced.
                        if (sFileLogWritter != null) fileLogEnabled(false, true);
                        sFileLogWritter = new PrintWriter(logFile);
                        sPendingLogs = new LinkedList<String>();

                        sFileLogWritter.println("+++ LOG start @ " + currentTime);
                        sFileLogWritter.println("+++ packageName: " + packageName);
                        sFileLogWritter.println("+++ processName: " + processName);
                        sFileLogWritter.println("+++ processID: " + processID);
                        sFileLogWritter.println("+++ userID: " + userID);
                        sFileLogWritter.println("+++ logFileName: " + logFile.getPath());
                        sFileLogWritter.println("+++ compile at: " + compileTime);
                        sFileLogWritter.println();
                        sFileLogWritter.println(DevicesUtils.getDeviceDescription());
                        sFileLogWritter.println();

                        // Starts the flush chain; the first drain runs FLUSH_INTERVAL after the
                        // header is written.
                        ThreadPool.postOnWorkerDelayed(sFlushLogFile, (int) FLUSH_INTERVAL);

                        Log.e("LOG", "enable file log success @ " + logFile.getCanonicalPath());
                        Log.e("LOG", " ");
                    }
                    catch (Exception e) {
                        // A failure while opening the file or writing the header leaves both
                        // fields null and file logging off.
                        sFileLogWritter = null;
                        sPendingLogs = null;
                        fileLogEnabled(false);
                        Log.e("LOG", "Unable to create file log @ " + logFileName, e);
                    }
                }
            };
            // The cleanup is scheduled each time logging is enabled, passing 300 and 600 with
            // TimeUnit.SECONDS to ThreadPool.schedule.
            ThreadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    clearOldLogFile();
                }
            }, 300, 600, TimeUnit.SECONDS);
            if (blocked) {
                startFileLog.run();
            }
            else {
                ThreadPool.runOnWorker(startFileLog);
            }
        }
        else {
            final Runnable stopFileLog = new Runnable() {
                public void run() {
                    try {
                        // Drains the queue into the writer one last time before both fields are
                        // cleared. If this flush succeeds it reposts itself, but that later run
                        // returns at once because the writer is null by then.
                        sFlushLogFile.run();
                    }
                    catch (Exception e) {
                    }

                    // Cleared before the footer, so logF and logInternal stop queuing lines while
                    // the file is being closed.
                    sPendingLogs = null;

                    try {
                        final PrintWriter writer = sFileLogWritter;
                        sFileLogWritter = null;
                        if (writer == null) return;

                        final String packageName = PackageUtils.getPackageName();
                        final String processName = ProcessUtils.getProcessName();
                        final int processID = android.os.Process.myPid();
                        final int userID = android.os.Process.myUid();
                        final String currentTime = TimeUtils.getCurentTimeString();

                        writer.println("--- LOG stop @ " + currentTime);
                        writer.println("--- packageName: " + packageName);
                        writer.println("--- processName: " + processName);
                        writer.println("--- processID: " + processID);
                        writer.println("--- userID: " + userID);
                        writer.println();

                        writer.flush();
                        writer.close();
                    }
                    catch (Exception e) {
                        // OK
                    }
                    finally {
                        sFileLogWritter = null;
                        sPendingLogs = null;
                    }
                }
            };

            if (blocked) {
                stopFileLog.run();
            }
            else {
                ThreadPool.runOnWorker(stopFileLog);
            }
        }
    }

    /**
     * Deletes at most 20 .log files from the log directory. It takes files stamped more than a
     * second in the future and files last modified more than 24 hours ago. When none qualify,
     * needClear becomes false and every later run returns immediately for the rest of the process.
     * The run's duration is measured with a one-slot Profiler.
     */
    static void clearOldLogFile() {
        if (!needClear) {
            return;
        }
        Profiler prof = new Profiler(1);
        prof.startEvent(0);
        final File rootDir = PathManager.getLogDir();
        String[] list = rootDir.list(new FilenameFilter() {
            // These are fields of the filter instance, so the reference time and the 20-file
            // budget are fixed for one listing.
            final long OLD_GAP = 24 * 60 * 60 * 1000; // 24 hours
            final long currentTime = System.currentTimeMillis();
            int count = 20;

            @Override
            public boolean accept(File dir, String filename) {
                if (count > 0 && filename.endsWith(".log")) {
                    File f = new File(dir, filename);
                    long lastModify = f.lastModified();
                    // A file stamped 1500 ms after currentTime matches the first condition. One
                    // modified 25 hours earlier matches the second, since its age exceeds OLD_GAP.
                    if ((f.isFile() && lastModify > (currentTime + 1000))
                            || (currentTime - lastModify) > OLD_GAP) {
                        --count;
                        return true;
                    }
                }
                return false;
            }
        });

        if (list == null || list.length == 0) {
            needClear = false;
            return;
        }
        File f;
        for (String fn : list) {
            f = new File(rootDir, fn);
            if (f.isFile()) {
                try {
                    f.delete();
                }
                catch (Exception e1) {
                }
            }
        }
        prof.stopEvent(0);
        // With a single event, the average is just this run's duration in milliseconds.
        logI("clear: " + prof.getAverageTime(0));
    }

    /**
     * Printed at the top of every crash block; it stays "unknown" until setCrashHeader is called.
     */
    static String crashHeader = "unknown";

    public static void setCrashHeader(String ch) {
        crashHeader = ch;
    }

    /**
     * Must be called on the UI thread, whose handler it wraps. The new handler logs the crash
     * block through logE, so CURRENT_STATE applies. It then drains the file queue on the crashing
     * thread before passing the exception to the previous handler.
     */
    public static void setupUncaughtExceptionHandler() {
        ThreadUtils.ensureUiThread();
        final Thread uiThread = Thread.currentThread();
        final Thread.UncaughtExceptionHandler oldUEH = uiThread.getUncaughtExceptionHandler();
        final Thread.UncaughtExceptionHandler newUEH = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                LOG.logE("############# [BEGIN] ####################################");
                LOG.logE(crashHeader);
                LOG.logE("----------------------------------------------------------" + DevicesUtils.getDeviceDescription());
                LOG.logE("----------------------------------------------------------");
                LOG.logE("!!!!!! Uncaught Exception from main thread: " + ex.getClass().getName(), ex);
                LOG.logE("############# [END] ######################################");

                if (sFlushLogFile != null) {
                    sFlushLogFile.run();
                }

                oldUEH.uncaughtException(thread, ex);
            }
        };

        uiThread.setUncaughtExceptionHandler(newUEH);
    }

    /**
     * Runs the flush on the calling thread. The "flush log" line is queued first, so it is written
     * to the file too.
     */
    public static void flushLog() {
        logI("flush log to file ...");
        if (sFlushLogFile != null) {
            sFlushLogFile.run();
        }
    }
}
