/*
 * Saves a cropped photo off the UI thread. The bitmap is scaled, shown through
 * ShowCroppedPhotoRunnable and encoded into the activity intent's "data" extra. When the crop came
 * from a large image, the unscaled bitmap is also written as a JPEG to the path from
 * PhotoFileUtils, and that path goes in "fileName".
 */
package com.android.contacts.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.contacts.util.PhotoFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveCroppedPhotoTask extends AsyncTask<Void, Void, Void> {
    final CropPhotoAcitvity activity;
    private final Bitmap bitmap;

    SaveCroppedPhotoTask(CropPhotoAcitvity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    protected Void doInBackground(Void... dummy) {
        FileOutputStream oStream;
        try {
            // Scaling reads the source bitmap before the finally block recycles it, which happens
            // on every path.
            Bitmap scaledBitmap = this.activity.scaleBitmap(this.bitmap);
            this.activity.runOnUiThread(new ShowCroppedPhotoRunnable(this, scaledBitmap));
            this.activity.getIntent().putExtra("data", this.activity.encodeBitmap(scaledBitmap));
            String largeImagePath = null;
            // Also keep the full-size bitmap as a file when the photo was cropped from a large image.
            if (this.activity.cropParams.photoCropedFromLarge()) {
                largeImagePath = PhotoFileUtils.getLargePhotoPath(this.activity, this.activity.photoKey);
                File largeImageFile = new File(largeImagePath);
                // Any earlier file at this path is deleted first and an empty one is created in
                // its place.
                if (largeImageFile.exists()) {
                    largeImageFile.delete();
                }
                largeImageFile.createNewFile();
                oStream = new FileOutputStream(largeImagePath);
                try {
                    // 90 is the quality on the 0 to 100 JPEG scale.
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, oStream);
                    oStream.flush();
                } finally {
                    oStream.close();
                }
            }
            // fileName stays null unless the large file was written.
            this.activity.getIntent().putExtra("fileName", largeImagePath);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException or an OutOfMemoryError reports the failure to the activity, but the
            // task still completes and reaches onPostExecute.
            this.activity.onSaveFailed();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            this.activity.onSaveFailed();
        } finally {
            this.bitmap.recycle();
            // The dialog is dismissed and its field cleared; a null field means there is nothing
            // to dismiss.
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // RESULT_OK and the intent are returned on every completion, including one that
        // called onSaveFailed.
        this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
        this.activity.onCropDone();
    }
}
