/*
 * Derives name segments and a timestamp from a file path. parseNameSegments strips the directory,
 * extension and version prefix, then splits what remains on underscores. parseFileTime cuts the
 * timestamp text out of the file name and parses it with a shared yyyyMMddHHmmss format, returning
 * null on any failure.
 */
package miui.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileNameParser {
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    static {
        // Times are read in the device's default zone, fixed when the class loads.
        timestampFormat.setTimeZone(Calendar.getInstance().getTimeZone());
    }

    /**
     * Drops everything up to the last File.separatorChar, then everything from the last match of
     * the second search onward. A missing mark leaves that side untouched.
     */
    private static String stripDirAndExtension(String source) {
        String tmp = source;
        int lastDirIndex = source.lastIndexOf(File.separatorChar);
        if (lastDirIndex != -1) {
            tmp = source.substring(lastDirIndex + 1);
        }
        int lastDotIndex = tmp.lastIndexOf(46);
        if (lastDotIndex != -1) {
            return tmp.substring(0, lastDotIndex);
        }
        return tmp;
    }

    // Keeps the part after '@' (up to the last '_') when no '_' precedes the '@'.
    private static String stripVersionSuffix(String source) {
        String str = source;
        int versionSplitter = source.indexOf(64);
        if (versionSplitter != -1 && versionSplitter != source.length() - 1
                && !source.substring(0, versionSplitter).contains("_")) {
            int endIndex = source.lastIndexOf(95);
            if (endIndex > versionSplitter) {
                str = source.substring(0, endIndex);
            }
            return str.substring(versionSplitter + 1);
        } else {
            return str;
        }
    }

    /**
     * The result has at least one segment, because split always returns at least one element.
     */
    public static String[] parseNameSegments(Context context, String path) {
        String name = stripVersionSuffix(stripDirAndExtension(path));
        return name != null ? splitNameSegments(context, name) : null;
    }

    private static String[] splitNameSegments(Context context, String name) {
        // Every 'p' becomes ',' and every 's' becomes '*' before splitting on underscores. A
        // segment that holds the opening mark after position 0 and a closing mark after it is cut
        // down to the text between them.
        String[] nameSegments = name.replace('p', ',').replace('s', '*').split("_");
        for (int i = 0; i < nameSegments.length; i++) {
            int start = nameSegments[i].indexOf(40);
            int end = nameSegments[i].indexOf(41);
            if (start > 0 && end > start) {
                nameSegments[i] = nameSegments[i].substring(start + 1, end);
            }
        }
        return nameSegments;
    }

    public static Long parseFileTime(Context context, String path) {
        String name = new File(path).getName();
        int lastAt = name.lastIndexOf('@');
        // Despite its name, this holds the first underscore. When it is not before the last '@'
        // (including when neither is present), the cut instead runs from the last underscore to
        // the last dot. For example, in "x_123.jpg" it is substring(2, 5), which gives "123"; that
        // text fails to parse and yields null.
        int lastUnderscore = name.indexOf('_');
        if (lastUnderscore >= lastAt) {
            lastAt = name.lastIndexOf('.');
            lastUnderscore = name.lastIndexOf('_');
        }
        // If either mark is missing, the whole name is parsed as is.
        if (!(lastAt == -1 || lastUnderscore == -1)) {
            if (lastUnderscore > lastAt) {
                return null;
            }
            name = name.substring(lastUnderscore + 1, lastAt).replace("_", "");
        }
        try {
            return Long.valueOf(timestampFormat.parse(name).getTime());
        } catch (Exception e) {
            return null;
        }
    }
}
