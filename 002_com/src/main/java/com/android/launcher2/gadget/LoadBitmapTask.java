/*
 * Decodes the picker's current image off the UI thread, then shows it in the picker's frameView.
 * The image comes from imageUri when that is set, otherwise from the imageEntry inside the
 * framePath archive. Back on the UI thread it either restores the saved rotation and matrix or
 * resets them, depending on the flag given at construction. A weak reference lets the activity be
 * collected while the task is pending.
 */
package com.android.launcher2.gadget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.ToastUtils;

import java.lang.ref.WeakReference;

import normerio.miui.util.ImageUtils;
import normerio.miui.util.InputStreamLoader;

class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {

    private final WeakReference<PhotoFramePicker> mPickerRef;
    /**
     * True restores picker.rotateDegrees and the saved matrix after loading; false resets rotation
     * to 0 and clears the matrix.
     */
    private final boolean mKeepValues;

    public LoadBitmapTask(PhotoFramePicker picker, boolean keepValues) {
        mPickerRef = new WeakReference<PhotoFramePicker>(picker);
        mKeepValues = keepValues;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {

        PhotoFramePicker picker = mPickerRef.get();
        if (picker == null) { // the picker missing, just exit now
            return null;
        }
        
        Bitmap imageBitmap = null;
        InputStreamLoader imageLoader = picker.imageUri == null ?
                new InputStreamLoader(picker.framePath, picker.imageEntry) :
                new InputStreamLoader(picker, picker.imageUri);
        // The size limit passed is the screen's pixel count, e.g. 1080 x 1920 = 2,073,600.
        imageBitmap = ImageUtils.getBitmap(imageLoader,
                picker.getResources().getDisplayMetrics().widthPixels
                        * picker.getResources().getDisplayMetrics().heightPixels);
        return imageBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        super.onPostExecute(result);
        
        // A cancelled task returns here without clearing picker.loadTask.
        if (isCancelled()) {
            return;
        }
        
        PhotoFramePicker picker = mPickerRef.get();
        if (picker == null) { // the picker missing, just exit now
            return;
        }
        // When the picker is finishing, no view is touched, but loadTask is still cleared below.
        if (!picker.isFinishing()) {
            // A failed load shows a toast, but the null bitmap is still passed on to
            // setImageBitmap.
            if (result == null) {
                ToastUtils.makeToastResource(picker,
                        R.string.photo_frame_picker_load_image_failed, Toast.LENGTH_LONG).show();
            }
            
            picker.frameView.setImageBitmap(result);
            if(mKeepValues) {
                picker.frameView.setRotateDegrees(picker.rotateDegrees, true);
                picker.applyMatrix();
            } else {
                picker.frameView.setRotateDegrees(0, false);
                picker.frameView.resetMatrix();
            }
        }
        // Clearing loadTask marks that no load is running any more.
        picker.loadTask = null;
    }
}
