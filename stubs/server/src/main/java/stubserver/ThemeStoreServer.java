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
 * Stand-in for the online theme store, which can't be had: its lists (subjects, ranks),
 * details, keyword search, preview images and downloads, all made from the packages (.mtz:
 * a zip with description.xml and preview/ images) in its data folder "theme". Each category (the
 * resource stamp that starts a list's key, or a search's "category") has its own packages: the
 * themes (BundleUnion) lie in the folder itself, another category's in a subfolder named by its
 * stamp (ContactPhoto: the contact photos). A package's id is its file name less ".mtz"; its price
 * (in cents) is its description's <price>, free without one. The recommended page's items are a
 * shop window of the category's packages; the other page items of a page (page/KIND.json, a JSON
 * array, for the pages whose key ends in KIND) and the web pages that items link to (web/NAME.html)
 * are data files, in which {base} stands for this server and {images} for its image root. A pack of
 * packs.txt (its id, price in cents, then its themes' ids) is a list of its themes, whose page
 * (page/key/ID) holds its purchase item; the ranked lists hold the free (SortFree) or the paid
 * (SortNotFree) themes. Nothing (theme or pack) is bought unless a test's own call says so
 * (markBought); an order for a price stays unpaid. A redeem code of redeem.txt (code, then the
 * package's id) names its package; another is refused.
 * The property selterix.theme.server points the app's ResourceUrls at it;
 * selterix.theme.drm points the rights requests at its rights server, which refuses them all.
 */
public final class ThemeStoreServer implements StubServer.Part {
    private static final String ROOT = "/thm/";
    /** The app's answer codes to a redeem code: 0 redeems it, 1004 says that it can't be used. */
    private static final int REDEEMED = 0;
    private static final int UNAVAILABLE = 1004;
    private static final java.util.Set<String> bought = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A test's own call: the product (or pack) counts as bought from now on. */
    public static void markBought(String productId) {
        bought.add(productId);
    }

    @Override
    public void register(StubServer server) {
        File folder = server.folder("theme");
        server.handle(ROOT, exchange -> {
            String path = exchange.getRequestURI().getPath().substring(ROOT.length());
            if (path.startsWith("download/")) {
                Theme theme = find(folder, last(path));
                if (theme != null) {
                    StubServer.send(exchange, 200, "application/zip", Files.readAllBytes(theme.file.toPath()));
                } else {
                    StubServer.send(exchange, 404, "text/plain", "no theme " + last(path));
                }
            } else if (path.startsWith("image/")) {
                // image/<format>/<width>/<id>/<id>.<preview name>, as the app appends its size path: the
                // app caches an image under its last part, which the id keeps apart from other themes'.
                String[] parts = path.split("/");
                String id = parts[parts.length - 2];
                String name = parts[parts.length - 1];
                Theme theme = name.startsWith(id + ".") ? find(folder, id) : null;
                byte[] image = theme == null ? null : entry(theme.file, "preview/" + name.substring(id.length() + 1));
                StubServer.send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
            } else if (path.startsWith("details/") || path.startsWith("native/details/")) {
                Theme theme = find(folder, last(path));
                StubServer.send(exchange, theme == null ? 404 : 200, "application/json", theme == null ? "{}" : json(server, theme));
            } else if (path.equals("native/checkbought")) {
                List<String> answers = new ArrayList<>();
                for (String id : StubServer.params(exchange).getOrDefault("productIds", "").split(",")) {
                    answers.add(StubServer.quote(id) + ":" + bought.contains(id));
                }
                StubServer.send(exchange, 200, "application/json", "{" + String.join(",", answers) + "}");
            } else if (path.equals("checkPackBought")) {
                String id = String.valueOf(StubServer.params(exchange).get("packId"));
                StubServer.send(exchange, 200, "application/json", "{" + StubServer.quote(id) + ":" + bought.contains(id) + "}");
            } else if (path.equals("native/createOrder") || path.equals("native/createPackOrder")) {
                // The order of a product (or pack) for its price; the billing client pays nothing.
                Map<String, String> params = StubServer.params(exchange);
                Theme theme = find(folder, String.valueOf(params.get("productId")));
                String[] pack = pack(folder, String.valueOf(params.get("packId")));
                String id = theme != null ? theme.id : pack != null ? pack[0] : null;
                StubServer.send(exchange, 200, "application/json", id == null ? "{\"errcode\":404}"
                        : "{\"errcode\":200,\"data\":{\"orderId\":" + StubServer.quote(id + "-" + System.nanoTime())
                        + ",\"productId\":" + StubServer.quote(id) + ",\"userId\":" + StubServer.quote(String.valueOf(params.get("userId")))
                        + ",\"orderFee\":" + (theme != null ? price(theme) : Integer.parseInt(pack[1])) + "}}");
            } else if (path.equals("native/redeemInfo")) {
                String id = redeemed(folder, String.valueOf(StubServer.params(exchange).get("code")));
                StubServer.send(exchange, 200, "application/json", "{\"apiCode\":" + (id == null ? UNAVAILABLE : REDEEMED)
                        + ",\"apiData\":{" + (id == null ? "" : "\"moduleId\":" + StubServer.quote(id)) + "}}");
            } else if (path.startsWith("page/")) {
                StubServer.send(exchange, 200, "application/json", pageItems(server, folder, last(path)));
            } else if (path.startsWith("web/")) {
                String page = data(server, new File(folder, "web/" + last(path) + ".html"));
                StubServer.send(exchange, page == null ? 404 : 200, "text/html", page == null ? "" : page);
            } else if (path.startsWith("subject/") || path.startsWith("search")) {
                Map<String, String> params = StubServer.params(exchange);
                boolean search = path.startsWith("search");
                String key = search ? String.valueOf(params.get("category")) : last(path);
                String[] pack = search ? null : pack(folder, key);
                List<String> themes = themes(server, pack == null ? packages(category(folder, key)) : packThemes(folder, pack),
                        search ? params.get("keywords") : null, key);
                StubServer.send(exchange, 200, "application/json",
                        "{\"themes\":[" + String.join(",", themes) + "],\"isEnding\":true}");
            } else {
                StubServer.send(exchange, 404, "text/plain", "not served: " + path);
            }
        });
        // The app reads it once per process: the port that stays the same for the run.
        server.property("selterix.theme.server", "http://" + StubServer.mixedHostAndPort() + ROOT);
        // The store's rights server issues the rights file of a bought theme; nothing is bought
        // here (every order stays unpaid), so it refuses every request.
        server.handle("/drm/", exchange -> StubServer.send(exchange, 403, "text/plain", "no rights for " + new String(StubServer.body(exchange), StandardCharsets.UTF_8)));
        server.property("selterix.theme.drm", server.base() + "/drm/issue");
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Each package as the store's JSON object, those whose title or author hold the keyword when one
     * is given; of a ranked list's key, only the free (SortFree) or the paid (SortNotFree) ones.
     */
    private static List<String> themes(StubServer server, List<Theme> packages, String keyword, String key) throws IOException {
        List<String> themes = new ArrayList<>();
        for (Theme theme : packages) {
            if ((key.endsWith("SortFree") && price(theme) > 0) || (key.endsWith("SortNotFree") && price(theme) == 0)) {
                continue;
            }
            if (keyword == null || (theme.title + " " + theme.author).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                themes.add(json(server, theme));
            }
        }
        return themes;
    }

    private static String json(StubServer server, Theme theme) {
        List<String> previews = new ArrayList<>();
        for (String preview : theme.previews) {
            previews.add(StubServer.quote(preview));
        }
        return "{\"moduleId\":" + StubServer.quote(theme.id) + ",\"productId\":" + StubServer.quote(theme.id)
                + ",\"name\":" + StubServer.quote(theme.title) + ",\"author\":" + StubServer.quote(theme.author)
                + ",\"designer\":" + StubServer.quote(element(theme.xml, "designer", theme.author))
                + ",\"version\":" + StubServer.quote(element(theme.xml, "version", "1"))
                + ",\"description\":" + StubServer.quote(element(theme.xml, "description", ""))
                + ",\"downloadUrlRoot\":" + StubServer.quote(server.base() + ROOT + "image/")
                + ",\"frontCover\":" + (previews.isEmpty() ? "\"\"" : previews.get(0))
                + ",\"snapshotsUrl\":[" + String.join(",", previews) + "]"
                + ",\"fileSize\":" + theme.file.length() + ",\"modifyTime\":" + theme.file.lastModified()
                + ",\"productPrice\":" + price(theme) + "}";
    }

    private static int price(Theme theme) {
        return Integer.parseInt(element(theme.xml, "price", "0"));
    }

    /**
     * The folder of the category that starts a key (or is a search's category): a subfolder named
     * by its stamp, the data folder itself for the themes (BundleUnion); null for a category
     * without packages.
     */
    private static File category(File folder, String key) {
        File[] kinds = folder.listFiles(File::isDirectory);
        for (File kind : kinds == null ? new File[0] : kinds) {
            if (key.startsWith(kind.getName())) {
                return kind;
            }
        }
        return key.startsWith("BundleUnion") ? folder : null;
    }

    /** The package of an id, in whichever category it lies. */
    private static Theme find(File folder, String id) throws IOException {
        List<Theme> all = packages(folder);
        File[] kinds = folder.listFiles(File::isDirectory);
        for (File kind : kinds == null ? new File[0] : kinds) {
            all.addAll(packages(kind));
        }
        for (Theme theme : all) {
            if (theme.id.equals(id)) {
                return theme;
            }
        }
        return null;
    }

    /** The line of packs.txt of a pack's id (its id, price in cents, then its themes' ids), or null. */
    private static String[] pack(File folder, String id) throws IOException {
        File packs = new File(folder, "packs.txt");
        for (String line : packs.isFile() ? Files.readAllLines(packs.toPath()) : List.<String>of()) {
            String[] fields = line.trim().split("\\s+");
            if (!line.startsWith("#") && fields.length > 2 && fields[0].equals(id)) {
                return fields;
            }
        }
        return null;
    }

    /** The packages of a pack, in its order. */
    private static List<Theme> packThemes(File folder, String[] pack) throws IOException {
        List<Theme> themes = new ArrayList<>();
        for (int i = 2; i < pack.length; i++) {
            Theme theme = find(folder, pack[i]);
            if (theme != null) {
                themes.add(theme);
            }
        }
        return themes;
    }

    /** The id of the package that a redeem code of redeem.txt names, or null. */
    private static String redeemed(File folder, String code) throws IOException {
        File codes = new File(folder, "redeem.txt");
        for (String line : codes.isFile() ? Files.readAllLines(codes.toPath()) : List.<String>of()) {
            String[] fields = line.trim().split("\\s+");
            if (!line.startsWith("#") && fields.length == 2 && fields[0].equals(code) && find(folder, fields[1]) != null) {
                return fields[1];
            }
        }
        return null;
    }

    /**
     * The items of a page (page/key/<stamp><kind>) as the app's JsonResourceParser.parsePageItems
     * reads them: above the recommended page's list (Fine), a shop window of the category's packages that have a
     * preview, each cell opening the theme's detail; of a pack's page (page/key/ID), its purchase item
     * with the pack's price; then the items of the data file page/KIND.json
     * whose KIND ends the key (links, exchanges ... that the packages say nothing of).
     */
    private static String pageItems(StubServer server, File folder, String key) throws IOException {
        String imageRoot = StubServer.quote(server.base() + ROOT + "image/");
        List<String> cells = new ArrayList<>();
        for (Theme theme : key.endsWith("Fine") ? packages(category(folder, key)) : List.<Theme>of()) {
            if (!theme.previews.isEmpty()) {
                cells.add("{\"layoutCol\":1,\"layoutRow\":1,\"picUrlRoot\":" + imageRoot
                        + ",\"picUrl\":" + StubServer.quote(theme.previews.get(0))
                        + ",\"relatedType\":\"single\",\"relatedId\":" + StubServer.quote(theme.id)
                        + ",\"title\":" + StubServer.quote(theme.title) + ",\"pageMetas\":[]}");
            }
        }
        String shopWindow = "{\"index\":-1,\"name\":\"shopwindow\",\"type\":\"shopwindow\",\"value\":\"\",\"shopWindowViews\":["
                + String.join(",", cells) + "]}";
        List<String> items = new ArrayList<>();
        if (!cells.isEmpty()) {
            items.add(shopWindow);
        }
        String[] pack = pack(folder, key);
        if (pack != null) {
            // A pack's page: its purchase item, whose value is the pack's price.
            items.add("{\"index\":-1,\"name\":\"purchase\",\"type\":\"purchase\",\"value\":" + StubServer.quote(pack[1]) + "}");
        }
        File[] pages = new File(folder, "page").listFiles((dir, name) -> name.endsWith(".json")
                && key.endsWith(name.substring(0, name.length() - ".json".length())));
        for (File page : pages == null ? new File[0] : pages) {
            String array = data(server, page).trim();
            items.add(array.substring(1, array.length() - 1).trim());
        }
        return "{\"picUrlRoot\":" + imageRoot + ",\"pageItemViews\":[" + String.join(",", items) + "]}";
    }

    /** A data file's text with {base} and {images} in place, or null when there is none. */
    private static String data(StubServer server, File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{images}", server.base() + ROOT + "image/").replace("{base}", server.base());
    }

    /** A theme package of the folder: its id, description.xml, title, author and previews' image paths. */
    private static final class Theme {
        File file;
        String id;
        String xml;
        String title;
        String author;
        List<String> previews = new ArrayList<>();
    }

    /** The folder's packages, in file name order, their previews in name order (none without a folder). */
    private static List<Theme> packages(File folder) throws IOException {
        List<Theme> themes = new ArrayList<>();
        File[] files = folder == null ? null : folder.listFiles((dir, name) -> name.endsWith(".mtz"));
        if (files == null) {
            return themes;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            Theme theme = new Theme();
            theme.file = file;
            theme.id = file.getName().substring(0, file.getName().length() - ".mtz".length());
            byte[] description = entry(file, "description.xml");
            theme.xml = description == null ? "" : new String(description, StandardCharsets.UTF_8);
            theme.title = element(theme.xml, "title", theme.id);
            theme.author = element(theme.xml, "author", "");
            try (ZipFile zip = new ZipFile(file)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    if (entry.getName().startsWith("preview/") && !entry.isDirectory()) {
                        theme.previews.add(theme.id + "/" + theme.id + "." + entry.getName().substring("preview/".length()));
                    }
                }
            }
            java.util.Collections.sort(theme.previews);
            themes.add(theme);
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
