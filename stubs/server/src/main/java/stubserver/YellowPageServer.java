package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the yellow-pages server (yellowpage.server.host): the home's categories and banners,
 * the search, a page by id, the number query, the built-in pages' delta, the antispam categories, a
 * merchant's orders, a recharge's pay key and web payment page (which leave it unpaid), the city
 * list, the city of a position and the versions that the cloud's data update asks for
 * (selterix.service.server), each computed from the tab-separated files of its folder, and a
 * picture by its name (a page's thumbnail is its name), NAME.png of its folder, where it
 * also keeps the numbers that users marked (marked.txt, one upload a line):
 * <ul>
 * <li>pages.tsv: sid, version, name (empty: deleted at that version), numbers (comma-separated), locId</li>
 * <li>categories.tsv: group, name, hotCatId, icon, module template (3: another screen, opened by
 * its action and class; 1: the express inquiry; 0: recharge), the action's parameters
 * (name=value;..., e.g. action=...;packageClass=... for template 3, queryUrl=...;kuaidiList=[...]
 * for template 1; a value that starts with / is a path of this server)</li>
 * <li>banners.tsv: the home's banners (hot modules): name, module id, icon (a picture's name), module
 * template and the action's parameters, as in categories.tsv</li>
 * <li>antispam_categories.tsv: catId, type, titles (locale:title;...)</li>
 * <li>orders.tsv: merchant, oid, orderRefId, orderType, orderTypeName, title, shortInfo, status,
 * statusName, price, url, create time (seconds); with them the phone recharges that the run
 * ordered, all unpaid (nothing here pays)</li>
 * <li>recharge.tsv: the phone credit offered: name, value, lowest price, highest price</li>
 * <li>cities.tsv: locId, name, latitude, longitude, province (a position's city is the nearest one within
 * 100 km; farther from every city, the answer is empty: no city)</li>
 * <li>express.tsv: bizCode, serial number, state code, state name, time, event; one line an event of
 * the parcel, the latest first (the express inquiry's query, the module's queryUrl)</li>
 * </ul>
 */
final class YellowPageServer implements StubServer.Part {
    private static final int PAGE_SIZE = 20;

    private File folder;
    /** The phone recharges ordered while it runs, as orders.tsv rows (merchant "recharge"), unpaid, then the offer's value. */
    private final List<String[]> recharges = new ArrayList<>();

