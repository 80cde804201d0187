package miui.mihome.resourcebrowser.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

/** Small helpers of the resource browser: thread checks, screen size, text setting. */
public class TextViewUtils {
    private static Point sScreenSize;

    public static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must run on the main thread");
        }
    }

    public static void checkNotUiThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("must not run on the main thread");
        }
    }

    /** The full screen size in pixels, remembered until reset. */
    public static synchronized Point getScreenSize(Context context) {
        if (sScreenSize == null) {
            sScreenSize = getDisplaySize(context);
        }
        return new Point(sScreenSize);
    }

    /** The current size of the display in pixels. */
    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static synchronized void reset() {
        sScreenSize = null;
    }

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
    }
}
