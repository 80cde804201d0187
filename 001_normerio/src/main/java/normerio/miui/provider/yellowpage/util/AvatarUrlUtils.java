package normerio.miui.provider.yellowpage.util;

import android.content.Context;

import normerio.miui.provider.yellowpage.model.Image;
import normerio.miui.provider.yellowpage.request.HostManager;

/**
 * The addresses of a yellow page's avatar on the image server, by the avatar's name: the photo at
 * its full size, the thumbnail scaled down.
 */
public class AvatarUrlUtils {
    private static final int THUMBNAIL_SIZE = 96;

    public static String getPhotoUrl(Context context, String name) {
        return HostManager.getImageUrl(context, name, 0, 0, Image.ImageFormat.JPG);
    }

    public static String getThumbnailUrl(Context context, String name) {
        return HostManager.getImageUrl(context, name, THUMBNAIL_SIZE, THUMBNAIL_SIZE, Image.ImageFormat.JPG);
    }
}
