package com.miui.home.resourcebrowser.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import ming.util.MiuiFileUtils;

/** File helpers of the resource browser (the launcher's layout backup copies its database folder). */
public class ResourceBrowserUtils {
    /**
     * Copies the files of from that filter accepts (every file for a null filter) into to, making
     * to if needed and replacing files of the same name; with recursive, sub-folders too (the
     * filter then applies to their files).
     */
    public static void copyFolder(File from, File to, FileFilter filter, boolean recursive) throws IOException {
        File[] children = from.listFiles();
        if (children == null) {
            throw new IOException("cannot read " + from);
        }
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("cannot make " + to);
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                if (recursive) {
                    copyFolder(child, target, filter, true);
                }
            } else if ((filter == null || filter.accept(child)) && !MiuiFileUtils.copyFile(child.getPath(), target.getPath())) {
                throw new IOException("cannot copy " + child);
            }
        }
    }
}
