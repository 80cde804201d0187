package com.miui.home.prefs;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shell commands and file copies of the theme and launcher data.
 */
public class ShellUtils {
    private static final String TAG = "ShellUtils";

    /** Runs the command that String.format makes of format and args in sh, and waits for it. */
    public static boolean run(String format, Object... args) {
        String command = String.format(format, args);
        try {
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            return process.waitFor() == 0;
        } catch (IOException e) {
            Log.e(TAG, "run " + command + " failed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    /**
     * Copies the file; a folder as destination keeps the file's name. A folder (as a font
     * package's content) is copied into the destination folder, file by file.
     */
    public static boolean copy(String source, String destination) {
        File from = new File(source);
        File to = new File(destination);
        if (from.isDirectory()) {
            File[] children = from.listFiles();
            if (to.isFile()) {
                to.delete();
            }
            to.mkdirs();
            boolean copied = children != null;
            for (File child : children == null ? new File[0] : children) {
                copied &= copy(child.getPath(), new File(to, child.getName()).getPath());
            }
            return copied;
        }
        if (to.isDirectory()) {
            to = new File(to, from.getName());
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + source + " to " + destination + " failed", e);
            return false;
        }
    }

    public static boolean copyFile(String source, String destination) {
        return copy(source, destination);
    }
}
