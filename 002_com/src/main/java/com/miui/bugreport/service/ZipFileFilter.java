/*
 * Accepts files whose name, after trimming whitespace and lower-casing, ends in ".zip"; for
 * example, "Report.ZIP " is accepted while "report.zip.bak" is not.
 */
package com.miui.bugreport.service;

import java.io.File;
import java.io.FileFilter;

class ZipFileFilter implements FileFilter {
    final MiHomeFeedbackBackgroundService service;

    ZipFileFilter(MiHomeFeedbackBackgroundService serv) {
        this.service = serv;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.getName().trim().toLowerCase().endsWith(".zip");
    }
}
