package normerio.miui.provider.yellowpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import miui.provider.yellowpage.YellowPageAvatars;

import normerio.miui.provider.yellowpage.model.Image;

/**
 * The yellow page pictures under the names that contacts, the phone and the navigation use: each
 * call is the one of YellowPageAvatars that loads the same picture.
 */
public class YellowPageImgLoader {
    /** The picture by its name on the image server, scaled to width x height. */
    public static void loadImage(Context context, ImageView view, Image.ImageProcessor processor,
            Image.ImageFormat format, String name, int width, int height, int defaultResId) {
        YellowPageAvatars.showThumbnail(context, view, processor, format, name, width, height, defaultResId);
    }

    /** The thumbnail of the yellow page with that id. */
    public static void loadThumbnail(Context context, ImageView view, Image.ImageProcessor processor,
            long yid, int defaultResId) {
        YellowPageAvatars.showThumbnailByYid(context, view, processor, yid, defaultResId);
    }

    /** The thumbnail of the yellow page that the number belongs to; fetched only when online. */
    public static Bitmap loadThumbnail(Context context, String number, boolean online) {
        return YellowPageAvatars.loadThumbnailByNumber(context, number, online);
    }

    public static void pauseLoading(Context context) {
        YellowPageAvatars.pauseLoading(context);
    }

    public static void resumeLoading(Context context) {
        YellowPageAvatars.resumeLoading(context);
    }

    public static void cancelLoading(Context context, ImageView view) {
        YellowPageAvatars.cancelLoading(context, view);
    }
}
