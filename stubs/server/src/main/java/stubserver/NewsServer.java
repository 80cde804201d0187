package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Stand-in for the notice and ad server that the launcher asks once a day on resume (/news). It
 * answers from its folder "news": one file N.properties a notice or ad, N its id (title, text,
 * type: 1 a page, 2 an intent, 3 a download; content: for a page, a file beside it, served at
 * /news/pages/, else the intent or download address as it stands; state: 1 on, 0 off). The newest
 * (highest id) is the day's; with none, it answers that there is nothing.
 */
final class NewsServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
        File folder = server.folder("news");
        server.handle("/news/pages/", exchange -> {
            File page = new File(folder, exchange.getRequestURI().getPath().substring("/news/pages/".length()));
            if (page.isFile() && page.getParentFile().equals(folder)) {
                StubServer.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            } else {
                StubServer.send(exchange, 404, "text/plain", "no such page");
            }
        });
        server.handle("/news", exchange -> {
            int newest = -1;
            for (String name : folder.list()) {
                if (name.matches("\\d+\\.properties")) {
                    newest = Math.max(newest, Integer.parseInt(name.substring(0, name.indexOf('.'))));
                }
            }
            if (newest < 0) {
                StubServer.send(exchange, 200, "application/json", "{\"errcode\":1}");
                return;
            }
            Properties notice = new Properties();
            try (Reader in = new InputStreamReader(new FileInputStream(new File(folder, newest + ".properties")),
                    StandardCharsets.UTF_8)) {
                notice.load(in);
            }
            String type = notice.getProperty("type", "1");
            String content = notice.getProperty("content", "");
            if ("1".equals(type)) {
                content = server.base() + "/news/pages/" + content;
            }
            StubServer.send(exchange, 200, "application/json", "{\"errcode\":0,\"activityId\":" + newest
                    + ",\"activityState\":" + Integer.parseInt(notice.getProperty("state", "1"))
                    + ",\"activityType\":" + Integer.parseInt(type)
                    + ",\"activityTitle\":" + StubServer.quote(notice.getProperty("title", ""))
                    + ",\"activityText\":" + StubServer.quote(notice.getProperty("text", ""))
                    + ",\"activityContent\":" + StubServer.quote(content) + "}");
        });
        server.property("selterix.news.server", server.base());
    }
}
