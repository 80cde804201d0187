package com.miui.bugreport.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The suggestion form's log archive: each log file keeps its folder below the log directory. */
public class BugReportUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void logFilesKeepTheirFoldersAndOthersGoToTheTop() throws Exception {
        File fc = tmp.newFile("fc.txt");
        File logcat = tmp.newFile("logcat.log");
        File summary = tmp.newFile("summary.txt");
        Files.write(logcat.toPath(), new byte[] {1, 2, 3});
        HashMap<String, String> entries = new HashMap<String, String>();
        entries.put(fc.getAbsolutePath(), "log" + File.separator + "fc");
        entries.put(logcat.getAbsolutePath(), "log");
        File target = new File(tmp.getRoot(), "log.zip");

        BugReportUtils.zip(Arrays.asList(fc, logcat, summary, tmp.getRoot()), target, entries);

        List<String> names = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(target)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(entry.getName());
            }
            assertEquals(3, zip.getEntry("log/logcat.log").getSize());
        }
        assertEquals(Arrays.asList("log/fc/fc.txt", "log/logcat.log", "summary.txt"), names);
    }
}
