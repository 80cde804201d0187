package com.android.providers.downloads.miuiframework;

/**
 * Helpers that pick the value to display for a download's destination and map a status code to a
 * destination value.
 */
class DownloadHintUtils {
    /**
     * Puts parentheses around a string.
     */
    static String parenthesize(String string) {
        return "(" + string + ")";
    }

    /**
     * Returns the hint column for destination 4, otherwise the download's local path.
     */
    static String describeDestination(DownloadCursor download) {
        long destination = download.getLong(
                download.getColumnIndex("destination"));
        // Only destination 4 reads the hint column; every other value, including unknown ones,
        // falls back to the local path.
        if (destination == 4L) {
            return download.getString(download.getColumnIndex("hint"));
        } else {
            return download.getLocalPath();
        }
    }

    /**
     * Returns 5 for status 193, otherwise 4.
     */
    public static long destinationForStatus(int statusCode) {
        // Only the exact status 193 gives 5; every other code gives 4.
        return (statusCode == 193)
                ? 5L
                : 4L;
    }
}
