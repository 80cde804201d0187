package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The previews' loader, whose load threads fill its cache while a detail screen's start or stop clears it. */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    @Test
    public void aCacheClearedWhileItsLoadsPutThrowsNothing() throws Exception {
        BitmapLoader loader = new BitmapLoader(101); // a wide cache, whose clean is long enough to meet the puts
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Thread loads = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                loader.cache.putBitmap("preview" + i, bitmap, i);
            }
        });
        loads.start();
        try {
            while (loads.isAlive()) {
                loader.clearCache(false);
            }
        } finally {
            loads.join();
        }
    }
}
