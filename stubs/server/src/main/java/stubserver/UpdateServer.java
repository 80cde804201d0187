package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the update server: the gray version check and its patch (diff) look-up, the
 * package download, and the update survey (check, options, submit). It answers from its folder
 * "update": latest.properties (versionCode, remark, file: the newest package, a file beside it),
 * patches named OLDHASH-NEWHASH.patch, survey/s1.txt and survey/s2.txt (the survey's options, one a
 * line), and keeps each account's answers in survey/answers/.
 */
final class UpdateServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
        File folder = server.folder("update");
        server.handle("/update/v2/user/0/grayupgarde", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            Properties latest = load(new File(folder, "latest.properties"));
            StringBuilder data = new StringBuilder();
            int current = parseInt(params.get("currentVersion"));
            int version = parseInt(latest.getProperty("versionCode"));
            File file = new File(folder, latest.getProperty("file", ""));
            if (version > current && file.isFile()) {
                data.append("\"newUpdate\":true,\"toVersion\":").append(version)
                        .append(",\"downloadUrl\":").append(StubServer.quote(server.base() + "/update/files/" + file.getName()))
                        .append(",\"remark\":").append(StubServer.quote(latest.getProperty("remark", "")))
                        .append(",\"fullHash\":").append(StubServer.quote(sha1(file)))
                        .append(",\"fullSize\":").append(file.length());
            } else {
                data.append("\"newUpdate\":false");
            }
            StubServer.send(exchange, 200, "application/json", "{\"code\":0,\"data\":{" + data + "}}");
        });
        server.handle("/update/diff", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            File patch = new File(folder, params.get("old_hash") + "-" + params.get("new_hash") + ".patch");
            if (params.get("old_hash") == null || !patch.isFile()) {
                StubServer.send(exchange, 200, "application/json", "{\"errcode\":1}");
                return;
            }
            StubServer.send(exchange, 200, "application/json", "{\"errcode\":0,\"url\":"
                    + StubServer.quote(server.base() + "/update/files/" + patch.getName())
                    + ",\"diff_size\":" + patch.length() + ",\"diff_hash\":" + StubServer.quote(sha1(patch)) + "}");
        });
        server.handle("/update/files/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/update/files/".length()));
            if (!file.isFile() || !file.getParentFile().equals(folder)) {
                StubServer.send(exchange, 404, "text/plain", "no such file");
                return;
            }
            StubServer.send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        });
        // The survey: offered (result 1) while it has options and the account has not answered.
        server.handle("/update/check", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            boolean offered = !options(folder, "s1").isEmpty() && !answers(folder, params.get("uid")).isFile();
            StubServer.send(exchange, 200, "application/json", "{\"result\":" + (offered ? 1 : 0) + "}");
        });
        server.handle("/update/options", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            File answers = answers(folder, params.get("uid"));
            String reply;
            if (answers.isFile()) {
                Properties answered = load(answers);
                reply = "{\"status\":1,\"result\":{\"s0\":" + StubServer.quote(answered.getProperty("s0", ""))
                        + ",\"s1\":" + StubServer.quote(answered.getProperty("s1", ""))
                        + ",\"s2\":" + StubServer.quote(answered.getProperty("s2", "")) + "}}";
            } else if (options(folder, "s1").isEmpty()) {
                reply = "{\"status\":-4}";
            } else {
                reply = "{\"status\":-1,\"options\":{\"s1\":" + array(options(folder, "s1"))
                        + ",\"s2\":" + array(options(folder, "s2")) + "}}";
            }
            StubServer.send(exchange, 200, "application/json", reply);
        });
        server.handle("/update/submit", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            Properties answered = new Properties();
            for (String key : new String[] {"s0", "s1", "s2", "expect", "device"}) {
                answered.setProperty(key, decode(params.getOrDefault(key, "")));
            }
            File answers = answers(folder, params.get("uid"));
            answers.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(answers)) {
                answered.store(out, "survey answers");
            }
            StubServer.send(exchange, 200, "application/json", "{\"result\":1}");
        });
        server.property("selterix.update.server", server.base() + "/update");
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        return properties;
    }

    private static List<String> options(File folder, String step) throws IOException {
        File file = new File(folder, "survey/" + step + ".txt");
        List<String> options = new ArrayList<>();
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    options.add(line.trim());
                }
            }
        }
        return options;
    }

    private static String array(List<String> items) {
        StringBuilder out = new StringBuilder("[");
        for (String item : items) {
            out.append(out.length() > 1 ? "," : "").append(StubServer.quote(item));
        }
        return out.append(']').toString();
    }

    /** One file per account; a post without an account answers as "anonymous". */
    private static File answers(File folder, String uid) {
        String name = uid == null || uid.isEmpty() ? "anonymous" : uid.replaceAll("[^A-Za-z0-9._@-]", "_");
        return new File(folder, "survey/answers/" + name + ".properties");
    }

    /** The app encodes each answer (Uri.encode) before the form encodes it again. */
    private static String decode(String text) {
        return java.net.URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static String sha1(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
