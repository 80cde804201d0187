package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the push channel's server (push.server.host, push.server.port): a plain BOSH
 * endpoint that the push service can connect to. It opens a session for a request without one,
 * takes the packets that come in and pushes nothing; an empty poll is held for a while (at most
 * the client's wait, 5 s here) before its empty answer, as a BOSH server holds it.
 */
final class PushServer implements StubServer.Part {
    private static final String BIND = "http://jabber.org/protocol/httpbind";
    private static final long HOLD_MS = 5000;

    @Override
    public void register(StubServer s) {
        String[] hostAndPort = s.hostAndPort().split(":");
        s.property("push.server.host", hostAndPort[0]);
        s.property("push.server.port", hostAndPort[1]);
        s.handle("/", this::bosh);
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
        if (!body.replaceAll("<body[^>]*/>", "").replaceAll("<body[^>]*>|</body>", "").trim().isEmpty()) {
            StubServer.send(exchange, 200, "text/xml; charset=utf-8", "<body xmlns='" + BIND + "'/>");
            return;
        }
        try {
            Thread.sleep(HOLD_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        StubServer.send(exchange, 200, "text/xml; charset=utf-8", "<body xmlns='" + BIND + "'/>");
    }

    private static String attribute(String body, String name) {
        Matcher m = Pattern.compile("<body[^>]*\\s" + name + "=['\"]([^'\"]*)['\"]").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String quoteAttribute(String value) {
        return "'" + (value == null ? "" : value) + "'";
    }
}
