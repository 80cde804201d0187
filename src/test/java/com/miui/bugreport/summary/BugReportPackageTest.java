package com.miui.bugreport.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.miui.bugreport.util.BugReportUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A report is packaged into a zip as the suggestion screen does it, and read back as the upload
 * service reads it.
 */
public class BugReportPackageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JSONObject summary() throws Exception {
        JSONObject o = new JSONObject();
        for (String key : new String[] {"ro.product.board", "ro.product.brand", "ro.build.id",
                "ro.build.type", "ro.build.version.codename", "ro.product.device",
                "ro.build.version.incremental", "ro.soc.maxfreq", "ro.product.model",
                "network.name", "ro.product.name", "ro.build.version.release", "ro.serialno",
                "timestamp", "ui.language"}) {
            o.put(key, "x");
        }
        o.put("network.type", 13);
        o.put("phone.type", 1);
        o.put("description", "icons vanish");
        o.put("contact", "me@example.org");
        o.put("type", "network");
        return o;
    }

    private String pack(JSONObject summary) throws IOException {
        File draft = tmp.newFolder("draft");
        File summaryFile = new File(draft, "summary.txt");
        FileWriter w = new FileWriter(summaryFile);
        w.write(summary.toString());
        w.close();
        File shot = new File(draft, "screen.png");
        shot.createNewFile();
        File zip = new File(tmp.getRoot(), "report.zip");
        BugReportUtils.zip(Arrays.asList(shot, summaryFile), zip);
        return zip.getAbsolutePath();
    }

    @Test
    public void packagedReportReadsBackForUpload() throws Exception {
        BugReportInfo info = BugReport.loadFromZip(pack(summary()));
        assertNotNull(info);
        assertEquals("icons vanish", info.description);
        assertEquals("me@example.org", info.contact);
        assertEquals(3, info.type);
        assertEquals(13, info.networkType);
    }

    @Test
    public void summaryMissingAKeyOrTheFileGivesNoReport() throws Exception {
        JSONObject noContact = summary();
        noContact.remove("contact");
        assertNull(BugReport.loadFromZip(pack(noContact)));
        assertNull(BugReport.loadFromZip(new File(tmp.getRoot(), "none.zip").getAbsolutePath()));
    }

    @Test
    public void anEmptyZipGivesNoReport() throws Exception {
        File zip = tmp.newFile("empty.zip");
        new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip)).close();
        assertNull(BugReport.loadFromZip(zip.getAbsolutePath()));
    }
}
