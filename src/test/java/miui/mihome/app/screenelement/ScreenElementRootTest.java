package miui.mihome.app.screenelement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.ZipResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen loaded from its zip the way WeatherBackground loads weather_ani.zip. */
@RunWith(RobolectricTestRunner.class)
public class ScreenElementRootTest {
    private static final String SCENE = "<Lockscreen screenWidth=\"360\">"
            + "<Styles><Style name=\"hidden\" visibility=\"false\"/></Styles>"
            + "<Group name=\"g\">"
            + "<Var name=\"v\" expression=\"#x\">"
            + "<Trigger><VariableCommand name=\"saved\" expression=\"#v*2\" persist=\"true\"/></Trigger>"
            + "</Var>"
            + "<Var name=\"w\" expression=\"#x\" style=\"hidden\"/>"
            + "<Unknown name=\"u\"/>"
            + "</Group></Lockscreen>";

    private final Context app = RuntimeEnvironment.getApplication();

    private ScreenElementRoot newRoot(String manifest) throws IOException {
        File zip = new File(app.getCacheDir(), "scene.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            if (manifest != null) {
                out.putNextEntry(new ZipEntry("manifest.xml"));
                out.write(manifest.getBytes("UTF-8"));
                out.closeEntry();
            }
        } finally {
            out.close();
        }
        ResourceManager resources = new ResourceManager(new ZipResourceLoader(zip.getPath()));
        return new ScreenElementRoot(new ScreenElementContext(app, resources));
    }

    private static double number(VariableRegistry variables, String name) {
        Double value = variables.getNumber(variables.registerNumberVariable(name));
        return value == null ? Double.NaN : value;
    }

    @Test
    public void loadsTheSceneAndRunsItsVariablesAndTriggers() throws IOException {
        ScreenElementRoot root = newRoot(SCENE);
        VariableRegistry variables = root.getVariables();
        variables.setNumberByName("x", 0);
        assertTrue(root.load());
        assertNotNull(root.findElement("g"));
        assertNotNull(root.findElement("v"));
        assertNull(root.findElement("u"));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels / 360f, root.getScale(), 1e-4);

        variables.setNumberByName("x", 5);
        root.tick(SystemClock.elapsedRealtime());
        assertEquals(5, number(variables, "v"), 0);
        assertEquals(10, number(variables, "saved"), 0);

        // The persisted variable comes back in a new screen.
        ScreenElementRoot again = newRoot(SCENE);
        assertTrue(again.load());
        assertEquals(10, number(again.getVariables(), "saved"), 0);
    }

    @Test
    public void aChangeBelowTheThresholdFiresNoTrigger() throws IOException {
        ScreenElementRoot root = newRoot(SCENE);
        VariableRegistry variables = root.getVariables();
        variables.setNumberByName("x", 0);
        assertTrue(root.load());
        variables.setNumberByName("x", 0.5);
        root.tick(SystemClock.elapsedRealtime());
        assertEquals(0.5, number(variables, "v"), 0);
        assertTrue(Double.isNaN(number(variables, "saved")));
    }

    @Test
    public void anElementHiddenByItsStyleIsNotUpdated() throws IOException {
        ScreenElementRoot root = newRoot(SCENE);
        VariableRegistry variables = root.getVariables();
        variables.setNumberByName("x", 1);
        assertTrue(root.load());
        assertEquals(1, number(variables, "w"), 0);
        variables.setNumberByName("x", 7);
        root.tick(SystemClock.elapsedRealtime());
        assertEquals(1, number(variables, "w"), 0);
        assertEquals(7, number(variables, "v"), 0);
    }

    @Test
    public void aVariableAnimationDrivesItsVariableAndLoops() throws IOException {
        ScreenElementRoot root = newRoot("<Lockscreen><Var name=\"a\"><VariableAnimation>"
                + "<AniFrame value=\"0\" time=\"0\"/><AniFrame value=\"100\" time=\"1000\"/>"
                + "</VariableAnimation></Var></Lockscreen>");
        assertTrue(root.load());
        long start = SystemClock.elapsedRealtime();
        VariableRegistry variables = root.getVariables();
        assertEquals(0, number(variables, "a"), 1e-6);
        root.tick(start + 500);
        assertEquals(50, number(variables, "a"), 1e-6);
        root.tick(start + 1250);
        assertEquals(25, number(variables, "a"), 1e-6);
    }

    @Test
    public void aBroadcastCommandReachesItsReceivers() throws IOException {
        ScreenElementRoot root = newRoot("<Lockscreen><Var name=\"v\" expression=\"#x\"><Trigger>"
                + "<IntentCommand action=\"com.example.PING\" broadcast=\"true\"/>"
                + "</Trigger></Var></Lockscreen>");
        VariableRegistry variables = root.getVariables();
        variables.setNumberByName("x", 0);
        assertTrue(root.load());
        variables.setNumberByName("x", 5);
        root.tick(SystemClock.elapsedRealtime());
        java.util.List<android.content.Intent> sent = org.robolectric.Shadows.shadowOf((android.app.Application) app).getBroadcastIntents();
        assertEquals("com.example.PING", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void aZipWithoutManifestDoesNotLoad() throws IOException {
        assertFalse(newRoot(null).load());
    }
}
