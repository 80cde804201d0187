package com.miui.yellowpage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** Writes the yellow-pages server's data files into a test's data folder and starts the stubs' servers over it. */
public final class YellowPageData {
    private YellowPageData() {
    }

    /** Files as name, content, name, content, ... */
    public static StubServer serve(File root, String... files) throws IOException {
        File folder = new File(root, "yellowpage");
        folder.mkdirs();
        for (int i = 0; i < files.length; i += 2) {
            Files.write(new File(folder, files[i]).toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return StubServer.start(0, root);
    }
}
