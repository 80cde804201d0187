package miui.mihome.app.screenelement.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The lock style's config.xml, as LockscreenActivity and the lock screen root read it. */
public class LockstyleConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsVariablesAndAppsAndForgetsThemWhenTheFileIsGone() throws IOException {
        File file = folder.newFile("config.xml");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(("<Config>"
                    + "<Variable name=\"dim\" type=\"number\" value=\"0.5\"/>"
                    + "<App id=\"left\" name=\"Camera\" package=\"com.example.camera\" class=\"com.example.camera.Main\"/>"
                    + "<Other/></Config>").getBytes("UTF-8"));
        } finally {
            out.close();
        }
        LockstyleConfig config = new LockstyleConfig();
        assertTrue(config.load(file.getPath()));
        assertEquals(1, config.getVariables().size());
        ScreenVariableItem dim = config.getVariables().get(0);
        assertEquals("dim", dim.name);
        assertEquals("number", dim.type);
        assertEquals("0.5", dim.value);
        assertEquals(1, config.getApps().size());
        LockstyleAppItem app = config.getApps().get(0);
        assertEquals("left", app.id);
        assertEquals("com.example.camera", app.packageName);
        assertEquals("com.example.camera.Main", app.className);

        assertTrue(file.delete());
        assertFalse(config.load(file.getPath()));
        assertTrue(config.getVariables().isEmpty());
        assertTrue(config.getApps().isEmpty());
    }
}
