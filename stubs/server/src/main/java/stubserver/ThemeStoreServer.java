package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the online theme store, which can't be had: its lists (subjects, pages, ranks),
 * details, keyword search, preview images and downloads, all made from the theme packages (.mtz:
 * a zip with description.xml and preview/ images) in its data folder "theme". A theme's id is its
 * file name less ".mtz"; every theme is free. The property selterix.theme.server points the app's
 * ResourceUrls at it.
 */
final class ThemeStoreServer implements StubServer.Part {
    private static final String ROOT = "/thm/";

    @Override
    public void register(StubServer server) {
        File folder = server.folder("theme");
        server.handle(ROOT, exchange -> {
            String path = exchange.getRequestURI().getPath().substring(ROOT.length());
            if (path.startsWith("download/")) {
                File file = new File(folder, last(path) + ".mtz");
                if (file.isFile()) {
                    StubServer.send(exchange, 200, "application/zip", Files.readAllBytes(file.toPath()));
                } else {
                    StubServer.send(exchange, 404, "text/plain", "no theme " + last(path));
                }
            } else if (path.startsWith("image/")) {
                // image/<format>/<width>/<id>/<preview name>, as the app appends its size path.
                String[] parts = path.split("/");
                byte[] image = entry(new File(folder, parts[parts.length - 2] + ".mtz"), "preview/" + parts[parts.length - 1]);
                StubServer.send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
            } else if (path.startsWith("details/") || path.startsWith("native/details/")) {
                String id = last(path);
                String found = null;
                for (String theme : themes(server, folder, null)) {
                    if (theme.contains("\"moduleId\":" + StubServer.quote(id))) {
                        found = theme;
                    }
                }
                StubServer.send(exchange, found == null ? 404 : 200, "application/json", found == null ? "{}" : found);
            } else if (path.startsWith("subject/") || path.startsWith("page/") || path.startsWith("search")) {
                Map<String, String> params = StubServer.params(exchange);
                List<String> themes = themes(server, folder, path.startsWith("search") ? params.get("keywords") : null);
                StubServer.send(exchange, 200, "application/json",
                        "{\"themes\":[" + String.join(",", themes) + "],\"isEnding\":true}");
            } else {
                StubServer.send(exchange, 404, "text/plain", "not served: " + path);
            }
        });
        // The app reads it once per process: the port that stays the same for the run.
        server.property("selterix.theme.server", "http://" + StubServer.mixedHostAndPort() + ROOT);
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Each theme of the folder as the store's JSON object, those whose title or author hold the keyword when one is given. */
    private static List<String> themes(StubServer server, File folder, String keyword) throws IOException {
        List<String> themes = new ArrayList<>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".mtz"));
        if (files == null) {
            return themes;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            String id = file.getName().substring(0, file.getName().length() - ".mtz".length());
            byte[] description = entry(file, "description.xml");
            String xml = description == null ? "" : new String(description, StandardCharsets.UTF_8);
            String title = element(xml, "title", id);
            String author = element(xml, "author", "");
            if (keyword != null && !(title + " " + author).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                continue;
            }
            List<String> previews = new ArrayList<>();
            try (ZipFile zip = new ZipFile(file)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    if (entry.getName().startsWith("preview/") && !entry.isDirectory()) {
                        previews.add(StubServer.quote(id + "/" + entry.getName().substring("preview/".length())));
                    }
                }
            }
            java.util.Collections.sort(previews);
            themes.add("{\"moduleId\":" + StubServer.quote(id) + ",\"productId\":" + StubServer.quote(id)
                    + ",\"name\":" + StubServer.quote(title) + ",\"author\":" + StubServer.quote(author)
                    + ",\"designer\":" + StubServer.quote(element(xml, "designer", author))
                    + ",\"version\":" + StubServer.quote(element(xml, "version", "1"))
                    + ",\"description\":" + StubServer.quote(element(xml, "description", ""))
                    + ",\"downloadUrlRoot\":" + StubServer.quote(server.base() + ROOT + "image/")
                    + ",\"frontCover\":" + (previews.isEmpty() ? "\"\"" : previews.get(0))
                    + ",\"snapshotsUrl\":[" + String.join(",", previews) + "]"
                    + ",\"fileSize\":" + file.length() + ",\"modifyTime\":" + file.lastModified() + ",\"productPrice\":0}");
        }
        return themes;
    }

    private static String element(String xml, String name, String fallback) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1).trim() : fallback;
    }

    private static byte[] entry(File file, String name) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return in.readAllBytes();
            }
        }
    }
}
