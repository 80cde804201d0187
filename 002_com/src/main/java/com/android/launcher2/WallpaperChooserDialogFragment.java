package com.android.launcher2;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.miui.home.prefs.BitmapUtils2;

import java.io.File;

/**
 * The home screen's part of the wallpaper preview: when the wallpaper detail screen asks for a
 * shot of the main screen, the launcher draws its workspace over the current wallpaper, saves it as
 * the preview file and answers with WALLPAPER_DETAIL_PREVIEW.
 */
public class WallpaperChooserDialogFragment {
    public static final String WALLPAPER_DETAIL_PREVIEW = "com.miui.selterix_WALLPAPER_DETAIL_PREVIEW";
    private static final String PREVIEW_FILE = "wallpaper_detail_preview.png";

    /** The current wallpaper as a bitmap, or null when there is none. */
    public static Bitmap processWallpaper(Context context) {
        Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
        if (wallpaper == null || wallpaper.getIntrinsicWidth() <= 0 || wallpaper.getIntrinsicHeight() <= 0) {
            return null;
        }
        if (wallpaper instanceof BitmapDrawable) {
            return ((BitmapDrawable) wallpaper).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(wallpaper.getIntrinsicWidth(), wallpaper.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        wallpaper.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        wallpaper.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scales the wallpaper to cover the workspace, crops it to the workspace's size, draws the
     * workspace over it and saves the result as the preview file.
     */
    public static void scaleAndCropBitmap(Context context, Bitmap wallpaper, Workspace workspace) {
        int width = workspace.getWidth();
        int height = workspace.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.max((float) width / wallpaper.getWidth(), (float) height / wallpaper.getHeight());
        Bitmap preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawBitmap(wallpaper, 0, 0, null);
        canvas.restore();
        workspace.draw(canvas);
        BitmapUtils2.saveBitmap(preview, getPreviewPath(context), Bitmap.CompressFormat.PNG, 100);
        preview.recycle();
    }

    public static String getPreviewPath(Context context) {
        return new File(context.getCacheDir(), PREVIEW_FILE).getPath();
    }
}
