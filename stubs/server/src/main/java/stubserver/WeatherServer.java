package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the weather server that the weather plugin asks (stubs' WeatherPlugin). Its folder
 * "weather" holds one file a city, forecast/CITYCODE.txt: a line "city NAME PINYIN PROVINCE
 * PHONECODE AREACODE LONGITUDE LATITUDE", then one line a day from today, "WEATHER HIGH LOW WIND"
 * (tab-separated). /forecast?pid=CODE builds the feed that the app reads from it, dated today;
 * /cities?name=TEXT lists the cities whose name or pinyin starts with the text.
 */
final class WeatherServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
        File folder = new File(server.folder("weather"), "forecast");
        server.handle("/weather/forecast", exchange -> {
            String pid = StubServer.params(exchange).getOrDefault("pid", "");
            File file = new File(folder, pid + ".txt");
            if (!pid.matches("[0-9A-Za-z]+") || !file.isFile()) {
                StubServer.send(exchange, 404, "text/plain", "no forecast for " + pid);
                return;
            }
            StubServer.send(exchange, 200, "application/json", forecast(pid, lines(file)));
        });
        server.handle("/weather/cities", exchange -> {
            String name = StubServer.params(exchange).getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
            StringBuilder cities = new StringBuilder();
            File[] files = folder.listFiles((dir, file) -> file.endsWith(".txt"));
            for (File file : files == null ? new File[0] : files) {
                String[] city = lines(file).get(0);
                if (!name.isEmpty() && (city[1].startsWith(name) || city[2].startsWith(name))) {
                    cities.append(cities.length() > 0 ? "," : "").append(cityInfo(city));
                }
            }
            StubServer.send(exchange, 200, "application/json", "{\"cityInfos\":[" + cities + "]}");
        });
        server.property("selterix.weather.server", server.base() + "/weather");
    }

    private static List<String[]> lines(File file) throws IOException {
        List<String[]> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lines.add(line.split("\t"));
            }
        }
        return lines;
    }

    /** The feed: day-first halves (high~low), today's date, the current temperature between them. */
    private static String forecast(String pid, List<String[]> lines) {
        StringBuilder info = new StringBuilder();
        info.append("\"city\":").append(StubServer.quote(lines.get(0)[1]))
                .append(",\"cityid\":").append(StubServer.quote(pid))
                .append(",\"date_y\":").append(StubServer.quote(new SimpleDateFormat("yyyy年M月d日").format(new Date())))
                .append(",\"pubtime\":").append(StubServer.quote(new SimpleDateFormat("HH:00").format(new Date())));
        for (int day = 1; day < lines.size() && day <= 6; day++) {
            String[] line = lines.get(day);
            int high = Integer.parseInt(line[1].trim());
            int low = Integer.parseInt(line[2].trim());
            if (day == 1) {
                info.append(",\"sktq\":").append(StubServer.quote(String.valueOf((high + low) / 2)));
            }
            info.append(",\"temp").append(day).append("\":").append(StubServer.quote(high + "℃~" + low + "℃"))
                    .append(",\"weather").append(day).append("\":").append(StubServer.quote(line[0]))
                    .append(",\"wind").append(day).append("\":").append(StubServer.quote(line.length > 3 ? line[3] : ""));
        }
        return "{\"weatherinfo\":{" + info + "}}";
    }

    private static String cityInfo(String[] city) {
        return "{\"metaData\":{\"phoneCode\":" + StubServer.quote(city[4]) + ",\"areaCode\":" + StubServer.quote(city[5])
                + ",\"x\":" + StubServer.quote(city[6]) + ",\"y\":" + StubServer.quote(city[7]) + ",\"altitude\":\"\"}"
                + ",\"names\":[{\"name\":" + StubServer.quote(city[1]) + ",\"shortName\":" + StubServer.quote(city[2])
                + ",\"affiliation\":" + StubServer.quote(city[3]) + ",\"language\":\"zh_CN\",\"father\":"
                + StubServer.quote(city[3]) + "}]}";
    }
}
