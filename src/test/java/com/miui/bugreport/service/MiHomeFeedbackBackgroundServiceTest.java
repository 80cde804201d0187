package com.miui.bugreport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.miui.bugreport.util.BugReportUtils;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A packaged report, handed to the upload service as the suggestion screen hands it, reaches the bug-report server. */
@RunWith(RobolectricTestRunner.class)
public class MiHomeFeedbackBackgroundServiceTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, tmp.newFolder("data"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aSubmittedReportIsKeptByTheServerAndLeavesTheDevice() throws Exception {
        JSONObject summary = new JSONObject();
        for (String key : new String[] {"ro.product.board", "ro.product.brand", "ro.build.id", "ro.build.type",
                "ro.build.version.codename", "ro.product.device", "ro.build.version.incremental", "ro.soc.maxfreq",
                "ro.product.model", "network.name", "ro.product.name", "ro.build.version.release", "ro.serialno",
                "timestamp", "ui.language"}) {
            summary.put(key, "x");
        }
        summary.put("network.type", 13).put("phone.type", 1).put("type", "network")
                .put("description", "icons vanish").put("contact", "me@example.org");
        File draft = tmp.newFolder("draft");
        File summaryFile = new File(draft, "summary.txt");
        try (FileWriter out = new FileWriter(summaryFile)) {
            out.write(summary.toString());
        }
        File zip = new File(BugReportUtils.getFeedbackDirPath(), "report.zip");
        BugReportUtils.zip(Arrays.asList(summaryFile), zip);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiHomeFeedbackBackgroundService.class)
                .putExtra("service_command", "submit_feedback").putExtra("feedback_file", zip.getAbsolutePath());
        Robolectric.buildService(MiHomeFeedbackBackgroundService.class, intent).create().startCommand(0, 1);
        File reports = new File(server.data, "bugreport/reports");
        for (int i = 0; i < 100 && zip.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(zip.exists());
        assertEquals(1, reports.list().length);
        String report = new String(Files.readAllBytes(new File(reports, "1.properties").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(report, report.contains("content=icons vanish"));
        assertTrue(report, report.contains("problemType=15"));
    }
}
