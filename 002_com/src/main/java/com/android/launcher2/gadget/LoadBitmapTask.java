package com.android.launcher2.gadget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.common.library.utils.ToastUtil;

import java.lang.ref.WeakReference;

import normerio.miui.util.ImageUtils;
import normerio.miui.util.InputStreamLoader;

class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {

    private final WeakReference<PhotoFramePicker> mPickerRef;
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
        InputStreamLoader imageLoader = picker.mImageUri == null ?
                new InputStreamLoader(picker.mCurrentPhotoFramePath, picker.mImageEntryName) :
                new InputStreamLoader(picker, picker.mImageUri);
        imageBitmap = ImageUtils.getBitmap(imageLoader, Integer.MAX_VALUE);
        return imageBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        super.onPostExecute(result);
        
        if (isCancelled()) {
            return;
        }
        
        PhotoFramePicker picker = mPickerRef.get();
        if (picker == null) { // the picker missing, just exit now
            return;
        }
        if (!picker.isFinishing()) {
            if (result == null) {
                ToastUtil.makeToast(picker,
                        R.string.photo_frame_picker_load_image_failed, Toast.LENGTH_LONG).show();
            }
            
            picker.mImageView.setImageBitmap(result);
            if(mKeepValues) {
                picker.mImageView.setRotateDegrees(picker.mInitRotateDegrees, true);
                picker.setMatrixValues();
            } else {
                picker.mImageView.setRotateDegrees(0, false);
                picker.mImageView.resetMatrix();
            }
        }
        picker.mCurrentLoadTask = null;
    }
}
