package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the servers that the app talks to and that can't be had here (the market and
 * theme store, weather, updates and bug reports, yellow pages, MiCloud, push, billing, the MMS
 * message center, activation): one program on this machine, one small file per server beside
 * this one, each answering from its folder under the data folder. Starting it sets the system
 * properties that point the app at it.
 *
 * Run alone: java -cp target/classes stubserver.StubServer [port] [data folder]
 */
public final class StubServer {
    /** One server of the program: registers its paths and sets the properties that point the app at it. */
    public interface Part {
        void register(StubServer server) throws IOException;
    }

    private static final Part[] PARTS = {
        new UpdateServer(), new BugReportServer(), new ActivationServer(), new MarketServer(),
        new ThemeStoreServer(), new WeatherServer(), new YellowPageServer(), new MiCloudServer(),
        new PushServer(), new BillingServer(), new MmscServer(),
    };

    public final HttpServer http;
    public final File data;
    private final Map<String, String> properties = new LinkedHashMap<>();

    private StubServer(HttpServer http, File data) {
        this.http = http;
        this.data = data;
    }

    /** Starts every server on the given port (0: a free one) over the given data folder. */
    public static StubServer start(int port, File data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http, data);
        for (Part part : PARTS) {
            part.register(server);
        }
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:PORT, the plain HTTP base of every server. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** 127.0.0.1:PORT, for settings that take a host without a scheme. */
    public String hostAndPort() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** The data folder of one server. */
    public File folder(String name) {
        File folder = new File(data, name);
        folder.mkdirs();
        return folder;
    }

    /** Sets a system property that points the app at this program, and keeps it for the printout. */
    public void property(String key, String value) {
        System.setProperty(key, value);
        properties.put(key, value);
    }

    public Map<String, String> properties() {
        return properties;
    }

    public void handle(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    /** The query's and (for a form post) the body's parameters. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body(exchange), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON string literal. */
    public static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(text).toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(port, data);
        System.out.println("stub servers at " + server.base() + " over " + data.getAbsolutePath());
        server.properties().forEach((key, value) -> System.out.println("-D" + key + "=" + value));
    }
}
