package miui.mihome.app.screenelement.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import miui.mihome.app.screenelement.ResourceManager;
import miui.mihome.app.screenelement.ScreenElementContext;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.ZipResourceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.w3c.dom.Element;

/** The lock screen's unlock slider: a start point dragged along an end point's path. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSliderTest {
    private static final String SLIDER = "<Slider name=\"s\">"
            + "<StartPoint name=\"start\" x=\"0\" y=\"0\" w=\"20\" h=\"20\"><NormalState/><PressedState/></StartPoint>"
            + "<EndPoint name=\"unlock\" x=\"100\" y=\"0\" w=\"20\" h=\"20\">"
            + "<Path x=\"0\" y=\"0\" tolerance=\"50\"><Position x=\"0\" y=\"0\"/><Position x=\"100\" y=\"0\"/></Path>"
            + "<Trigger><VariableCommand name=\"unlocked\" expression=\"1\"/></Trigger>"
            + "</EndPoint>"
            + "<EndPoint name=\"call\" x=\"0\" y=\"100\" w=\"20\" h=\"20\">"
            + "<Path x=\"0\" y=\"0\" tolerance=\"50\"><Position x=\"0\" y=\"0\"/><Position x=\"0\" y=\"100\"/></Path>"
            + "<Intent id=\"phone\" action=\"android.intent.action.DIAL\"/>"
            + "</EndPoint></Slider>";

    private final Context app = RuntimeEnvironment.getApplication();
    private ScreenElementRoot root;
    private AdvancedSlider slider;
    private float scale;

    @Before
    public void setUp() throws Exception {
        File zip = new File(app.getCacheDir(), "slider.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("manifest.xml"));
            out.write("<Lockscreen screenWidth=\"480\"/>".getBytes("UTF-8"));
            out.closeEntry();
        }
        root = new ScreenElementRoot(new ScreenElementContext(app, new ResourceManager(new ZipResourceLoader(zip.getPath()))));
        assertTrue(root.load());
        scale = root.getScale();
        Element ele = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(SLIDER.getBytes("UTF-8"))).getDocumentElement();
        slider = new AdvancedSlider(ele, root);
        slider.init();
    }

    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return slider.handleTouch(MotionEvent.obtain(now, now, action, x * scale, y * scale, 0));
    }

    private double number(String name) {
        VariableRegistry variables = root.getVariables();
        Double value = variables.getNumber(variables.registerNumberVariable(name));
        return value == null ? Double.NaN : value;
    }

    @Test
    public void draggingOntoTheEndPointRunsItsTriggerAndTheStartPointGoesHome() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(1, number("start.state"), 0);
        assertTrue(touch(MotionEvent.ACTION_MOVE, 110, 12));
        assertEquals(100 * scale, slider.startPoint.getCurrentX(), 0.01);
        assertEquals(0, slider.startPoint.getCurrentY(), 0.01);
        assertEquals(2, number("start.state"), 0);
        assertEquals(2, number("unlock.state"), 0);
        assertTrue(touch(MotionEvent.ACTION_UP, 110, 12));
        assertEquals(1, number("unlocked"), 0);
        assertEquals(0, number("start.state"), 0);
        assertEquals(0, slider.startPoint.getCurrentX(), 0.01);
    }

    @Test
    public void releasedShortOfTheEndPointOrCancelledItLaunchesNothing() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 10, 10));
        touch(MotionEvent.ACTION_MOVE, 60, 10);
        assertEquals(50 * scale, slider.startPoint.getCurrentX(), 0.01);
        assertEquals(1, number("start.state"), 0);
        touch(MotionEvent.ACTION_UP, 60, 10);
        assertTrue(Double.isNaN(number("unlocked")));
        assertEquals(0, slider.startPoint.getCurrentX(), 0.01);

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 110, 10);
        touch(MotionEvent.ACTION_CANCEL, 110, 10);
        assertTrue(Double.isNaN(number("unlocked")));
        // A touch outside the start point is not the slider's.
        assertTrue(!touch(MotionEvent.ACTION_DOWN, 200, 200));
    }

    @Test
    public void anEndPointsIntentIsStartedWithTheActionTheHostSetForItsId() {
        root.getVariables().setStringByName("phone.action", "android.intent.action.CALL_BUTTON");
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 12, 110);
        touch(MotionEvent.ACTION_UP, 12, 110);
        Intent started = Shadows.shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals("android.intent.action.CALL_BUTTON", started.getAction());
        assertNull(Shadows.shadowOf((android.app.Application) app).getNextStartedActivity());
    }
}
