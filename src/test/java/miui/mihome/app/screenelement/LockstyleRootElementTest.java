package miui.mihome.app.screenelement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.IntentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lock screen loaded through a theme's resource source, with the lock style's config applied. */
@RunWith(RobolectricTestRunner.class)
public class LockstyleRootElementTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Files by name, as a theme's lock screen holds them. */
    private static class MapSource extends ResourceSource {
        final Map<String, String> files = new HashMap<>();

        @Override
        public boolean resourceExists(String name) {
            return files.containsKey(name);
        }

        @Override
        public InputStream getInputStream(String name, long[] size) {
            String text = files.get(name);
            return text == null ? null : new ByteArrayInputStream(text.getBytes());
        }
    }

    private static double number(VariableRegistry variables, String name) {
        Double value = variables.getNumber(variables.registerNumberVariable(name));
        return value == null ? Double.NaN : value;
    }

    private static void write(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    @Test
    public void loadsTheLocaleScreenAndAppliesTheLockStyleConfigAgainWhenCleared() throws IOException {
        MapSource source = new MapSource();
        source.files.put("manifest.xml", "<Lockscreen screenWidth=\"100\"/>");
        source.files.put("zh_CN/manifest.xml", "<Lockscreen screenWidth=\"200\"/>");
        ResourceManager resources = new ResourceManager(source.createResourceLoader(Locale.CHINA), 86400000L, 3600000L);
        ScreenElementRoot root = new ScreenElementRoot(new ScreenElementContext(app, resources));
        assertTrue(root.load());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels / 200f, root.getScale(), 1e-4);

        File dir = new File(app.getFilesDir(), "lockstyle");
        dir.mkdirs();
        RootElement config = new RootElement(root, dir.getPath() + "/");
        assertFalse(config.loadConfig());
        write(new File(dir, "config.xml"), "<Config>"
                + "<Variable name=\"clock_color\" type=\"string\" value=\"#ffffff\"/>"
                + "<Variable name=\"dim\" type=\"number\" value=\"0.5\"/>"
                + "<Variable name=\"bad\" type=\"number\" value=\"x\"/>"
                + "<App id=\"left\" name=\"Camera\" package=\"com.example.camera\" class=\"com.example.camera.Main\"/>"
                + "</Config>");
        assertTrue(config.loadConfig());
        VariableRegistry variables = root.getVariables();
        assertEquals("#ffffff", variables.getString(variables.registerStringVariable("clock_color")));
        assertEquals(0.5, number(variables, "dim"), 0);
        assertTrue(Double.isNaN(number(variables, "bad")));
        IntentInfo left = root.findIntentInfo("left");
        assertEquals("com.example.camera", left.packageName);
        assertEquals("com.example.camera.Main", left.className);
        assertNull(root.findIntentInfo("right"));

        // A changed config is read only after the host clears the flag.
        write(new File(dir, "config.xml"), "<Config><Variable name=\"dim\" type=\"number\" value=\"1\"/></Config>");
        assertTrue(config.loadConfig());
        assertEquals(0.5, number(variables, "dim"), 0);
        config.setConfigLoaded(false);
        assertTrue(config.loadConfig());
        assertEquals(1, number(variables, "dim"), 0);
    }
}
