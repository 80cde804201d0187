package normerio.miui.util;

import android.content.Context;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The file names of call recordings: the numbers of the call and the time the recording began,
 * joined by '_', then the extension, e.g. "10086_20130102150405.mp3". The numbers and the time
 * are read back from such a name.
 */
public class RecorderNameUtils {
    private static final String DATE_PATTERN = "yyyyMMddHHmmss";

    private RecorderNameUtils() {
    }

    /** The name of a recording of the numbers that begins now. */
    public static String generatCallRecordName(Context context, ArrayList<String> numbers, String extension) {
        StringBuilder name = new StringBuilder();
        for (String number : numbers) {
            name.append(number.replace('_', '-').replace(File.separatorChar, '-')).append('_');
        }
        name.append(new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date()));
        return name.append(extension == null ? "" : extension).toString();
    }

    /** The parts of the name without folder and extension; null when it has no time part. */
    private static String[] parts(String filePath) {
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        String[] parts = name.split("_");
        return parts.length < 2 ? null : parts;
    }

    /** The numbers of the call that the recording's name holds, or null for another name. */
    public static String[] getRecordPhoneNumbers(Context context, String filePath) {
        String[] parts = parts(filePath);
        return parts == null ? null : Arrays.copyOf(parts, parts.length - 1);
    }

    /** When the recording began, in milliseconds, or null when the name holds no such time. */
    public static Long getCallRecordCreatedDate(Context context, String filePath) {
        String[] parts = parts(filePath);
        if (parts == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
            format.setLenient(false);
            return format.parse(parts[parts.length - 1]).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
