package com.miui.sharedlibstatic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The copy of a shared lib out of the assets, which the start runs before the libs are appended.
 */
public class SharedLibLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyReplacesTheTargetWithTheWholeStream() throws Exception {
        byte[] lib = new byte[100 * 1024];
        for (int i = 0; i < lib.length; i++) {
            lib[i] = (byte) i;
        }
        File target = tmp.newFile("lib.dex");
        Files.write(target.toPath(), new byte[] {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9});
        assertTrue(SharedLibLoader.copyToFileFast(new ByteArrayInputStream(lib), target));
        assertArrayEquals(lib, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void copyIntoAMissingFolderFails() {
        File target = new File(tmp.getRoot(), "missing" + File.separator + "lib.dex");
        assertFalse(SharedLibLoader.copyToFileFast(new ByteArrayInputStream(new byte[] {1}), target));
    }
}
