/*
 * Runs on the worker thread and drains FileLogSink's shared pending list into today's log file.
 * When external storage is unmounted or nearly full, entries are removed without any file write.
 * Otherwise, files past the retention period are deleted first, the file appender is pointed at
 * the dated file, and all pending entries are written before the file is closed.
 */
package app.log;

import android.os.Environment;

import com.google.code.microlog4android.appender.FileAppender;

import java.io.File;
import java.util.Date;

class LogFlushTask extends LogTask {
    final FileLogSink owner;

    LogFlushTask(FileLogSink logSink) {
        owner = logSink;
    }

    @Override
    public void flushLogs() {
        if (!FileLogSink.pendingEntries.isEmpty()) {
            try {
                if (StorageUtils.isStorageUnavailable() || StorageUtils.isStorageLow()) {
                    // if no space left, discard logs.
                    while (!FileLogSink.pendingEntries.isEmpty()) {
                        LogEntry ent = FileLogSink.pendingEntries.remove(0);
                        owner.flushEntry(ent, false);
                    }
                    return;
                }
            }
            catch (Exception e) {
                // If the storage check throws, entries stay queued for a later task.
                return;
            }

            try {
                long current_ts = System.currentTimeMillis();
                File logDir = new File(Environment.getExternalStorageDirectory(),
                        owner.logDirName);
                if (logDir.isDirectory()) {
                    // delete log files older than certain days.
                    File[] oldLogFiles = logDir.listFiles(new OldLogFilter(this, current_ts));
                    if (oldLogFiles != null) {
                        for (File f : oldLogFiles)
                            f.delete();
                    }
                }
                else {
                    logDir.mkdirs();
                }

                String dtSerial = FileLogSink.fileDateFormat.format(new Date(current_ts));
                // The names are joined without a separator, so logDirName needs a trailing one for
                // the file to land inside logDir.
                String logFileName = owner.logDirName + dtSerial + ".txt";
                // If appender 0 is not a FileAppender, the cast throws and is caught below, which
                // leaves the entries queued.
                FileAppender fileAppender = (FileAppender) FileLogSink.logger.getAppender(0);
                fileAppender.setFileName(logFileName);
                fileAppender.setAppend(true);
                fileAppender.open();

                while (!FileLogSink.pendingEntries.isEmpty()) {
                    LogEntry ent = FileLogSink.pendingEntries.remove(0);
                    owner.flushEntry(ent, true);
                }

                fileAppender.close();
            }
            catch (Exception e) {
                // A failure here only prints the trace. Entries not yet removed remain in the list
                // for the next task.
                e.printStackTrace();
            }
        } // if nonempty logs
    }
}
