package miui.mihome.content.theme;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.launcher2.ModIconsUtils;
import com.android.thememanager.util.ThemeHelper;
import com.miui.home.prefs.ThemeStorage;

import java.io.File;
import java.util.HashMap;

import miui.mihome.content.res.BitmapUtils;

/**
 * Icons as the current theme draws them: an icon that the theme holds for a package (a PNG named
 * after the package in the theme's "icons" package, the zip that applying a theme copies) wins,
 * else the package's icon from the store (its mod icon) when it has been downloaded; any other
 * icon is brought to the icon size and set on the theme's "icon_background.png" when
 * the theme has one. Normalized icons are
 * kept as PNG files through BitmapUtils, so a later start finds them by name.
 */
public class ContentHelper {
    public static int iconWidth = 96;
    public static int iconHeight = 96;
    public static int sIconWidth = 96;
    public static int sIconHeight = 96;
    private static Resources sResources;
    private static final HashMap<String, Bitmap> sThemeIcons = new HashMap<String, Bitmap>();
    private static ResourceProvider sIcons;

    /** Drops what was read from the old theme; called after a theme is applied. */
    public static synchronized void refresh(Context context, String packageName) {
        sResources = context.getResources();
        iconWidth = iconHeight = sIconWidth = sIconHeight = BitmapUtils.iconSize;
        if (packageName == null) {
            sThemeIcons.clear();
            sIcons = null;
        } else {
            sThemeIcons.remove(packageName + ".png");
        }
        BitmapUtils.clearCache(packageName);
    }

    private static synchronized Bitmap themeIcon(String name) {
        if (sThemeIcons.containsKey(name)) {
            return sThemeIcons.get(name);
        }
        Bitmap bitmap = null;
        String dir = ThemeStorage.getCurrentThemeDir();
        if (sIcons == null && dir != null) {
            sIcons = new ResourceProvider(new File(dir, "icons"));
        }
        ResourceStream icon = sIcons == null ? null : sIcons.open(name);
        if (icon != null) {
            bitmap = BitmapFactory.decodeStream(icon.stream);
            icon.close();
        }
        sThemeIcons.put(name, bitmap);
        return bitmap;
    }

    private static BitmapDrawable drawable(Bitmap bitmap) {
        return new BitmapDrawable(sResources, bitmap);
    }

    /** The theme's icon for the package, else its mod icon from the store, or null when neither is there. */
    public static Drawable getPackageIcon(String packageName, String className) {
        Bitmap bitmap = className != null ? themeIcon(className + ".png") : null;
        if (bitmap == null) {
            bitmap = themeIcon(packageName + ".png");
        }
        String name = bitmap == null ? ModIconsUtils.getFileName(packageName) : null;
        File modIcon = name == null ? null : new File(ThemeHelper.DOWNLOADED_MOD_ICONS_PATH, name);
        if (modIcon != null && modIcon.exists()) {
            bitmap = BitmapFactory.decodeFile(modIcon.getPath());
        }
        return bitmap == null ? null : drawable(BitmapUtils.createIconBitmap(bitmap));
    }

    public static Drawable loadNamedIcon(Context context, String resourceName) {
        Bitmap bitmap = themeIcon(resourceName);
        return bitmap == null ? null : drawable(BitmapUtils.createIconBitmap(bitmap));
    }

    /** The icon of the activity: the theme's, else the activity's own one on the theme's background. */
    public static Drawable loadActivityIcon(Context context, PackageManager pm, ActivityInfo info) {
        Drawable themed = getPackageIcon(info.packageName, info.name);
        return themed != null ? themed : decorateIcon(info.loadIcon(pm));
    }

    public static Drawable getActivityIcon(Context context, PackageManager pm, ActivityInfo info) {
        return loadActivityIcon(context, pm, info);
    }

    /** An icon of the launcher's own package named like the inner shortcut. */
    public static Drawable loadShortcutIcon(Context context, String packageName, String name) {
        Drawable themed = getPackageIcon(name, null);
        if (themed != null) {
            return themed;
        }
        Resources res = context.getResources();
        String simple = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        int id = res.getIdentifier(simple, "drawable", packageName);
        return id == 0 ? null : decorateIcon(res.getDrawable(id));
    }

    public static Drawable loadCachedIconFile(String filename) {
        String dir = ThemeStorage.getIconsDir();
        if (dir == null) {
            return null;
        }
        File file = new File(dir, filename);
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        return bitmap == null ? null : drawable(bitmap);
    }

    public static void saveIconBitmap(String filename, Bitmap bitmap) {
        BitmapUtils.cacheBitmap(filename, bitmap);
    }

    public static void saveBitmap(String filename, Bitmap bitmap) {
        BitmapUtils.saveBitmap(filename, bitmap);
    }

    public static void invalidatePackageIcon(String packageName) {
        synchronized (ContentHelper.class) {
            sThemeIcons.remove(packageName + ".png");
        }
        BitmapUtils.evictCache(packageName);
    }

    public static void invalidateIconByName(String filename) {
        BitmapUtils.removeFile(filename);
    }

    public static void onPackageRemoved(String packageName) {
        invalidatePackageIcon(packageName);
        BitmapUtils.removeFile(packageName + ".png");
    }

    private static Bitmap toBitmap(Drawable icon) {
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : BitmapUtils.iconSize;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : BitmapUtils.iconSize;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    /** The icon at the icon size, on the theme's background when the theme has one. */
    public static Bitmap processIconBitmap(Bitmap bitmap) {
        Bitmap icon = BitmapUtils.createIconBitmap(bitmap);
        Bitmap background = themeIcon("icon_background.png");
        if (background == null) {
            return icon;
        }
        Bitmap result = BitmapUtils.scaleBitmap(background, BitmapUtils.iconSize, BitmapUtils.iconSize)
                .copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(icon, 0, 0, null);
        return result;
    }

    public static Drawable decorateIcon(Drawable icon) {
        return icon == null ? null : drawable(processIconBitmap(toBitmap(icon)));
    }

    public static Drawable adaptIcon(Drawable icon, boolean withBackground) {
        return withBackground ? decorateIcon(icon) : normalizeIcon(icon, false);
    }

    /** A BitmapDrawable of the icon size; the theme's background under it when withBackground. */
    public static Drawable normalizeIcon(Drawable icon, boolean withBackground) {
        if (withBackground) {
            return decorateIcon(icon);
        }
        return drawable(BitmapUtils.createIconBitmap(toBitmap(icon)));
    }

    public static Drawable wrapWithDefaultBorder(Drawable icon) {
        return decorateIcon(icon);
    }

    /** The user's own icons keep their shape; others get the theme's background. */
    public static Drawable wrapWithBorder(Drawable icon, boolean isNeedByUser) {
        return isNeedByUser ? normalizeIcon(icon, false) : decorateIcon(icon);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : BitmapUtils.scaleBitmap(bitmap, width, height);
    }

    /** The icon with its corners rounded by a sixth of its edge. */
    public static Drawable getRoundedIcon(BitmapDrawable icon) {
        Bitmap source = BitmapUtils.createIconBitmap(icon.getBitmap());
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = source.getWidth() / 6f;
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return drawable(result);
    }
}