    @Override
    public void register(StubServer s) {
        folder = s.folder("yellowpage");
        synchronized (recharges) {
            // A new start is a new run: it has ordered nothing yet.
            recharges.clear();
        }
        s.property("yellowpage.server.host", s.hostAndPort());
        s.handle("/yellowpage/hotcat/update", exchange -> json(exchange, categories(s.base())));
        s.handle("/yellowpage/hot/modules", exchange -> json(exchange, banners(s.base())));
        s.handle("/yellowpage/search", exchange -> json(exchange, search(StubServer.params(exchange))));
        s.handle("/yellowpage/yellowpage", exchange -> {
            String[] page = page(StubServer.params(exchange).get("sid"));
            json(exchange, page == null ? "" : pageJson(page));
        });
        s.handle("/yellowpage/query", exchange -> json(exchange, query(StubServer.params(exchange).get("phone"))));
        s.handle("/yellowpage/builtin/delta", exchange -> json(exchange, delta(StubServer.params(exchange))));
        s.handle("/yellowpage/antispam/category", exchange -> json(exchange, antispamCategories()));
        s.handle("/yellowpage/antispam/marked", exchange -> {
            Files.write(new File(folder, "marked.txt").toPath(),
                    (StubServer.params(exchange).get("data") + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            json(exchange, "{}");
        });
        s.handle("/yellowpage/v2/order/list/merchant", exchange -> json(exchange, orders(StubServer.params(exchange))));
        s.handle("/yellowpage/v2/order/list/all", exchange -> json(exchange, orders(StubServer.params(exchange))));
        s.handle("/yellowpage/v2/recharge/list", exchange -> json(exchange, rechargeList()));
        s.handle("/yellowpage/v2/recharge/detail", exchange -> {
            String[] offer = offer(StubServer.params(exchange).get("pervalue"));
            json(exchange, offer == null ? "{}" : "{\"content\":" + StubServer.quote(offer[2]) + "}");
        });
        s.handle("/yellowpage/v2/recharge/pay", exchange -> json(exchange, rechargeOrder(StubServer.params(exchange))));
        s.handle("/yellowpage/v2/order/status", exchange -> {
            String[] order = recharge(StubServer.params(exchange).get("order_id"));
            json(exchange, order == null ? "{}" : "{\"content\":" + StubServer.quote(order[8]) + "}");
        });
        s.handle("/yellowpage/v2/order/pay", exchange -> {
            // A recharge's pay key: the order text that a pay tool takes (nothing here pays it).
            String[] order = recharge(StubServer.params(exchange).get("order_id"));
            json(exchange, order == null ? "{}" : "{\"security\":" + StubServer.quote("out_trade_no=\"" + order[1]
                    + "\"&subject=\"" + order[5] + "\"&total_fee=\"" + order[9] + "\"") + "}");
        });
        s.handle("/yellowpage/v2/pay/web", exchange -> {
            String[] order = recharge(StubServer.params(exchange).get("order_id"));
            StubServer.send(exchange, 200, "text/html; charset=utf-8", "<html><body>" + (order == null ? "No such order."
                    : "Order " + order[1] + " (" + order[9] + ") stays unpaid here.") + "</body></html>");
        });
        s.handle("/yellowpage/v2/recharge/history", exchange -> json(exchange, rechargeHistory(StubServer.params(exchange))));
        s.handle("/yellowpage/v2/location/citylist", exchange -> json(exchange, cities()));
        s.handle("/yellowpage/v2/location/geo", exchange -> json(exchange, geo(StubServer.params(exchange))));
        s.handle("/yellowpage/image", exchange -> {
            File image = new File(folder, StubServer.params(exchange).get("name") + ".png");
            StubServer.send(exchange, image.isFile() ? 200 : 404, "image/png",
                    image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
        });
        s.handle("/yellowpage/express/query", exchange -> json(exchange, express(StubServer.params(exchange))));
        // The cloud's data update asks here for the versions of the data that the yellow pages take.
        s.property("selterix.service.server", "http://" + StubServer.mixedHostAndPort());
        s.handle("/cspmisc/service/version", exchange -> json(exchange, versions(StubServer.params(exchange))));
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        StubServer.send(exchange, 200, "application/json; charset=utf-8", body);
    }

    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        File file = new File(folder, name);
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t", -1));
                }
            }
        }
        return rows;
    }

    private String[] page(String sid) throws IOException {
        String[] found = null;
        for (String[] page : rows("pages.tsv")) {
            if (page[0].equals(sid)) {
                found = page;
            }
        }
        return found == null || found[2].isEmpty() ? null : found;
    }

    /** A page as the app stores it: both its id names, name, thumbnail (its name), city and phones. */
    private static String pageJson(String[] page) {
        StringBuilder phones = new StringBuilder();
        for (String number : page[3].split(",")) {
            if (!number.isEmpty()) {
                phones.append(phones.length() == 0 ? "" : ",").append("{\"number\":").append(StubServer.quote(number))
                        .append('}');
            }
        }
        return "{\"sid\":" + page[0] + ",\"id\":" + page[0] + ",\"status\":1,\"name\":" + StubServer.quote(page[2])
                + ",\"thumbnail\":" + StubServer.quote(page[2]) + ",\"locId\":"
                + StubServer.quote(page.length > 4 ? page[4] : "") + ",\"phones\":[" + phones + "]}";
    }

    /**
     * The groups in the file's order, each with its items as a JSON text under "data"; template 3
     * calls another app's screen, the others this app's own (callNative).
     */
    private String categories(String base) throws IOException {
        Map<String, StringBuilder> groups = new LinkedHashMap<>();
        for (String[] item : rows("categories.tsv")) {
            StringBuilder items = groups.computeIfAbsent(item[0], group -> new StringBuilder());
            items.append(items.length() == 0 ? "" : ",").append(module(base, Arrays.copyOfRange(item, 1, item.length)));
        }
        StringBuilder out = new StringBuilder("[");
        for (Map.Entry<String, StringBuilder> group : groups.entrySet()) {
            out.append(out.length() == 1 ? "" : ",").append("{\"name\":").append(StubServer.quote(group.getKey()))
                    .append(",\"data\":").append(StubServer.quote("[" + group.getValue() + "]")).append('}');
        }
        return out.append(']').toString();
    }

    /** A module of the home: name, id, icon, template and the action's parameters, as categories.tsv gives them after the group. */
    private static String module(String base, String[] item) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (String param : item.length > 4 ? item[4].split(";") : new String[0]) {
            int eq = param.indexOf('=');
            if (eq > 0) {
                String value = param.substring(eq + 1);
                params.put(param.substring(0, eq), value.startsWith("/") ? base + value : value);
            }
        }
        return "{\"name\":" + StubServer.quote(item[0]) + ",\"hotCatId\":" + item[1] + ",\"icon\":"
                + StubServer.quote(item[2]) + ",\"moduleTplId\":" + item[3] + ",\"moduleId\":" + item[1]
                + ",\"actions\":[{\"actionName\":" + StubServer.quote("3".equals(item[3]) ? "callThirdApp" : "callNative")
                + ",\"actionParams\":" + Json.write(params) + "}]}";
    }

    /** The home's banners (the hot modules), each a module of banners.tsv whose icon is the banner's picture. */
    private String banners(String base) throws IOException {
        List<String> items = new ArrayList<>();
        for (String[] item : rows("banners.tsv")) {
            items.add(module(base, item));
        }
        return "{\"banner\":[" + String.join(",", items) + "]}";
    }

    /** The pages whose name holds the key (in the city, when one is given), a page of them at a time. */
    private String search(Map<String, String> params) throws IOException {
        String key = params.getOrDefault("key", "");
        String city = params.get("locId");
        List<String> hits = new ArrayList<>();
        for (String[] page : livePages()) {
            if (!key.isEmpty() && page[2].contains(key) && (city == null || city.equals(page[4]))) {
                hits.add("{\"type\":1," + pageJson(page).substring(1));
            }
        }
        int from = Math.min(hits.size(), number(params.get("page")) * PAGE_SIZE);
        int to = Math.min(hits.size(), from + PAGE_SIZE);
        return "{\"hasMore\":" + (to < hits.size()) + ",\"results\":[" + String.join(",", hits.subList(from, to)) + "]}";
    }

    /** The latest row of each page that is not deleted. */
    private List<String[]> livePages() throws IOException {
        Map<String, String[]> latest = new LinkedHashMap<>();
        for (String[] page : rows("pages.tsv")) {
            latest.put(page[0], page);
        }
        List<String[]> live = new ArrayList<>();
        for (String[] page : latest.values()) {
            if (!page[2].isEmpty()) {
                live.add(page);
            }
        }
        return live;
    }

    /** The page of a number, as the dialer's lookup asks for it; {} for a number of no page. */
    private String query(String phone) throws IOException {
        for (String[] page : livePages()) {
            for (String number : page[3].split(",")) {
                if (!number.isEmpty() && number.equals(phone)) {
                    return "{\"yp\":" + StubServer.quote(pageJson(page)) + "}";
                }
            }
        }
        return "{}";
    }

    /** The page rows newer than the asked version, oldest first, a page of them at a time. */
    private String delta(Map<String, String> params) throws IOException {
        long since = params.get("version") == null ? 0 : Long.parseLong(params.get("version"));
        List<String[]> newer = new ArrayList<>();
        for (String[] page : rows("pages.tsv")) {
            if (Long.parseLong(page[1]) > since) {
                newer.add(page);
            }
        }
        newer.sort((a, b) -> Long.compare(Long.parseLong(a[1]), Long.parseLong(b[1])));
        List<String> items = new ArrayList<>();
        long max = since;
        for (String[] page : newer.subList(0, Math.min(PAGE_SIZE, newer.size()))) {
            items.add(page[2].isEmpty() ? "{\"sid\":" + page[0] + ",\"status\":0}" : pageJson(page));
            max = Long.parseLong(page[1]);
        }
        return "{\"has_more\":" + (newer.size() > PAGE_SIZE) + ",\"max_version\":" + max + ",\"ypdata\":["
                + String.join(",", items) + "]}";
    }

    private String antispamCategories() throws IOException {
        List<String> items = new ArrayList<>();
        for (String[] category : rows("antispam_categories.tsv")) {
            StringBuilder titles = new StringBuilder();
            for (String title : category[2].split(";")) {
                int colon = title.indexOf(':');
                titles.append(titles.length() == 0 ? "" : ",").append(StubServer.quote(title.substring(0, colon)))
                        .append(':').append(StubServer.quote(title.substring(colon + 1)));
            }
            items.add("{\"catId\":" + category[0] + ",\"type\":" + category[1] + ",\"catTitle\":"
                    + StubServer.quote("{" + titles + "}") + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    /** The merchant's orders (all the user's without one), newest first, a page (pn, from 0) of them at a time. */
    private String orders(Map<String, String> params) throws IOException {
        List<String[]> all = rows("orders.tsv");
        synchronized (recharges) {
            all.addAll(recharges);
        }
        List<String[]> mine = new ArrayList<>();
        for (String[] order : all) {
            if (params.get("merchant_id") == null || order[0].equals(params.get("merchant_id"))) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong(b[11]), Long.parseLong(a[11])));
        int from = Math.min(mine.size(), number(params.get("pn")) * PAGE_SIZE);
        List<String> items = new ArrayList<>();
        for (String[] o : mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE))) {
            items.add("{\"oid\":" + StubServer.quote(o[1]) + ",\"orderRefId\":" + StubServer.quote(o[2])
                    + ",\"orderType\":" + o[3] + ",\"orderTypeName\":" + StubServer.quote(o[4]) + ",\"orderTitle\":"
                    + StubServer.quote(o[5]) + ",\"orderShortInfo\":" + StubServer.quote(o[6]) + ",\"orderStatus\":"
                    + o[7] + ",\"orderStatusName\":" + StubServer.quote(o[8]) + ",\"orderPrice\":"
                    + StubServer.quote(o[9]) + ",\"orderUrl\":" + StubServer.quote(o[10]) + ",\"orderCreateTime\":"
                    + o[11] + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    /** A parcel's tracking: status 1 with its state and events, or status 0 for an unknown one. */
    private String express(Map<String, String> params) throws IOException {
        List<String[]> events = new ArrayList<>();
        for (String[] e : rows("express.tsv")) {
            if (e[0].equals(params.get("bizcode")) && e[1].equals(params.get("order"))) {
                events.add(e);
            }
        }
        if (events.isEmpty()) {
            return "{\"status\":0}";
        }
        List<String> details = new ArrayList<>();
        for (String[] e : events) {
            details.add("{\"time\":" + StubServer.quote(e[4]) + ",\"context\":" + StubServer.quote(e[5]) + "}");
        }
        String[] latest = events.get(0);
        return "{\"status\":1,\"sn\":" + StubServer.quote(latest[1]) + ",\"state_nu\":" + number(latest[2])
                + ",\"state\":" + StubServer.quote(latest[3]) + ",\"details\":[" + String.join(",", details) + "]}";
    }

    /**
     * The data update's answer: for each service asked, the version of its data here (the built-in
     * pages' newest version, the antispam categories' file time; 0, nothing new, for the others).
     */
    private String versions(Map<String, String> params) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Object service : (List<?>) ((Map<?, ?>) Json.parse(params.get("content"))).get("data")) {
            long version = 0;
            if ("com.miui.provider.yellowpage.buildin_sync_v2".equals(service)) {
                for (String[] page : rows("pages.tsv")) {
                    version = Math.max(version, Long.parseLong(page[1]));
                }
            } else if ("com.miui.antispam.category".equals(service)) {
                version = new File(folder, "antispam_categories.tsv").lastModified();
            }
            data.put(String.valueOf(service), version);
        }
        return "{\"code\":0,\"result\":\"ok\",\"description\":\"ok\",\"data\":" + Json.write(data) + "}";
    }

    /** The phone credit offered: {"list": [{name, value, range_start, range_end}]}. */
    private String rechargeList() throws IOException {
        List<String> items = new ArrayList<>();
        for (String[] offer : rows("recharge.tsv")) {
            items.add("{\"name\":" + StubServer.quote(offer[0]) + ",\"value\":" + StubServer.quote(offer[1])
                    + ",\"range_start\":" + StubServer.quote(offer[2]) + ",\"range_end\":" + StubServer.quote(offer[3]) + "}");
        }
        return "{\"list\":[" + String.join(",", items) + "]}";
    }

    private String[] offer(String value) throws IOException {
        for (String[] offer : rows("recharge.tsv")) {
            if (offer[1].equals(value)) {
                return offer;
            }
        }
        return null;
    }

    private String[] recharge(String oid) {
        synchronized (recharges) {
            for (String[] order : recharges) {
                if (order[1].equals(oid)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** A new recharge order of the value for the number, unpaid: what to confirm (its price) and its id. */
    private String rechargeOrder(Map<String, String> params) throws IOException {
        String[] offer = offer(params.get("pervalue"));
        String phone = params.get("recharge_name");
        if (offer == null || phone == null || phone.isEmpty()) {
            return "{}";
        }
        synchronized (recharges) {
            String oid = "r" + (recharges.size() + 1);
            recharges.add(new String[] {"recharge", oid, phone, "1", "Recharge", offer[0], phone, "0", "Unpaid", offer[2],
                    "", String.valueOf(System.currentTimeMillis() / 1000), offer[1]});
            return "{\"content\":" + StubServer.quote(offer[2]) + ",\"order_id\":" + StubServer.quote(oid) + "}";
        }
    }

    /** The run's recharges, newest first, a page (pageindex, from 1) at a time, nested as the history reads them. */
    private String rechargeHistory(Map<String, String> params) {
        List<String> items = new ArrayList<>();
        synchronized (recharges) {
            for (int i = recharges.size() - 1; i >= 0; i--) {
                String[] o = recharges.get(i);
                items.add("{\"order_id\":" + StubServer.quote(o[1]) + ",\"phone\":" + StubServer.quote(o[2])
                        + ",\"original_price\":" + StubServer.quote(o[12]) + ",\"actual_price\":" + StubServer.quote(o[9])
                        + ",\"status\":" + o[7] + ",\"status_desc\":" + StubServer.quote(o[8]) + "}");
            }
        }
        int from = Math.min(items.size(), Math.max(0, number(params.get("pageindex")) - 1) * PAGE_SIZE);
        String page = "[" + String.join(",", items.subList(from, Math.min(items.size(), from + PAGE_SIZE))) + "]";
        return "{\"data\":" + StubServer.quote("{\"data\":" + StubServer.quote(page) + "}") + "}";
    }

    private String cities() throws IOException {
        List<String> items = new ArrayList<>();
        for (String[] city : rows("cities.tsv")) {
            items.add("{\"locId\":" + StubServer.quote(city[0]) + ",\"name\":" + StubServer.quote(city[1]) + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    /** The nearest city within 100 km of the position, as an address: its province, name and locId; "" for none. */
    private String geo(Map<String, String> params) throws IOException {
        double lat = Math.toRadians(Double.parseDouble(params.get("latitude")));
        double lon = Math.toRadians(Double.parseDouble(params.get("longitude")));
        String[] nearest = null;
        double least = 100;
        for (String[] city : rows("cities.tsv")) {
            if (city.length > 4) {
                double cityLat = Math.toRadians(Double.parseDouble(city[2]));
                double km = 6371 * Math.acos(Math.min(1, Math.sin(lat) * Math.sin(cityLat) + Math.cos(lat)
                        * Math.cos(cityLat) * Math.cos(lon - Math.toRadians(Double.parseDouble(city[3])))));
                if (km <= least) {
                    least = km;
                    nearest = city;
                }
            }
        }
        return nearest == null ? "" : "{\"province\":" + StubServer.quote(nearest[4]) + ",\"city\":"
                + StubServer.quote(nearest[1]) + ",\"district\":\"\",\"street\":\"\",\"street_number\":\"\",\"locId\":"
                + StubServer.quote(nearest[0]) + "}";
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
