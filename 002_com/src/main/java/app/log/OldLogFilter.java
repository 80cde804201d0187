/*
 * Accepts .txt files whose name without the extension parses in FileLogSink's date format and lies
 * more than logRetentionDays before the given time. For example, with 2 days, a file dated three
 * days earlier is accepted. Unparsable names are never accepted.
 */
package app.log;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;

class OldLogFilter implements FilenameFilter {
    final long cutoffTime;
    final LogFlushTask owner;

    OldLogFilter(LogFlushTask logFlushTask, long currentTS) {
        owner = logFlushTask;
        cutoffTime = currentTS;
    }

    @Override
    public boolean accept(File dir, String filename) {
        if (filename.endsWith(".txt")) {
            try {
                long fileTS = FileLogSink.fileDateFormat.parse(filename.substring(0, filename.length() - 4)).getTime();
                if (cutoffTime - fileTS > FileLogSink.logRetentionDays * (24 * 60 * 60 * 1000L))
                    return true;
            } catch (ParseException e) {}
        }

        return false;
    }

}
