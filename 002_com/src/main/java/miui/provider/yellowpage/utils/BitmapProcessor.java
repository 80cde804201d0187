/*
 * Composes a source bitmap with three resource ids through ImageComposer, acting as the image
 * model's processor. When a callback is set, it also posts the result to that callback on the UI
 * thread through ProcessedImageNotifier. The result is returned directly as well.
 */
package miui.provider.yellowpage.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.xiaomi.common.library.thread.UiThread;

import normerio.miui.provider.yellowpage.model.Image.ImageProcessor;
import miui.util.ImageComposer;

public class BitmapProcessor
        implements ImageProcessor {
    /**
     * Read again when the posted notifier runs, so a listener cleared in between receives nothing.
     */
    ImageCallback listener;
    private Context mContext;
    private int height;
    private int style;
    private int width;

    public BitmapProcessor(Context context, int style, int width, int height) {
        this.mContext = context;
        this.style = style;
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap processImage(Bitmap srcBitmap) {
        // The three ids are the frame's drawables as the callers pass them: style the foreground,
        // width the background and height the mask.
        Bitmap finalBitmap = ImageComposer.compose(mContext.getResources(), srcBitmap,
                width, height, style);
        // The bitmap is returned at once; the callback fires later on the UI thread.
        if (this.listener != null)
            UiThread.runOnUiThread(new ProcessedImageNotifier(this, finalBitmap));
        return finalBitmap;
    }

    public void setListener(ImageCallback listener) {
        this.listener = listener;
    }
}
