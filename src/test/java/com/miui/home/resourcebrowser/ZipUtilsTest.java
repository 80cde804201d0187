package com.miui.home.resourcebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipExtractsNestedEntriesIntoANewFolder() throws Exception {
        File zip = tmp.newFile("gadget.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("manifest.xml"));
            out.write("<Root/>".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("images/"));
            out.putNextEntry(new ZipEntry("images/sun/frame.txt"));
            out.write("frame".getBytes(StandardCharsets.UTF_8));
        }
        File dest = new File(tmp.getRoot(), "out/gadget");

        ZipUtils.unzip(zip.getPath(), dest.getPath());

        assertEquals("<Root/>", new String(Files.readAllBytes(new File(dest, "manifest.xml").toPath()), StandardCharsets.UTF_8));
        assertEquals("frame", new String(Files.readAllBytes(new File(dest, "images/sun/frame.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(dest, "images").isDirectory());
    }
}
