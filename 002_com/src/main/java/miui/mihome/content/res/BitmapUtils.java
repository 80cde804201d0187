package miui.mihome.content.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.miui.home.prefs.ThemeStorage;
import com.miui.selterix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Icon bitmaps of the launcher: scales pictures to the icon size of the device, and keeps the
 * customized icons in memory and as PNG files in the icons folder of ThemeStorage.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    /** Edge of an icon in pixels on this device; set by init. */
    public static int iconSize = 96;
    /** Edge of an icon as the resources define it; icons of another width are drawn centred. */
    public static int defaultIconSize = 96;
    private static Context sContext;
    private static final HashMap<String, Bitmap> sCache = new HashMap<String, Bitmap>();

    public static void init(Context context) {
        sContext = context;
        defaultIconSize = context.getResources().getDimensionPixelSize(R.dimen.icon_size);
        iconSize = defaultIconSize;
    }

    /** A bitmap of the icon size; one that already has it is returned as it is. */
    public static Bitmap createIconBitmap(Bitmap bitmap) {
        if (bitmap == null || !needsConversion(bitmap)) {
            return bitmap;
        }
        return scaleIconBitmap(bitmap, iconSize, iconSize);
    }

    public static boolean needsConversion(Bitmap bitmap) {
        return bitmap.getWidth() != iconSize || bitmap.getHeight() != iconSize;
    }

    /** Draws the bitmap, kept in proportion, centred on a transparent square of width x height. */
    public static Bitmap scaleIconBitmap(Bitmap bitmap, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        new Canvas(result).drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), null);
        return result;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return scaleIconBitmap(bitmap, iconSize, iconSize);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return scaleIconBitmap(bitmap, width, height);
    }

    /** A copy in ARGB_8888 of the icon size, the form in which icons are cached and saved. */
    public static Bitmap normalizeBitmap(Bitmap bitmap) {
        Bitmap icon = createIconBitmap(bitmap);
        return icon.getConfig() == Bitmap.Config.ARGB_8888 ? icon : icon.copy(Bitmap.Config.ARGB_8888, false);
    }

    public static BitmapDrawable toIconDrawable(BitmapDrawable drawable) {
        return createDrawable(drawable, false);
    }

    public static Drawable createIcon(Drawable drawable, boolean scale) {
        if (drawable instanceof BitmapDrawable) {
            return createDrawable((BitmapDrawable) drawable, scale);
        }
        return drawable;
    }

    /** The drawable's bitmap at the icon size; with scale it is stretched rather than centred. */
    public static BitmapDrawable createDrawable(BitmapDrawable drawable, boolean scale) {
        Bitmap bitmap = drawable.getBitmap();
        Bitmap icon = scale ? scaleBitmap(bitmap, iconSize, iconSize) : createIconBitmap(bitmap);
        return new BitmapDrawable(sContext != null ? sContext.getResources() : null, icon);
    }

    public static synchronized void cacheBitmap(String filename, Bitmap bitmap) {
        sCache.put(filename, bitmap);
        new Thread(new BitmapSaver(filename, bitmap)).start();
    }

    /** Drops the cached bitmaps whose name starts with key (key, key.png, ...). */
    public static synchronized void evictCache(String key) {
        sCache.keySet().removeIf(name -> name.startsWith(key));
    }

    /** Empties the memory cache; a prefix keeps the bitmaps whose name does not start with it. */
    public static synchronized void clearCache(String prefix) {
        if (prefix == null) {
            sCache.clear();
        } else {
            evictCache(prefix);
        }
    }

    public static void invalidateIcon(String packageName) {
        evictCache(packageName);
        removeFile(packageName + ".png");
    }

    public static boolean removeFile(String filename) {
        File file = iconFile(filename);
        return file != null && file.delete();
    }

    public static boolean saveBitmap(String filename, Bitmap bitmap) {
        File file = iconFile(filename);
        if (file == null || bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + file + " failed", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static File iconFile(String filename) {
        String dir = ThemeStorage.getIconsDir();
        return dir == null ? null : new File(dir, filename);
    }
}
