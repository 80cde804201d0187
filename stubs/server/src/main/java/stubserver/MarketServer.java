package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

/**
 * Stand-in for the app market's catalog server, its file host and its host-bucket service. It
 * answers from the apps in its data folder "market":
 * <ul>
 * <li>{@code apps/<id>.properties}: one app, with the keys that the market reads (packageName,
 * displayName, versionCode, versionName, publisherName, categoryId, introduction, changeLog,
 * permissionIds, keyWords (the permissions that it asks for, ';'-separated), screenshot, price ...);
 * beside it {@code <id>.png} (its icon) and {@code <id>.apk} (the package that the store hands out);</li>
 * <li>{@code apps/<id>.comments}: the app's comments, one a line: user id, nickname, points (1-5),
 * time (ms), text, tab-separated;</li>
 * <li>{@code categories.properties}: category id = name, and {@code <id>.parent} = the id of the
 * category that it is a sub-category of;</li>
 * <li>{@code subjects.properties}: subject id = its apps' ids, ','-separated, in order (the first-run
 * recommendations are subject "home"); any other subject id is a category's.</li>
 * </ul>
 * Lists are computed from those files: featured and new apps by update time, ranks by the
 * comments' average points, hot apps by comment count, subject tiles are the categories, search
 * matches names, publishers and introductions, update info compares version codes (the launcher's,
 * which sends none, gets the icons of the apps that it asks for), its category list names each asked-for
 * app's category, and the
 * rating, size and hash of each app are read off its comments and its package.
 */
final class MarketServer implements StubServer.Part {
    private static final int PAGE_SIZE = 20;

    private File apps;
    private File categories;
    private File subjects;
    private String base;

    @Override
    public void register(StubServer server) {
        File folder = server.folder("market");
        apps = new File(folder, "apps");
        categories = new File(folder, "categories.properties");
        subjects = new File(folder, "subjects.properties");
        base = server.base() + "/market";
        server.handle("/market/apm/", this::api);
        server.handle("/market/mfc/", this::file);
        server.handle("/market/v2/user/", this::bucket);
        server.handle("/market/deskapp/catlist", this::categoryList);
        server.property("market.server", base);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/market/apm/".length());
        Map<String, String> params = StubServer.params(exchange);
        int page = parseInt(params.get("page"), 0);
        String[] parts = path.split("/");
        String last = parts[parts.length - 1];
        String json;
        if (path.startsWith("featured") || path.startsWith("updatelist/category")) {
            json = list(inCategory(parts, path.startsWith("featured") ? 1 : 2), byUpdateTime(), page);
        } else if (path.startsWith("toplist")) {
            json = list(inCategory(parts, parts.length > 1 && parts[1].equals("category") ? 2 : 1), byRating(), page);
        } else if (path.startsWith("hotfeatured")) {
            json = list(app -> true, byCommentCount(), page);
        } else if (path.startsWith("subject/")) {
            json = subject(parts, page);
        } else if (path.equals("category")) {
            json = categoriesJson();
        } else if (path.startsWith("hotsubject") || path.startsWith("topfeatured")) {
            json = subjects(path.startsWith("topfeatured") && parts.length > 2 ? parts[2] : "", page);
        } else if (path.startsWith("app/id/") || path.startsWith("systemapp/id/")) {
            json = detail(find(app -> app.id.equals(last)));
        } else if (path.startsWith("app/package/")) {
            json = detail(find(app -> app.get("packageName").equals(last)));
        } else if (path.startsWith("samedev")) {
            App app = find(a -> a.id.equals(params.get("appId")));
            String publisher = app == null ? "" : app.get("publisherName");
            json = list(a -> a.get("publisherName").equals(publisher), byRating(), page);
            json = json.substring(0, json.length() - 1) + ",\"vdnm\":" + StubServer.quote(publisher) + "}";
        } else if (path.startsWith("search/suggest")) {
            json = suggestions(params.getOrDefault("keyword", ""));
        } else if (path.startsWith("search")) {
            json = list(matching(params.getOrDefault("keyword", "")), byRating(), page);
        } else if (path.startsWith("comment/")) {
            json = comments(find(app -> app.id.equals(last)), parts[1], page);
        } else if (path.startsWith("updateinfo") && "mihome".equals(params.get("clientType")) && !params.containsKey("versionCode")) {
            json = icons(params.getOrDefault("packageName", ""));
        } else if (path.startsWith("updateinfo") || path.startsWith("systemapp/update")) {
            json = updates(params.getOrDefault("packageName", ""), params.getOrDefault("versionCode", ""));
        } else if (path.startsWith("download/") || path.startsWith("systemapp/download/")) {
            json = download(find(app -> app.id.equals(last)));
        } else if (path.startsWith("user/device")) {
            // The session is the digest of the device info that the market sends.
            json = "{\"code\":1,\"message\":" + StubServer.quote(md5(params.toString().getBytes(StandardCharsets.UTF_8))) + "}";
        } else {
            json = null;
        }
        if (json == null) {
            StubServer.send(exchange, 404, "text/plain", "no such app or request: " + path);
        } else {
            StubServer.send(exchange, 200, "application/json", json);
        }
    }

