package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the other store's search server that the market's "Search other stores" asks: /api
 * names the search address, which answers the apps that match a word (word), rn at a time from
 * offset pn, in that server's XML. It answers from its folder "otherstore": apps.tsv, one app a
 * line (id, name, package, its size in bytes, version, category, release date, description,
 * tab-separated), and beside it ID.png, the app's icon, and ID.apk, the package that each app's
 * answer links (/package/ID.apk) and that it hands out, as the market's store serves its own.
 */
final class OtherStoreServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
        File folder = server.folder("otherstore");
        String base = server.base() + "/otherstore";
        server.handle("/otherstore/api", exchange -> StubServer.send(exchange, 200, "text/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><url>" + xml(base + "/search") + "</url></root>"));
        server.handle("/otherstore/icon/", exchange -> file(exchange, folder));
        server.handle("/otherstore/package/", exchange -> file(exchange, folder));
        server.handle("/otherstore/search", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            String word = params.getOrDefault("word", "").trim().toLowerCase(Locale.ROOT);
            File list = new File(folder, "apps.tsv");
            List<String> found = new ArrayList<>();
            for (String line : list.isFile() ? Files.readAllLines(list.toPath(), StandardCharsets.UTF_8) : List.<String>of()) {
                String[] app = line.split("\t", 8);
                if (app.length == 8 && !word.isEmpty() && (app[1] + "\n" + app[2] + "\n" + app[7]).toLowerCase(Locale.ROOT).contains(word)) {
                    File icon = new File(folder, app[0] + ".png");
                    found.add("<app><docid>" + xml(app[0]) + "</docid><sname>" + xml(app[1]) + "</sname><package>" + xml(app[2])
                            + "</package><packagesize>" + number(app[3], 0) + "</packagesize><versionname>"
                            + xml(app[4]) + "</versionname><catename>" + xml(app[5]) + "</catename><releasedate>" + xml(app[6])
                            + "</releasedate><description>" + xml(app[7]) + "</description>"
                            + (icon.isFile() ? "<icon>" + xml(base + "/icon/" + icon.getName()) + "</icon>" : "")
                            + "<url>" + xml(base + "/package/" + app[0] + ".apk") + "</url></app>");
                }
            }
            int from = Math.min(found.size(), number(params.get("pn"), 0));
            int to = Math.min(found.size(), from + number(params.get("rn"), 10));
            StubServer.send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><statuscode>0</statuscode>"
                    + "<result><apps>" + String.join("", found.subList(from, to)) + "</apps></result></root>");
        });
        server.property("market.otherstore.server", base);
    }

    /** An icon or a package of the folder, by its file name. */
    private static void file(HttpExchange exchange, File folder) throws IOException {
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            String type = file.getName().endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
            StubServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        } else {
            StubServer.send(exchange, 404, "text/plain", "no such file");
        }
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
