/*
 * Saves a bitmap to a file on a background thread with the given format and quality, recycles it,
 * and then, back on the main thread, optionally broadcasts a fixed intent announcing that the save
 * is done.
 */
package com.miui.home.prefs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

final class BitmapSaveTask extends AsyncTask<Void, Void, Void> {
    final Bitmap bitmap;
    final Bitmap.CompressFormat compressFormat;
    final Context context;
    final String filePath;
    final boolean notifyShareCompleted;
    final int quality;

    BitmapSaveTask(Bitmap bitmap, String filePath, Bitmap.CompressFormat compressFormat, int quality, boolean notifyShareCompleted, Context context) {
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.compressFormat = compressFormat;
        this.quality = quality;
        this.notifyShareCompleted = notifyShareCompleted;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BitmapUtils2.saveBitmap(this.bitmap, this.filePath, this.compressFormat, this.quality);
        // The bitmap is recycled right after saving, so the caller must not draw or reuse it once
        // the task has been executed.
        this.bitmap.recycle();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (this.notifyShareCompleted) {
            this.context.sendBroadcast(new Intent("miui.intent.extra.SHOT_SCREEN_FOR_SHARE_COMPLETED"));
        }
    }
}
