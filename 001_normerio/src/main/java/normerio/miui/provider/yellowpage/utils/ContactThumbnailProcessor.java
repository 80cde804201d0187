/*
 * Turns a loaded image into a contact-style photo by combining it with background, mask and
 * foreground resources through ContactPhotoUtils.createPhoto. processImage returns the result to
 * its caller right away. If a listener is set, the same bitmap is also posted to it on the UI
 * thread via ThreadPool.runOnUi.
 */
package normerio.miui.provider.yellowpage.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.xiaomi.common.library.thread.ThreadPool;

import normerio.miui.provider.yellowpage.model.Image;
import normerio.miui.util.ContactPhotoUtils;

public class ContactThumbnailProcessor implements Image.ImageProcessor {
    private Context mContext;
    private int mBackgroundRes;
    private int mForegroundRes;
    private int mMaskRes;
    private OnProcessThumbnailListener mOnProcessThumbnailListener;

    public ContactThumbnailProcessor(Context context, int foregroundRes, int backgroundRes,
            int maskRes) {
        mContext = context;
        mForegroundRes = foregroundRes;
        mBackgroundRes = backgroundRes;
        mMaskRes = maskRes;
    }

    @Override
    public Bitmap processImage(Bitmap originImage) {
        // The constructor takes foreground, background, mask, but createPhoto receives them as
        // background, mask, foreground.
        final Bitmap bitmap = ContactPhotoUtils.createPhoto(mContext.getResources(), originImage,
                mBackgroundRes, mMaskRes, mForegroundRes, false);
        if (mOnProcessThumbnailListener != null) {
            ThreadPool.runOnUi(new Runnable() {
                @Override
                public void run() {
                    // The field is read again when the posted task runs, so a listener cleared
                    // after posting is not called.
                    OnProcessThumbnailListener listener = mOnProcessThumbnailListener;
                    if (listener != null) {
                        listener.onProcessThumbnail(bitmap);
                    }
                }
            });
        }
        return bitmap;
    }

    public void setOnProcessThumbnailListener(OnProcessThumbnailListener l) {
        mOnProcessThumbnailListener = l;
    }

    public interface OnProcessThumbnailListener {
        void onProcessThumbnail(Bitmap bitmap);
    }
}
