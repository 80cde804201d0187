package com.miui.home.prefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of views saved as image files, as for sharing the home screen.
 */
public class BitmapUtils2 {
    private static final String TAG = "BitmapUtils2";

    /**
     * Draws the view as it is now and saves the picture in the background; notifyShareCompleted
     * broadcasts when the file is written.
     */
    public static void saveBitmap(Context context, View view, String filePath, Bitmap.CompressFormat format,
            int quality, boolean notifyShareCompleted) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new BitmapSaveTask(bitmap, filePath, format, quality, notifyShareCompleted, context).execute();
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + filePath + " failed", e);
            return false;
        }
    }
}
