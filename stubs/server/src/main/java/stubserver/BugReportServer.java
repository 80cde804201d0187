package stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the bug-report servers: the feedback upload (/user/0/feedback), the log file upload
 * (/upfile) and the forum's bug report (/api.php?mod=bugreport). It keeps every report in its
 * folder "bugreport": reports/N.properties with the posted fields, logs/ with the uploaded files,
 * whose address the upload answers.
 */
final class BugReportServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
        File folder = server.folder("bugreport");
        server.handle("/bugreport/user/", exchange -> {
            File report = keep(new File(folder, "reports"), ".properties", StubServer.params(exchange));
            StubServer.send(exchange, 200, "application/json", "{\"result\":\"ok\",\"id\":"
                    + StubServer.quote(report.getName()) + "}");
        });
        server.handle("/bugreport/api.php", exchange -> {
            keep(new File(folder, "reports"), ".properties", StubServer.params(exchange));
            StubServer.send(exchange, 200, "application/json", "{\"result\":\"ok\"}");
        });
        server.handle("/bugreport/upfile", exchange -> {
            byte[] body = StubServer.body(exchange);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            int at = type.indexOf("boundary=");
            byte[] content = at < 0 ? body : part(body, type.substring(at + "boundary=".length()));
            File logs = new File(folder, "logs");
            logs.mkdirs();
            File log = new File(logs, (logs.list().length + 1) + ".zip");
            Files.write(log.toPath(), content);
            StubServer.send(exchange, 200, "application/json", "{\"url\":"
                    + StubServer.quote(server.base() + "/bugreport/logs/" + log.getName()) + "}");
        });
        server.handle("/bugreport/logs/", exchange -> {
            File log = new File(folder, "logs/" + new File(exchange.getRequestURI().getPath()).getName());
            if (log.isFile()) {
                StubServer.send(exchange, 200, "application/zip", Files.readAllBytes(log.toPath()));
            } else {
                StubServer.send(exchange, 404, "text/plain", "no such log");
            }
        });
        server.property("selterix.bugreport.server", server.base() + "/bugreport");
    }

    /** Writes the fields as the next numbered file of the folder. */
    private static synchronized File keep(File reports, String suffix, Map<String, String> fields) throws IOException {
        reports.mkdirs();
        File report = new File(reports, (reports.list().length + 1) + suffix);
        Properties properties = new Properties();
        properties.putAll(fields);
        try (OutputStream out = new FileOutputStream(report)) {
            properties.store(out, "bug report");
        }
        return report;
    }

    /** The content of the first part of a multipart body. */
    private static byte[] part(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n--" + boundary, start);
        if (start < 0 || end < 0) {
            return body;
        }
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
