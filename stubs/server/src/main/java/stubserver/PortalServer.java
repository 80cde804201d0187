package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a free Wi-Fi access point's captive portal (the gateway and its login server) that
 * the open-Wi-Fi login speaks to. A client (by its address) that has not logged in is sent from
 * any probe (/portal/probe, the public page that the login asks; /portal/generate_204, the
 * network check) to the login page with a new challenge and the gateway's address; the login
 * server's /auto/getresponse.php answers a challenge for a phone number that the portal knows
 * (portal/numbers.txt, one a line) with its response (the MD5 of challenge and number, in hex),
 * and any other number with the code -5 (refused); the gateway's /logon takes the number and that
 * response, puts the client online and sends it on with res=success (else res=failed). Once
 * online, the probes answer as the open internet does (a page, a 204).
 */
final class PortalServer implements StubServer.Part {
    private final Map<String, String> challenges = new ConcurrentHashMap<>();
    private final Set<String> online = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StubServer server) {
        File folder = server.folder("portal");
        // A new start is a new portal: no client is online yet.
        challenges.clear();
        online.clear();
        server.handle("/portal/probe", exchange -> {
            if (!redirected(server, exchange)) {
                StubServer.send(exchange, 200, "text/html", "<html><body>online</body></html>");
            }
        });
        server.handle("/portal/generate_204", exchange -> {
            if (!redirected(server, exchange)) {
                StubServer.send(exchange, 204, "text/plain", "");
            }
        });
        server.handle("/portal/login", exchange ->
                StubServer.send(exchange, 200, "text/html", "<html><body>Free Wi-Fi: sign in with your phone number</body></html>"));
        server.handle("/portal/status", exchange ->
                StubServer.send(exchange, 200, "text/plain", String.valueOf(StubServer.params(exchange).get("res"))));
        server.handle("/auto/getresponse.php", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            String phone = params.get("phone");
            String client = client(exchange);
            if (phone == null || !known(folder, phone) || !String.valueOf(params.get("challenge")).equals(challenges.get(client))) {
                StubServer.send(exchange, 200, "text/plain", "-5");
                return;
            }
            StubServer.send(exchange, 200, "text/plain", md5(params.get("challenge") + phone));
        });
        server.handle("/logon", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            String client = client(exchange);
            String challenge = challenges.get(client);
            boolean success = challenge != null && params.get("username") != null && known(folder, params.get("username"))
                    && md5(challenge + params.get("username")).equals(params.get("response"));
            if (success) {
                challenges.remove(client);
                online.add(client);
            }
            exchange.getResponseHeaders().set("Location", server.base() + "/portal/status?res=" + (success ? "success" : "failed"));
            StubServer.send(exchange, 302, "text/plain", "");
        });
        server.property("selterix.portal.probe", server.base() + "/portal/probe");
        server.property("selterix.wifi.probe", server.base() + "/portal/generate_204");
    }

    /** Sends a client that is not online to the login page with a new challenge; false when it is online. */
    private boolean redirected(StubServer server, HttpExchange exchange) throws IOException {
        String client = client(exchange);
        if (online.contains(client)) {
            return false;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String challenge = hex(bytes);
        challenges.put(client, challenge);
        int port = server.http.getAddress().getPort();
        exchange.getResponseHeaders().set("Location", server.base() + "/portal/login?challenge=" + challenge
                + "&mac=&uamip=127.0.0.1&uamport=" + port + "&called=00-11-22-33-44-55");
        StubServer.send(exchange, 302, "text/plain", "");
        return true;
    }

    private static String client(HttpExchange exchange) {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    private static boolean known(File folder, String phone) throws IOException {
        File numbers = new File(folder, "numbers.txt");
        return numbers.isFile() && Files.readAllLines(numbers.toPath(), StandardCharsets.UTF_8).stream()
                .map(String::trim).anyMatch(phone.trim()::equals);
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
