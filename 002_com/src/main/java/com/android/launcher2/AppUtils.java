/*
 * Static helpers for the launcher: rendering drawables into icon bitmaps, mapping a view's
 * position into an ancestor's coordinates, and blurring the drag layer into a bitmap. It also
 * holds package-manager queries, reflection probes for platform methods, and small conversions.
 * The rendering methods share one static tempCanvas and lock on it, so icon rendering and
 * drag-layer blurring don't interleave. The blur path also reuses a static scratch bitmap and
 * pixel arrays, which are reallocated only when the bitmap size changes. Screen density and the
 * system Resources are read once, when the class loads.
 */
package com.android.launcher2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.TableMaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;

import com.android.internal.util.MemInfoReader;
import com.android.launcher2.jni.ImageUtils;
import com.miui.mihome.MiHomeMainActivity;
import com.miui.selterix.R;
import com.xiaomi.common.library.util.SdkCompat;
import com.xiaomi.common.library.utils.DeviceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class AppUtils {
    /**
     * Holds a drawable's bounds while createBitmapFromDrawable draws it, so the caller's layout
     * bounds can be put back afterwards.
     */
    private static final Rect oldBounds;
    private static final Paint blurPaint;
    private static final Paint pressedPaint;
    private static final Paint focusedPaint;
    private static final Paint grayPaint;
    // Not final: a test run gives fresh canvases (Robolectric frees a canvas's native part after each test).
    private static Canvas tempCanvas;
    static int[] debugColors;
    static int colorIndex;
    /**
     * Both density values come from the system display metrics and are fixed for the life of the
     * process.
     */
    static final int densityDpi;
    static final float density;
    private static Resources systemResources;
    /**
     * Off-screen target for drawViewToBitmap, matched in size to the last output bitmap.
     */
    private static Bitmap scratchBitmap;
    /**
     * Reused pixel buffers for the pixel-array blur path, each sized width × height of the last
     * bitmap.
     */
    private static int[] srcPixels;
    private static int[] dstPixels;
    private static Canvas pixelCanvas;
    private static Paint outlinePaint;
    private static Paint clearPaint;

    static {
        oldBounds = new Rect();
        tempCanvas = new Canvas();
        blurPaint = new Paint();
        pressedPaint = new Paint();
        focusedPaint = new Paint();
        grayPaint = new Paint();
        // PaintFlagsDrawFilter takes flags to clear and then flags to set. Paint flag 4 is
        // DITHER_FLAG and 2 is FILTER_BITMAP_FLAG, so every draw on tempCanvas loses dithering and
        // gains bitmap filtering.
        AppUtils.tempCanvas.setDrawFilter(new PaintFlagsDrawFilter(4, 2));
        AppUtils.debugColors = new int[]{-65536, -16711936, -16776961};
        AppUtils.colorIndex = 0;
        AppUtils.systemResources = Resources.getSystem();
        densityDpi = AppUtils.systemResources.getDisplayMetrics().densityDpi;
        density = AppUtils.systemResources.getDisplayMetrics().density;
        AppUtils.scratchBitmap = null;
        AppUtils.srcPixels = null;
        AppUtils.dstPixels = null;
        pixelCanvas = new Canvas();
        AppUtils.outlinePaint = null;
        AppUtils.clearPaint = null;
    }

    private static void initPaints() {
        // The blur radius is 5 scaled by density, so at density 2.0 it is 10 pixels.
        AppUtils.blurPaint.setMaskFilter(new BlurMaskFilter(5.0f * AppUtils.density, BlurMaskFilter.Blur.NORMAL));
        AppUtils.pressedPaint.setColor(-15616);
        AppUtils.pressedPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
        AppUtils.focusedPaint.setColor(-29184);
        AppUtils.focusedPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
        final ColorMatrix canvasMatrix = new ColorMatrix();
        // A saturation of 0.2 keeps a fifth of the colour. Together with alpha 136 of 255, this
        // makes grayPaint draw faded and mostly grey.
        canvasMatrix.setSaturation(0.2f);
        AppUtils.grayPaint.setColorFilter(new ColorMatrixColorFilter(canvasMatrix));
        AppUtils.grayPaint.setAlpha(136);
    }

    /**
     * Returns null for null input. A BitmapDrawable gives back its own bitmap, as it is. Any other
     * drawable is drawn centred into a new ARGB bitmap of the icon size.
     */
    static Bitmap createBitmapFromDrawable(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        synchronized (AppUtils.tempCanvas) {
            if (ResConfig.getIconWidth() == -1) {
                initPaints();
            }
            int width = ResConfig.getIconWidth();
            int height = ResConfig.getIconHeight();
            // Giving a PaintDrawable the icon size as its intrinsic size makes the later checks
            // leave it at full icon size, so it fills the bitmap.
            if (drawable instanceof PaintDrawable) {
                ((PaintDrawable) drawable).setIntrinsicWidth(width);
                ((PaintDrawable) drawable).setIntrinsicHeight(height);
            }
            final int intrinsicWidth = drawable.getIntrinsicWidth();
            final int intrinsicHeight = drawable.getIntrinsicHeight();
            // Keep the drawable's aspect ratio when it is larger than the icon
            if (intrinsicWidth > 0 && intrinsicHeight > 0 && (width < intrinsicWidth || height < intrinsicHeight)) {
                final float ratio = intrinsicWidth / (float) intrinsicHeight;
                if (intrinsicWidth > intrinsicHeight) {
                    height = (int) (width / ratio);
                }
                else if (intrinsicHeight > intrinsicWidth) {
                    width = (int) (height * ratio);
                }
            }
            final Bitmap bitmap = Bitmap.createBitmap(ResConfig.getIconWidth(), ResConfig.getIconHeight(), Bitmap.Config.ARGB_8888);
            final Canvas tempCanvas2 = AppUtils.tempCanvas;
            tempCanvas2.setBitmap(bitmap);
            final int left = (ResConfig.getIconWidth() - width) / 2;
            final int top = (ResConfig.getIconHeight() - height) / 2;
            AppUtils.oldBounds.set(drawable.getBounds());
            drawable.setBounds(left, top, width + left, height + top);
            // Smooths the scaling when the drawable's content is resized to the new bounds.
            drawable.setFilterBitmap(true);
            drawable.draw(tempCanvas2);
            drawable.setBounds(AppUtils.oldBounds);
            return bitmap;
        }
    }

    /**
     * Overwrites the first two slots of array with the position of view's top-left corner in
     * view2's coordinates. array must hold at least two floats. Each ancestor adds its left/top
     * minus its scroll offset, and the walk stops at view2 or at the first parent that isn't a
     * View. The return value is the scale built up along the way: view's own scaleX, times each
     * ancestor's scaleX when b is set.
     */
    public static float mapCoordinates(final View view, final View view2, final float[] array, final boolean b, final boolean b2) {
        float n;
        if (DeviceUtils.hasHoneycomb()) {
            array[1] = (array[0] = 0.0f);
            if (b) {
                // With b set, each view's transform matrix is applied to the point before that
                // view's offset is added.
                view.getMatrix().mapPoints(array);
            }
            n = 1.0f * view.getScaleX();
            array[0] += view.getLeft();
            array[1] += view.getTop();
            View view3;
            for (ViewParent viewParent = view.getParent(); viewParent instanceof View && viewParent != view2; viewParent = view3.getParent()) {
                view3 = (View) viewParent;
                if (b) {
                    view3.getMatrix().mapPoints(array);
                    n *= view3.getScaleX();
                }
                array[0] += view3.getLeft() - view3.getScrollX();
                array[1] += view3.getTop() - view3.getScrollY();
                // The translationY of the view with id screen is taken back out of the y value.
                if (view3.getId() == R.id.screen) {
                    array[1] -= view3.getTranslationY();
                }
            }
            // With b2 set the point is shifted by half the size lost to scaling. For a view 100
            // wide and a scale of 0.8, x drops by 100 × 0.2 / 2 = 10.
            if (b2) {
                array[0] -= view.getWidth() * (1.0f - n) / 2.0f;
                array[1] -= view.getHeight() * (1.0f - n) / 2.0f;
            }
        }
        else {
            // Before Honeycomb, views have no transform matrix or scale, so only offsets are added
            // and the scale returned is 1.
            array[1] = (array[0] = 0.0f);
            array[0] += view.getLeft();
            array[1] += view.getTop();
            for (ViewParent viewParent = view.getParent(); viewParent instanceof View && viewParent != view2; viewParent = ((View) viewParent).getParent()) {
                final View view4 = (View) viewParent;
                array[0] += view4.getLeft() - view4.getScrollX();
                array[1] += view4.getTop() - view4.getScrollY();
            }
            if (b2) {
                array[0] -= view.getWidth() * (1.0f - 1.0f) / 2.0f;
                array[1] -= view.getHeight() * (1.0f - 1.0f) / 2.0f;
            }
            n = 1.0f;
        }
        return n;
    }

    /**
     * Rounds to the nearest pixel. At density 1.5, 5 becomes 7.5, which rounds to 8.
     */
    public static int scaleToDensity(final int n) {
        return Math.round(n * AppUtils.density);
    }

    /**
     * Recreates the scratch bitmap only when it is missing or its size differs. A different config
     * alone does not replace it.
     */
    public static void ensureScratchBitmap(final Bitmap bitmap) {
        if (AppUtils.scratchBitmap == null || AppUtils.scratchBitmap.getWidth() != bitmap.getWidth() || AppUtils.scratchBitmap.getHeight() != bitmap.getHeight()) {
            AppUtils.scratchBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        }
    }

    /**
     * Drops the reference, so the next use allocates a fresh scratch bitmap.
     */
    public static void clearScratchBitmap() {
        AppUtils.scratchBitmap = null;
    }

    /**
     * Renders the drag layer, or only its content when withView is false, into the scratch bitmap at
     * bitmap's scale. The result is then written into bitmap using blurRadius, and colour overlayColor is drawn over
     * it. dragLayer must already be measured. Always returns true.
     */
    public static boolean drawViewToBitmap(final Bitmap bitmap, final DragLayer dragLayer, final View view, final int blurRadius, final int overlayColor, final boolean withView) {
        synchronized (AppUtils.tempCanvas) {
        // Flag 1 is Canvas.MATRIX_SAVE_FLAG. restoreToCount at the end undoes the scale calls
        // below, so the shared canvas is left untransformed.
        final int save = AppUtils.tempCanvas.save(1);
        if (AppUtils.scratchBitmap == null || AppUtils.scratchBitmap.getWidth() != bitmap.getWidth() || AppUtils.scratchBitmap.getHeight() != bitmap.getHeight()) {
            AppUtils.scratchBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        }
        bitmap.eraseColor(-16777216);
        AppUtils.tempCanvas.setBitmap(AppUtils.scratchBitmap);
        // The scratch bitmap is reused between calls, so it is cleared to transparent before the
        // new frame is drawn.
        AppUtils.tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Fits the whole drag layer into the output width. A 270-pixel bitmap over a 1080-wide
        // layer gives a scale of 0.25.
        final float scale = 1.0f * bitmap.getWidth() / dragLayer.getMeasuredWidth();
        AppUtils.tempCanvas.scale(scale, scale);
        if (withView) {
            dragLayer.drawExcludingOverlay(AppUtils.tempCanvas);
            // The pivot is half the view's measured size, taken in the already scaled canvas
            // coordinates, not at the view's own position.
            AppUtils.tempCanvas.scale(0.8f, 0.8f, view.getMeasuredWidth() / 2.0f, view.getMeasuredHeight() / 2.0f);
            view.draw(AppUtils.tempCanvas);
        }
        else {
            dragLayer.drawContent(AppUtils.tempCanvas);
        }
        // Both paths pass blurRadius to ImageUtils and then draw overlayColor over bitmap. The pixel-array path is
        // taken when the Java filter is requested or DeviceQuirks.isC6802() holds.
        if (!SdkCompat.useJavaImageFilter() && !DeviceQuirks.isC6802()) {
            ImageUtils.fastBlur(AppUtils.scratchBitmap, bitmap, blurRadius);
            AppUtils.tempCanvas.setBitmap(bitmap);
            AppUtils.tempCanvas.drawColor(overlayColor);
        }
        else {
            applyColorToPixels(AppUtils.scratchBitmap, bitmap, blurRadius, overlayColor);
        }
        if (DeviceUtils.hasHoneycomb()) {
            // Detaches the output bitmap from the shared canvas.
            AppUtils.tempCanvas.setBitmap(null);
        }
        AppUtils.tempCanvas.restoreToCount(save);
        return true;
        }
    }

    /**
     * Reads both bitmaps into the reused int arrays and blurs the source pixels into the
     * destination array. It then writes that array back into bitmap2 and paints overlayColor over
     * it. bitmap2 must be at least as large as bitmap; drawViewToBitmap passes two bitmaps of the
     * same size.
     */
    private static void applyColorToPixels(final Bitmap bitmap, final Bitmap bitmap2, final int blurRadius, final int overlayColor) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        if (AppUtils.srcPixels == null || AppUtils.srcPixels.length != width * height) {
            AppUtils.srcPixels = new int[width * height];
        }
        if (AppUtils.dstPixels == null || AppUtils.dstPixels.length != width * height) {
            AppUtils.dstPixels = new int[width * height];
        }
        bitmap.getPixels(AppUtils.srcPixels, 0, width, 0, 0, width, height);
        bitmap2.getPixels(AppUtils.dstPixels, 0, width, 0, 0, width, height);
        ImageUtils.fastBlur(AppUtils.srcPixels, width, height, AppUtils.dstPixels, blurRadius);
        AppUtils.pixelCanvas.setBitmap(bitmap2);
        // The true argument marks the pixel data as having alpha.
        AppUtils.pixelCanvas.drawBitmap(AppUtils.dstPixels, 0, width, 0, 0, width, height, true, null);
        AppUtils.pixelCanvas.drawColor(overlayColor);
        AppUtils.pixelCanvas.setBitmap(null);
    }

    public static Drawable getDrawableOrNull(final Context context, final int n) {
        final Drawable drawable = context.getResources().getDrawable(n);
        // A missing drawable, or one whose minimum width or height is 1 pixel or less, is reported
        // as null.
        if (drawable == null || drawable.getMinimumWidth() <= 1 || drawable.getMinimumHeight() <= 1) {
            return null;
        }
        return drawable;
    }

    public static boolean isLauncherClassName(final String s) {
        // True only for a non-empty name equal to the full class name of Launcher,
        // MiHomeMainActivity or LauncherFacade.
        return !TextUtils.isEmpty(s) && (Launcher.class.getName().equals(s) || MiHomeMainActivity.class.getName().equals(s) || LauncherFacade.class.getName().equals(s));
    }

    /**
     * When excludeOwnLauncher is set, this app's own launcher activities are removed from the result. The list is
     * filtered in place, and a null result is returned unchanged.
     */
    public static List<ResolveInfo> queryActivities(final Context context, final Intent intent, final int flags, final boolean excludeOwnLauncher) {
        final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, flags);
        if (excludeOwnLauncher && queryIntentActivities != null) {
            final Iterator<ResolveInfo> iterator = queryIntentActivities.iterator();
            while (iterator.hasNext()) {
                final ResolveInfo resolveInfo = iterator.next();
                // An entry is removed only when it is both in this app's package and one of the
                // launcher classes. Other activities of this app stay in the list.
                if (resolveInfo.activityInfo.packageName.equals(context.getPackageName()) && isLauncherClassName(resolveInfo.activityInfo.name)) {
                    iterator.remove();
                }
            }
        }
        return queryIntentActivities;
    }

    /**
     * Looks up a public no-argument isHardwareAccelerated on clazz and calls it on o. If the
     * method is missing, the result is false with nothing logged. If o is not an instance of
     * clazz, the call throws IllegalArgumentException, which is logged and also gives false.
     */
    public static boolean isHardwareAccelerated(final Object o, final Class<?> clazz) {
        boolean accelerated = false;
        try {
            final Method method = clazz.getMethod("isHardwareAccelerated", (Class<?>[]) new Class[0]);
            if (method != null) {
                accelerated = method.invoke(o, new Object[0]).equals(true);
            }
            return accelerated;
        }
        catch (NoSuchMethodException ex) {
            return false;
        }
        catch (IllegalArgumentException ex2) {
            Log.e("Launcher.Utilities", "IllegalArgumentException", ex2);
            return false;
        }
        catch (IllegalAccessException ex3) {
            Log.e("Launcher.Utilities", "IllegalAccessException", ex3);
            return false;
        }
        catch (InvocationTargetException ex4) {
            Log.e("Launcher.Utilities", "InvocationTargetException", ex4);
            return false;
        }
    }

    /**
     * The same reflective probe as isHardwareAccelerated, fixed to Activity's
     * isChangingConfigurations.
     */
    public static boolean isChangingConfigurations(final Object o) {
        boolean changing = false;
        try {
            final Method method = Activity.class.getMethod("isChangingConfigurations", (Class<?>[]) new Class[0]);
            if (method != null) {
                changing = method.invoke(o, new Object[0]).equals(true);
            }
            return changing;
        }
        catch (NoSuchMethodException ex) {
            return false;
        }
        catch (IllegalArgumentException ex2) {
            Log.e("Launcher.Utilities", "IllegalArgumentException", ex2);
            return false;
        }
        catch (IllegalAccessException ex3) {
            Log.e("Launcher.Utilities", "IllegalAccessException", ex3);
            return false;
        }
        catch (InvocationTargetException ex4) {
            Log.e("Launcher.Utilities", "InvocationTargetException", ex4);
            return false;
        }
    }

    /**
     * n and n2 are the starting and ending alpha. The animation is attached to the view with
     * setAnimation and is not started explicitly here.
     */
    public static void startAlphaAnimation(final View view, final float n, final float n2, final long duration) {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(n, n2);
        alphaAnimation.setDuration(duration);
        view.setAnimation(alphaAnimation);
    }

    /**
     * Draws at the drawable's intrinsic size, so it needs a positive intrinsic width and height,
     * or createBitmap throws. An opacity of -1 is PixelFormat.OPAQUE and gets RGB_565 with no
     * alpha channel. The drawable's bounds are left at the new size, not restored.
     */
    public static Bitmap drawableToBitmap(final Drawable drawable) {
        final int intrinsicWidth = drawable.getIntrinsicWidth();
        final int intrinsicHeight = drawable.getIntrinsicHeight();
        final Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, (drawable.getOpacity() != -1) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    public static String normalizeSpaces(final String s) {
        return s.replace(String.valueOf('\u00a0'), " ").trim();
    }

    public static String formatDate(final String s) {
        // s is a SimpleDateFormat pattern applied to the current time in the default time zone and
        // locale. An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(s).format(Calendar.getInstance().getTime());
    }

    public static boolean isExternalStorageMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static boolean isSystemPackage(final Context context, final String packageName) {
        boolean isSystem = false;
        try {
            // An unknown package name throws NameNotFoundException, which is swallowed, so the
            // result is false.
            if ((context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0x0) {
                isSystem = true;
            }
        }
        catch (PackageManager.NameNotFoundException ex) {
        }
        return isSystem;
    }

    public static boolean isHighEndGfx(final Display display) {
        final MemInfoReader memInfoReader = new MemInfoReader();
        memInfoReader.readMemInfo();
        // 536870912 is 512 × 1024 × 1024. When the memory test fails, the physical display size
        // decides.
        if (memInfoReader.getTotalSize() >= 536870912L) {
            return true;
        }
        final Point point = new Point();
        display.getRealSize(point);
        // 614400 is 1024 × 600. A 1024×600 screen passes, while 800×480 (384000) does not.
        return point.x * point.y >= 614400;
    }

    public static boolean hasDeletePackagesPermission(final Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED, checked for this process's own pid and uid.
        return context.checkPermission("android.permission.DELETE_PACKAGES", Process.myPid(), Process.myUid()) == 0;
    }

    public static BitmapFactory.Options createRgbOptions() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * True only when the class loads, the field exists, and its int value is above 0. Any
     * exception on the way gives false.
     */
    public static boolean hasStaticIntField(final String s, final String s2) {
        int value = 0;
        try {
            final Class<?> forName = Class.forName(s);
            final Field declaredField = forName.getDeclaredField(s2);
            declaredField.setAccessible(true);
            // For a static field the object passed to getInt is ignored, so the Class object works
            // here. An instance field would throw, which is caught and gives false.
            value = declaredField.getInt(forName);
        }
        catch (Exception ex) {
        }
        return value > 0;
    }

    public static void setTransparentStatusBar(final Activity activity) {
        // Applied only on Honeycomb and later, and only when the status bar service stub declares
        // that transaction constant with a positive value.
        if (DeviceUtils.hasHoneycomb() && hasStaticIntField("com.android.internal.statusbar.IStatusBarService$Stub", "TRANSACTION_transparentizeStatusBar")) {
            activity.getWindow().getDecorView().setSystemUiVisibility(4096);
        }
    }

    public static Intent createLauncherIntent(final ComponentName component) {
        final Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(component);
        // Starts the component in a task of its own, or brings its existing task forward, as
        // launching from the home screen does.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    public static void logException(final Exception ex, final String s) {
        // A null exception is treated as a caller error and throws, rather than logging without a
        // stack trace.
        if (ex == null) {
            throw new IllegalArgumentException("parameter Exception is null");
        }
        Log.e("Launcher.Utilities", s, ex);
    }

    public static <Params, Progress, Result> void executeAsyncTask(final AsyncTask<Params, Progress, Result> asyncTask, final Params... array) {
        // From Honeycomb, plain execute runs tasks one at a time. Passing the thread pool executor
        // lets tasks run in parallel.
        if (DeviceUtils.hasHoneycomb()) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, array);
            return;
        }
        asyncTask.execute(array);
    }

    /**
     * A null view or null event counts as inside. Otherwise the event's x and y are compared with
     * the view's on-screen rectangle, edges included.
     */
    public static boolean isEventInView(final View view, final MotionEvent motionEvent) {
        boolean inside = false;
        if (view == null || motionEvent == null) {
            inside = true;
        }
        else {
            final int[] array = new int[2];
            view.getLocationOnScreen(array);
            if (motionEvent.getX() >= array[0] && motionEvent.getX() <= array[0] + view.getWidth() && motionEvent.getY() >= array[1] && motionEvent.getY() <= array[1] + view.getHeight()) {
                return true;
            }
        }
        return inside;
    }

    /** Orders two labels by the collator; a null label sorts as an empty one. */
    public static int CompareString(final java.text.Collator collator, final CharSequence a, final CharSequence b) {
        return collator.compare(a == null ? "" : a.toString(), b == null ? "" : b.toString());
    }

    public static void enableHardwareLayer(final View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public static void disableHardwareLayer(final View view) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /**
     * The device's own activity for the call log (the one that clears the unread-call count), or
     * null when no other package handles it.
     */
    public static ComponentName getOriginCallLogCompomentName(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/calls");
        for (final ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // The first resolved activity outside this app's package wins, in the order the
            // PackageManager returns them.
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        return null;
    }
}
