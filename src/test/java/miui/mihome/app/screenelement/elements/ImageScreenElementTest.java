package miui.mihome.app.screenelement.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import miui.mihome.app.screenelement.ResourceManager;
import miui.mihome.app.screenelement.ScreenElementContext;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.ZipResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An Image node of a screen's manifest shows a picture of the screen's own resources. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreenElementTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void putPicture(ZipOutputStream out, String name, int width) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
        out.putNextEntry(new ZipEntry(name));
        out.write(png.toByteArray());
        out.closeEntry();
    }

    private ScreenElementRoot load(String manifest) throws Exception {
        File zip = new File(app.getCacheDir(), "image.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("manifest.xml"));
            out.write(manifest.getBytes("UTF-8"));
            out.closeEntry();
            putPicture(out, "pic.png", 40);
            putPicture(out, "num_1.png", 8);
            putPicture(out, "num_2.png", 12);
            for (String glyph : new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "dot"}) {
                putPicture(out, "clock_" + glyph + ".png", glyph.equals("dot") ? 4 : 10);
            }
        }
        ScreenElementRoot root = new ScreenElementRoot(new ScreenElementContext(app, new ResourceManager(new ZipResourceLoader(zip.getPath()))));
        assertTrue(root.load());
        root.tick(SystemClock.elapsedRealtime());
        return root;
    }

    private static double number(VariableRegistry variables, String name) {
        Double value = variables.getNumber(variables.registerNumberVariable(name));
        return value == null ? Double.NaN : value;
    }

    @Test
    public void imagesShowTheScreensPicturesSizedToThemOrToTheirBox() throws Exception {
        ScreenElementRoot root = load("<Lockscreen screenWidth=\"480\"><Group>"
                + "<Image name=\"pic\" x=\"10\" y=\"5\" src=\"pic.png\"/>"
                + "<Image name=\"sized\" x=\"10\" y=\"5\" w=\"100\" h=\"50\" align=\"center\" src=\"pic.png\"/>"
                + "<Image name=\"none\" src=\"missing.png\"/>"
                + "<ImageNumber name=\"count\" number=\"#count\" src=\"num.png\"/>"
                + "</Group></Lockscreen>");
        VariableRegistry variables = root.getVariables();
        float scale = root.getScale();
        ImageScreenElement pic = (ImageScreenElement) root.findElement("pic");
        assertNotNull(pic);
        assertEquals(1, number(variables, "pic.has_bitmap"), 0);
        assertEquals(40, pic.getBitmapWidth());
        assertEquals(40, pic.getWidth(), 0.01);
        assertEquals(10 * scale, pic.getX(), 0.01);

        ImageScreenElement sized = (ImageScreenElement) root.findElement("sized");
        assertEquals(100 * scale, sized.getWidth(), 0.01);
        // Centred on x: its box starts half its width to the left.
        assertEquals(10 * scale - 50 * scale, sized.getLeft(), 0.01);

        assertEquals(0, number(variables, "none.has_bitmap"), 0);
        // A number as a row of its digits' pictures ("num.png" -> num_1.png, num_2.png).
        variables.setNumberByName("count", 212);
        ImageNumberScreenElement count = (ImageNumberScreenElement) root.findElement("count");
        count.render(false);
        assertEquals(12 + 8 + 12, count.getContentWidth());
        assertEquals(20, count.getContentHeight());

        // Drawn through the root as its view does.
        root.render(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theTimeIsDrawnInItsDigitPictures() throws Exception {
        ScreenElementRoot root = load("<Lockscreen screenWidth=\"480\"><Group>"
                + "<Time name=\"clock\" format=\"kk:mm\" space=\"2\" src=\"clock.png\"/>"
                + "</Group></Lockscreen>");
        TimeScreenElement clock = (TimeScreenElement) root.findElement("clock");
        assertNotNull(clock);
        int space = (int) (2 * root.getScale());
        // Four digits and the colon, with a space between each two.
        assertEquals(4 * 10 + 4 + 4 * space, clock.getContentWidth());
        assertEquals(20, clock.getContentHeight());
        // The clock being set reaches it through the shared broadcast receiver.
        app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_TIME_CHANGED));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(4 * 10 + 4 + 4 * space, clock.getContentWidth());
        root.render(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }
}
