package stubserver;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the documents host that the licence pages open (selterix.docs.server): a document,
 * /res/doc/NAME.html, is the plain page NAME.html of its folder "docs" (the user agreement
 * eula.html, the privacy policy privacy.html, the payment licence mibilicense.html, the yellow
 * pages' about pages smart-antispam.html and telephone-fraud.html), the same in every language asked.
 */
final class DocsServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
        File folder = server.folder("docs");
        server.handle("/res/doc/", exchange -> {
            File page = new File(folder, exchange.getRequestURI().getPath().substring("/res/doc/".length()));
            if (page.isFile() && page.getParentFile().equals(folder)) {
                StubServer.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            } else {
                StubServer.send(exchange, 404, "text/plain", "no such document");
            }
        });
        // The licence pages read their host once per process: the port that stays the same for the run.
        server.property("selterix.docs.server", "http://" + StubServer.mixedHostAndPort());
    }
}
