package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the push channel's server (push.server.host, push.server.port): a plain BOSH
 * endpoint that the push service can connect to. It opens a session for a request without one and
 * takes the packets that come in; a session is a user's once a packet names that user
 * (from or to "USER@xiaomi.com"). A watermark pushed to a user is queued, from push/queue.txt (user,
 * push name and watermark, tab-separated, one a line) when the server starts or from a POST to
 * /push/watermark (user, name, data); the user's next answer hands it on as the MiCloud push
 * service's watermark iq. A command for a user is queued the same way from a POST to /push/cmd
 * (user, name, type, data) and handed on as the MiCloud push service's cmd iq; a find-device
 * command's data is signed as the cloud signs it for the user's device that turned find device on.
 * An empty poll is held until then, for a while at most (the client's wait, 5 s here) before its
 * empty answer, as a BOSH server holds it.
 */
final class PushServer implements StubServer.Part {
    private static final String BIND = "http://jabber.org/protocol/httpbind";
    private static final long HOLD_MS = 5000;
    /** Each session's user, once a packet named it. */
    private final Map<String, String> sessionUsers = new ConcurrentHashMap<>();
    /** The packets waiting for each user's next answer. */
    private final Map<String, LinkedBlockingQueue<String>> queues = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) throws IOException {
        String[] hostAndPort = s.hostAndPort().split(":");
        s.property("push.server.host", hostAndPort[0]);
        s.property("push.server.port", hostAndPort[1]);
        s.handle("/", this::bosh);
        s.handle("/push/watermark", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            if (params.get("user") == null || params.get("name") == null) {
                StubServer.send(exchange, 400, "text/plain", "user and name wanted");
                return;
            }
            watermark(params.get("user"), params.get("name"), params.getOrDefault("data", ""));
            StubServer.send(exchange, 200, "text/plain", "queued");
        });
        s.handle("/push/cmd", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            String user = params.get("user");
            String name = params.get("name");
            String type = params.getOrDefault("type", "");
            if (user == null || name == null) {
                StubServer.send(exchange, 400, "text/plain", "user and name wanted");
                return;
            }
            String data = params.getOrDefault("data", "");
            if ("micloud.find.cmd".equals(name)) {
                data = MiCloudServer.findCommand(user, type, data);
            }
            queue(user).offer("<iq id='" + UUID.randomUUID() + "' to='" + escape(user) + "@xiaomi.com' from='xiaomi.com' type='set'"
                    + " chid='2'><cmd xmlns='xm:pns' name='" + escape(name) + "' type='" + escape(type) + "'>" + escape(data)
                    + "</cmd></iq>");
            StubServer.send(exchange, 200, "text/plain", "queued");
        });
        sessionUsers.clear();
        queues.clear();
        File queued = new File(s.folder("push"), "queue.txt");
        if (queued.exists()) {
            for (String line : Files.readAllLines(queued.toPath(), StandardCharsets.UTF_8)) {
                String[] f = (line + "\t\t").split("\t", -1);
                if (!line.isBlank() && !line.startsWith("#")) {
                    watermark(f[0].trim(), f[1].trim(), f[2].trim());
                }
            }
        }
    }

    /** Queues the MiCloud push service's watermark iq (channel 2) of one push name for the user. */
    private void watermark(String user, String name, String data) {
        queue(user).offer("<iq id='" + UUID.randomUUID() + "' to='" + escape(user) + "@xiaomi.com' from='xiaomi.com' type='set'"
                + " chid='2'><watermark xmlns='xm:pns'><item name='" + escape(name) + "'>" + escape(data)
                + "</item></watermark></iq>");
    }

    private LinkedBlockingQueue<String> queue(String user) {
        return queues.computeIfAbsent(user, u -> new LinkedBlockingQueue<>());
    }

    private void bosh(HttpExchange exchange) throws IOException {
        String body = new String(StubServer.body(exchange), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod()) || !body.contains(BIND)) {
            StubServer.send(exchange, 404, "text/plain", "no such path");
            return;
        }
        if (attribute(body, "sid") == null) {
            String wait = attribute(body, "wait");
            StubServer.send(exchange, 200, "text/xml; charset=utf-8", "<body xmlns='" + BIND + "' sid='"
                    + UUID.randomUUID() + "' wait='" + (wait == null ? "60" : wait) + "' requests='2' hold='1' ver='1.6'"
                    + " inactivity='60' from=" + quoteAttribute(attribute(body, "to")) + "/>");
            return;
        }
        String sid = attribute(body, "sid");
        String packets = body.replaceAll("<body[^>]*/>", "").replaceAll("<body[^>]*>|</body>", "").trim();
        Matcher named = Pattern.compile("\\s(?:from|to)=['\"]([^'\"@]+)@xiaomi\\.com").matcher(packets);
        if (named.find()) {
            sessionUsers.put(sid, named.group(1));
        }
        String user = sessionUsers.get(sid);
        StringBuilder answer = new StringBuilder();
        try {
            if (packets.isEmpty()) {
                // an empty poll is held until a packet for its user comes, or for a while
                String first = user == null ? null : queue(user).poll(HOLD_MS, TimeUnit.MILLISECONDS);
                if (user == null) {
                    Thread.sleep(HOLD_MS);
                } else if (first != null) {
                    answer.append(first);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (user != null) {
            for (String packet; (packet = queue(user).poll()) != null; ) {
                answer.append(packet);
            }
        }
        StubServer.send(exchange, 200, "text/xml; charset=utf-8", answer.length() == 0 ? "<body xmlns='" + BIND + "'/>"
                : "<body xmlns='" + BIND + "'>" + answer + "</body>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
    }

    private static String attribute(String body, String name) {
        Matcher m = Pattern.compile("<body[^>]*\\s" + name + "=['\"]([^'\"]*)['\"]").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String quoteAttribute(String value) {
        return "'" + (value == null ? "" : value) + "'";
    }
}
