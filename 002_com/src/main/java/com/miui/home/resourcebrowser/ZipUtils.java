package com.miui.home.resourcebrowser;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unpacks theme, gadget, lock-style and emoji archives into a folder. */
public class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Extracts every entry of the archive at zipPath below destDir, making folders as needed.
     * Entries that would land outside destDir are skipped. Failures are logged; whatever was
     * extracted before a failure stays.
     */
    public static void unzip(String zipPath, String destDir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            File dest = new File(destDir);
            dest.mkdirs();
            String base = dest.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dest, entry.getName());
                if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
                    Log.w("ZipUtils", "skipping entry outside target folder: " + entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
        } catch (IOException e) {
            Log.e("ZipUtils", "unzip " + zipPath + " to " + destDir + " failed", e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
