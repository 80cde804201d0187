package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers that the app talks to and that can't be had here (the market and
 * theme store and the other store's search, weather, updates and bug reports, yellow pages, MiCloud, push, billing, the MMS
 * message center, activation): one program on this machine, one small file per server beside
 * this one, each answering from its folder under the data folder. Starting it sets the system
 * properties that point the app at it. Every path is served over HTTP and over HTTPS (a
 * certificate for 127.0.0.1 made at start by the JDK's keytool), and a third port takes both,
 * telling them apart by the first byte, for servers that the app reaches by both schemes. That
 * port stays the same while the program runs and hands on to whichever server was started last,
 * since the app reads some settings once per process.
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
        new NewsServer(),
        new PortalServer(),
        new TmsUpdateServer(),
        new DocsServer(),
        new OtherStoreServer(),
    };

    private static final String STORE_PASSWORD = "stubserver";
    private static volatile X509Certificate certificate;
    private static ServerSocket mixed;
    private static volatile StubServer current;

    public final HttpServer http;
    public final HttpsServer https;
    public final File data;
    private final Map<String, String> properties = new LinkedHashMap<>();

    private StubServer(HttpServer http, HttpsServer https, File data) {
        this.http = http;
        this.https = https;
        this.data = data;
    }

    /** Starts every server on the given port (0: a free one) over the given data folder. */
    public static StubServer start(int port, File data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        StubServer server = new StubServer(http, https, data);
        mixedHostAndPort();
        for (Part part : PARTS) {
            part.register(server);
        }
        // Requests are answered side by side: the push server holds its polls.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(StubServer::daemon));
        https.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(StubServer::daemon));
        http.start();
        https.start();
        current = server;
        return server;
    }

    public void stop() {
        if (current == this) {
            current = null;
        }
        http.stop(0);
        https.stop(0);
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "stubserver");
        thread.setDaemon(true);
        return thread;
    }

    /** The certificate that the HTTPS servers show (null before the first start): a host trusts it as an installed CA. */
    public static X509Certificate certificate() {
        return certificate;
    }

    /** The JDK's own TLS (not the platform's provider) over a key pair for 127.0.0.1 that keytool makes. */
    private static SSLContext tls() throws IOException {
        try {
            File folder = Files.createTempDirectory("stubserver-tls").toFile();
            File store = new File(folder, "stub.p12");
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, STORE_PASSWORD.toCharArray());
            }
            store.delete();
            folder.delete();
            certificate = (X509Certificate) keys.getCertificate("stub");
            KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            managers.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Hands each connection of the mixed port to the running HTTPS server when it opens with a TLS handshake, else to HTTP. */
    private static void acceptMixed(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread pipe = new Thread(() -> forward(client), "stubserver-mixed-pipe");
                pipe.setDaemon(true);
                pipe.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void forward(Socket client) {
        try (Socket c = client) {
            StubServer server = current;
            PushbackInputStream in = new PushbackInputStream(c.getInputStream());
            int first = in.read();
            if (first < 0 || server == null) {
                return;
            }
            in.unread(first);
            int port = (first == 0x16 ? server.https : server.http).getAddress().getPort();
            try (Socket backend = new Socket(server.http.getAddress().getAddress(), port)) {
                Thread up = new Thread(() -> copy(in, backend), "stubserver-mixed-up");
                up.setDaemon(true);
                up.start();
                backend.getInputStream().transferTo(c.getOutputStream());
            }
        } catch (IOException ignored) {
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /** http://127.0.0.1:PORT, the plain HTTP base of every server. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** 127.0.0.1:PORT, for settings that take a host without a scheme. */
    public String hostAndPort() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** https://127.0.0.1:PORT, the HTTPS base of every server. */
    public String httpsBase() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    /**
     * 127.0.0.1:PORT of the port that takes both HTTP and HTTPS, for settings that the app prefixes
     * with either scheme: the same for the whole run, opened on the first call.
     */
    public static synchronized String mixedHostAndPort() {
        if (mixed == null) {
            try {
                mixed = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ServerSocket socket = mixed;
            Thread accept = new Thread(() -> acceptMixed(socket), "stubserver-mixed");
            accept.setDaemon(true);
            accept.start();
        }
        return "127.0.0.1:" + mixed.getLocalPort();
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
        HttpHandler guarded = exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        };
        http.createContext(path, guarded);
        https.createContext(path, guarded);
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
        System.out.println("stub servers at " + server.base() + ", " + server.httpsBase() + " and "
                + mixedHostAndPort() + " (both) over " + data.getAbsolutePath());
        server.properties().forEach((key, value) -> System.out.println("-D" + key + "=" + value));
    }
}
