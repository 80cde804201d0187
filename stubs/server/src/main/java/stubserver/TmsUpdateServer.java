package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the spam-filter SDK maker's rule update server, which the SDK's update manager
 * (stubs' pelmelix.common.module.update.UpdateManager) asks for newer rule files: tms/ holds the
 * rule files, each with its version on its first line ("version N"). GET /tms/update answers a
 * line a file (name, version, tab-separated); GET /tms/update/NAME hands out that file.
 */
final class TmsUpdateServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
        File folder = server.folder("tms");
        server.handle("/tms/update", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/tms/update".length());
            if (name.isEmpty() || "/".equals(name)) {
                StringBuilder list = new StringBuilder();
                File[] files = folder.listFiles(File::isFile);
                for (File file : files == null ? new File[0] : files) {
                    List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                    if (!lines.isEmpty() && lines.get(0).matches("version [0-9]+")) {
                        list.append(file.getName()).append('\t').append(lines.get(0).substring(8)).append('\n');
                    }
                }
                StubServer.send(exchange, 200, "text/plain", list.toString());
                return;
            }
            File file = new File(folder, name.substring(1));
            if (!name.substring(1).matches("[A-Za-z0-9_.-]+") || !file.isFile()) {
                StubServer.send(exchange, 404, "text/plain", "no such rule file");
                return;
            }
            StubServer.send(exchange, 200, "text/plain", Files.readAllBytes(file.toPath()));
        });
        server.property("selterix.tms.update.url", server.base() + "/tms/update");
    }
}
