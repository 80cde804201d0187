/*
 * Static entry points for yellow page images. Each method wraps a key in a YellowPageAvatar of a
 * chosen format, or in a plain Image built from a HostManager URL, and hands it to the loader from
 * ImageLoader.getInstance. The show methods load into an ImageView, and the load methods return a
 * Bitmap or bytes directly. The last three methods pause, cancel or resume that same loader's
 * work.
 */
package miui.provider.yellowpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import miui.provider.MessageSettings;
import normerio.miui.provider.yellowpage.model.Image;
import normerio.miui.provider.yellowpage.model.Image.ImageFormat;
import normerio.miui.provider.yellowpage.model.Image.ImageProcessor;
import normerio.miui.provider.yellowpage.model.YellowPageAvatar;
import normerio.miui.provider.yellowpage.model.YellowPageAvatar.YellowPageAvatarFormat;
import normerio.miui.provider.yellowpage.request.HostManager;
import miui.provider.yellowpage.utils.NetworkUtils;
import miui.provider.yellowpage.utils.ImageLoader;

public class YellowPageAvatars {
    /**
     * The yid becomes its decimal string as the avatar key, so 42 is passed as "42". The processor
     * is set before loadImage, so the loader receives it with the image.
     */
    public static void showThumbnailByYid(Context context, ImageView imageView, ImageProcessor imageProcessor, long yid, int scanline) {
        Image yellowPageAvatar = new YellowPageAvatar(context, String.valueOf(yid), YellowPageAvatarFormat.THUMBNAIL_YID);
        yellowPageAvatar.setImageProcessor(imageProcessor);
        ImageLoader.getInstance(context).loadImage(imageView, yellowPageAvatar, scanline);
    }

    public static void showThumbnailByNumber(Context context, ImageView imageView, ImageProcessor imageProcessor, String number, int scanline) {
        Image yellowPageAvatar = new YellowPageAvatar(context, number, YellowPageAvatarFormat.THUMBNAIL_NUMBER);
        yellowPageAvatar.setImageProcessor(imageProcessor);
        ImageLoader.getInstance(context).loadImage(imageView, yellowPageAvatar, scanline);
    }

    public static void showThumbnailByName(Context context, ImageView imageView, ImageProcessor imageProcessor, String str, int scanline) {
        Image yellowPageAvatar = new YellowPageAvatar(context, str, YellowPageAvatarFormat.THUMBNAIL_NAME);
        yellowPageAvatar.setImageProcessor(imageProcessor);
        ImageLoader.getInstance(context).loadImage(imageView, yellowPageAvatar, scanline);
    }

    /**
     * Here scanline and edgeTreatmentJoin go into the URL from HostManager.getImageUrl, and
     * cornerType is what loadImage receives as its third argument. This differs from the other
     * show methods.
     */
    public static void showThumbnail(Context context, ImageView imageView, ImageProcessor imageProcessor, ImageFormat imageFormat, String identifier, int scanline, int edgeTreatmentJoin, int cornerType) {
        Image image = new Image(HostManager.getImageUrl(context, identifier, scanline, edgeTreatmentJoin, imageFormat), imageFormat);
        image.setImageProcessor(imageProcessor);
        ImageLoader.getInstance(context).loadImage(imageView, image, cornerType);
    }

    public static void showImage(Context context, ImageView imageView, Image image, int height) {
        ImageLoader.getInstance(context).loadImage(imageView, image, height);
    }

    public static Bitmap loadPhoto(Context context, String number, boolean local) {
        YellowPageAvatar photo = new YellowPageAvatar(context, number, YellowPageAvatarFormat.PHOTO_NAME);
        boolean photoOnLine;
        // The flag is true only when local is true and either the Wi-Fi-only photo setting is off
        // or Wi-Fi is connected. For example, local true, the setting on and no Wi-Fi gives false,
        // and local false always gives false.
        if (local && (!MessageSettings.isYellowPagePhotoWifiOnly(context) || NetworkUtils.isWifiConnected(context))) {
            photoOnLine = true;
        } else {
            photoOnLine = false;
        }
        return ImageLoader.getInstance(context).loadBitmap(photo, photoOnLine);
    }

    public static Bitmap loadThumbnailByNumber(Context context, String number, boolean local) {
        // Passes local through unchanged, without the Wi-Fi check that loadPhoto applies.
        return ImageLoader.getInstance(context).loadBitmap(new YellowPageAvatar(context, number, YellowPageAvatarFormat.THUMBNAIL_NUMBER), local);
    }

    public static byte[] loadThumbnailNameBytes(Context context, String number, boolean local) {
        // The number string is the key for a THUMBNAIL_NAME avatar, and the result is raw bytes
        // instead of a Bitmap.
        return ImageLoader.getInstance(context).loadBytes(new YellowPageAvatar(context, number, YellowPageAvatarFormat.THUMBNAIL_NAME), local);
    }

    public static void pauseLoading(Context context) {
        ImageLoader.getInstance(context).pause();
    }

    public static void cancelLoading(Context context, ImageView imageView) {
        ImageLoader.getInstance(context).cancel(imageView);
    }

    public static void resumeLoading(Context context) {
        ImageLoader.getInstance(context).resume();
    }
}