    /** The launcher's categories: package = its category's name by locale, for each app asked for (nameList) that the store holds. */
    private void categoryList(HttpExchange exchange) throws IOException {
        List<String> names = new ArrayList<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith("nameList=")) {
                names.add(URLDecoder.decode(pair.substring("nameList=".length()), StandardCharsets.UTF_8));
            }
        }
        StringBuilder out = new StringBuilder("{");
        for (App app : apps()) {
            String category = categories().get(app.get("categoryId").split(",")[0]);
            if (names.contains(app.get("packageName")) && category != null) {
                out.append(out.length() > 1 ? "," : "").append(StubServer.quote(app.get("packageName")))
                        .append(":{\"zh_CN\":").append(StubServer.quote(category))
                        .append(",\"en_US\":").append(StubServer.quote(category)).append('}');
            }
        }
        StubServer.send(exchange, 200, "application/json", out.append('}').toString());
    }

    /** Icons, screenshots and packages, from the apps folder; a thumbnail is the file itself. */
    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(apps, path.substring(path.lastIndexOf('/') + 1));
        if (!file.isFile()) {
            StubServer.send(exchange, 404, "text/plain", "no such file: " + path);
            return;
        }
        String type = file.getName().endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
        StubServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    /** The market's and its files' hosts for either network: this server. */
    private void bucket(HttpExchange exchange) throws IOException {
        String hosts = "{\"market.xiaomi.com\":[" + StubServer.quote(base.substring("http://".length())) + "]}";
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        StubServer.send(exchange, 200, "application/json", "{\"S\":\"ok\",\"R\":{\"wifi\":" + hosts + ",\"wap\":" + hosts
                + ",\"isp\":\"local\",\"province\":\"\",\"city\":\"\",\"country\":\"\",\"ip\":" + StubServer.quote(ip)
                + ",\"tid\":0}}");
    }

    private String hosts() {
        return "\"host\":" + StubServer.quote(base + "/mfc/download/") + ",\"thumbnail\":"
                + StubServer.quote(base + "/mfc/thumbnail/");
    }

    private String list(Predicate<App> filter, Comparator<App> order, int page) throws IOException {
        List<App> selected = new ArrayList<>();
        for (App app : apps()) {
            if (filter.test(app)) {
                selected.add(app);
            }
        }
        selected.sort(order);
        return "{" + hosts() + ",\"listApp\":" + array(page(selected, page)) + "}";
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), page * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private String array(List<App> list) throws IOException {
        StringBuilder out = new StringBuilder("[");
        for (App app : list) {
            out.append(out.length() > 1 ? "," : "").append(app.json());
        }
        return out.append("]").toString();
    }

    private String detail(App app) throws IOException {
        return app == null ? null : "{" + hosts() + ",\"app\":" + app.json() + "}";
    }

    private String categoriesJson() throws IOException {
        StringBuilder out = new StringBuilder("{" + hosts() + ",\"categories\":[");
        int order = 0;
        for (Map.Entry<String, String> category : categories().entrySet()) {
            List<App> members = new ArrayList<>();
            for (App app : apps()) {
                if (app.inCategory(category.getKey())) {
                    members.add(app);
                }
            }
            members.sort(byRating());
            List<String> names = new ArrayList<>();
            long updated = 0;
            for (App app : members) {
                names.add(app.get("displayName"));
                updated = Math.max(updated, app.updateTime());
            }
            out.append(order > 0 ? "," : "").append("{\"id\":").append(StubServer.quote(category.getKey()))
                    .append(",\"parentId\":").append(StubServer.quote(parents().getOrDefault(category.getKey(), "0")))
                    .append(",\"name\":").append(StubServer.quote(category.getValue()))
                    .append(",\"updateTime\":").append(updated)
                    .append(",\"categoryenum\":\"").append(order++).append('"')
                    .append(",\"icon\":").append(StubServer.quote(members.isEmpty() ? "" : members.get(0).icon()))
                    .append(",\"description\":").append(StubServer.quote(String.join(", ", names.subList(0, Math.min(3, names.size())))))
                    .append('}');
        }
        return out.append("]}").toString();
    }

    /** One subject a category (of the one category only, if given): its apps, best rated first. */
    private String subjects(String only, int page) throws IOException {
        List<Map.Entry<String, String>> all = new ArrayList<>(categories().entrySet());
        all.removeIf(category -> !only.isEmpty() && !category.getKey().equals(only));
        StringBuilder out = new StringBuilder("{" + hosts() + ",\"topfeaturedList\":[");
        int position = page * PAGE_SIZE;
        for (Map.Entry<String, String> category : page(all, page)) {
            List<App> members = new ArrayList<>();
            for (App app : apps()) {
                if (app.inCategory(category.getKey())) {
                    members.add(app);
                }
            }
            if (members.isEmpty()) {
                continue;
            }
            members.sort(byRating());
            out.append(out.charAt(out.length() - 1) == '[' ? "" : ",")
                    .append("{\"title\":").append(StubServer.quote(category.getValue()))
                    .append(",\"mticon\":").append(StubServer.quote(members.get(0).icon()))
                    .append(",\"featuredType\":2,\"relatedId\":").append(StubServer.quote(category.getKey()))
                    .append(",\"mticonWidth\":1,\"mticonHigh\":1,\"updateTime\":").append(members.get(0).updateTime())
                    .append(",\"mtPosition\":").append(position).append(",\"priority\":").append(position++)
                    .append(",\"description\":").append(StubServer.quote(members.size() + " apps"))
                    .append(",\"listApp\":").append(array(members)).append('}');
        }
        return out.append("]}").toString();
    }

    /** A subject that the data names, its apps in the order given; else a category's, best rated first. */
    private String subject(String[] parts, int page) throws IOException {
        String named = subjects.isFile() ? load(subjects).getProperty(parts[1]) : null;
        if (named == null) {
            return list(inCategory(parts, 1), byRating(), page);
        }
        List<String> ids = Arrays.asList(named.trim().split("\\s*,\\s*"));
        return list(app -> ids.contains(app.id), Comparator.comparingInt(app -> ids.indexOf(app.id)), page);
    }

    private String suggestions(String keyword) throws IOException {
        List<String> names = new ArrayList<>();
        for (App app : apps()) {
            if (!keyword.isEmpty() && app.get("displayName").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                names.add(StubServer.quote(app.get("displayName")));
            }
        }
        return "{\"suggestion\":[" + String.join(",", names) + "]}";
    }

    /** kind: list (all), listgood (4 or 5 points) or listbad (1 or 2 points). */
    private String comments(App app, String kind, int page) throws IOException {
        if (app == null) {
            return null;
        }
        List<String[]> all = app.comments();
        int[] counts = new int[5];
        int points = 0;
        List<String> selected = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            String[] c = all.get(i);
            int point = Math.max(1, Math.min(5, parseInt(c[2], 3)));
            counts[point - 1]++;
            points += point;
            if (kind.equals("list") || (kind.equals("listgood") && point >= 4) || (kind.equals("listbad") && point <= 2)) {
                selected.add("{\"commentId\":" + StubServer.quote(app.id + "-" + i) + ",\"productId\":" + StubServer.quote(app.id)
                        + ",\"userId\":" + StubServer.quote(c[0]) + ",\"nickname\":" + StubServer.quote(c[1])
                        + ",\"pointValue\":" + point + ",\"commentValue\":" + StubServer.quote(c[4])
                        + ",\"versionName\":" + StubServer.quote(app.get("versionName")) + ",\"updateTime\":" + parseLong(c[3]) + "}");
            }
        }
        StringBuilder out = new StringBuilder("{\"comments\":[").append(String.join(",", page(selected, page)))
                .append("],\"commentCount\":").append(all.size()).append(",\"pointCount\":").append(all.size())
                .append(",\"score\":").append(all.isEmpty() ? 0 : (double) points / all.size())
                .append(",\"hasBoughtApp\":false");
        for (int i = 0; i < 5; i++) {
            out.append(",\"point").append(i + 1).append("Count\":").append(counts[i]);
        }
        return out.append('}').toString();
    }

    /** The apps of the store that are newer than the version codes that the market sends. */
    private String updates(String packages, String versions) throws IOException {
        List<String> names = Arrays.asList(packages.split(","));
        String[] codes = versions.split(",");
        List<App> newer = new ArrayList<>();
        for (App app : apps()) {
            int i = names.indexOf(app.get("packageName"));
            if (i >= 0 && i < codes.length && parseInt(app.get("versionCode"), 0) > parseInt(codes[i], Integer.MAX_VALUE)) {
                newer.add(app);
            }
        }
        return "{" + hosts() + ",\"listApp\":" + array(newer) + ",\"invalidPackage\":[]}";
    }

    /** The launcher's request for its apps' icons: each app asked for that the store holds, its icon as hdIcon.main. */
    private String icons(String packages) throws IOException {
        List<String> names = Arrays.asList(packages.split(","));
        StringBuilder out = new StringBuilder("{" + hosts() + ",\"listApp\":[");
        for (App app : apps()) {
            if (names.contains(app.get("packageName"))) {
                String json = app.json();
                out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append(json, 0, json.length() - 1)
                        .append(",\"hdIcon\":").append(app.icon().isEmpty() ? "null" : "{\"main\":" + StubServer.quote(app.icon()) + "}")
                        .append('}');
            }
        }
        return out.append("]}").toString();
    }

    private String download(App app) throws IOException {
        File apk = app == null ? null : new File(apps, app.id + ".apk");
        if (apk == null || !apk.isFile()) {
            return null;
        }
        return "{" + hosts() + ",\"apk\":" + StubServer.quote(apk.getName()) + ",\"apkHash\":"
                + StubServer.quote(md5(Files.readAllBytes(apk.toPath()))) + ",\"fitness\":0,\"releaseKeyHash\":"
                + StubServer.quote(app.get("releaseKeyHash")) + ",\"code\":0}";
    }

    private Predicate<App> inCategory(String[] parts, int index) {
        return app -> parts.length <= index || parts[index].isEmpty() || app.inCategory(parts[index]);
    }

    private static Predicate<App> matching(String keyword) {
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        return app -> !word.isEmpty() && (app.get("displayName") + "\n" + app.get("packageName") + "\n"
                + app.get("publisherName") + "\n" + app.get("introduction")).toLowerCase(Locale.ROOT).contains(word);
    }

    private static Comparator<App> byUpdateTime() {
        return Comparator.comparingLong(App::updateTime).reversed().thenComparing(app -> app.id);
    }

    private static Comparator<App> byRating() {
        return Comparator.comparingDouble(App::rating).reversed().thenComparing(app -> app.get("displayName"));
    }

    private static Comparator<App> byCommentCount() {
        return Comparator.comparingInt((App app) -> app.commentCount()).reversed().thenComparing(app -> app.id);
    }

    private App find(Predicate<App> filter) throws IOException {
        for (App app : apps()) {
            if (filter.test(app)) {
                return app;
            }
        }
        return null;
    }

    private List<App> apps() throws IOException {
        List<App> list = new ArrayList<>();
        File[] files = apps.listFiles((dir, name) -> name.endsWith(".properties"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                list.add(new App(file.getName().substring(0, file.getName().length() - ".properties".length()), load(file)));
            }
        }
        return list;
    }

    private Map<String, String> categories() throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (categories.isFile()) {
            Properties properties = load(categories);
            properties.stringPropertyNames().stream().filter(id -> !id.endsWith(".parent")).sorted()
                    .forEach(id -> map.put(id, properties.getProperty(id)));
        }
        return map;
    }

    /** Sub-category id = its parent's id. */
    private Map<String, String> parents() throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (categories.isFile()) {
            Properties properties = load(categories);
            for (String key : properties.stringPropertyNames()) {
                if (key.endsWith(".parent")) {
                    map.put(key.substring(0, key.length() - ".parent".length()), properties.getProperty(key).trim());
                }
            }
        }
        return map;
    }

    private static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(in);
        }
        return properties;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One app of the data folder. */
    private final class App {
        final String id;
        final Properties properties;

        App(String id, Properties properties) {
            this.id = id;
            this.properties = properties;
        }

        String get(String key) {
            return properties.getProperty(key, "").trim();
        }

        boolean inCategory(String category) {
            return Arrays.asList(get("categoryId").split(",")).contains(category);
        }

        String icon() {
            return new File(apps, id + ".png").isFile() ? id + ".png" : "";
        }

        long updateTime() {
            File apk = new File(apps, id + ".apk");
            return properties.containsKey("updateTime") ? parseLong(get("updateTime")) : apk.lastModified();
        }

        List<String[]> comments() throws IOException {
            List<String[]> list = new ArrayList<>();
            File file = new File(apps, id + ".comments");
            if (file.isFile()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    String[] fields = line.split("\t", 5);
                    if (fields.length == 5) {
                        list.add(fields);
                    }
                }
            }
            return list;
        }

        int commentCount() {
            try {
                return comments().size();
            } catch (IOException e) {
                return 0;
            }
        }

        double rating() {
            try {
                List<String[]> comments = comments();
                double sum = 0;
                for (String[] c : comments) {
                    sum += Math.max(1, Math.min(5, parseInt(c[2], 3)));
                }
                return comments.isEmpty() ? 0 : sum / comments.size();
            } catch (IOException e) {
                return 0;
            }
        }

        /** The app as the market's parser reads it: its properties, and what is computed from its files. */
        String json() throws IOException {
            StringBuilder out = new StringBuilder("{\"id\":").append(StubServer.quote(id));
            for (String key : properties.stringPropertyNames()) {
                out.append(',').append(StubServer.quote(key)).append(':').append(StubServer.quote(get(key)));
            }
            File apk = new File(apps, id + ".apk");
            out.append(",\"icon\":").append(StubServer.quote(icon()))
                    .append(",\"apkSize\":").append(apk.length())
                    .append(",\"updateTime\":").append(updateTime())
                    .append(",\"ratingScore\":").append(rating())
                    .append(",\"ratingTotalCount\":").append(commentCount());
            if (!properties.containsKey("releaseKeyHash")) {
                out.append(",\"releaseKeyHash\":\"\"");
            }
            return out.append('}').toString();
        }
    }
}
