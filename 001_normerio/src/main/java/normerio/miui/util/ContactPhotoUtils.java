package normerio.miui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import miui.util.ImageComposer;

/**
 * Contact photos: a picture put in the round frame (background, mask, foreground), and the
 * setting that shows a name's first character (a word photo) for contacts without a picture.
 */
public final class ContactPhotoUtils {
    /** The preference of the contacts settings screen's word-photo check box. */
    public static final String PREF_USE_WORD_PHOTO = "pref_key_word_photo";

    private ContactPhotoUtils() {
    }

    /** The picture in the frame, at the background's size; recycleSource recycles the picture. */
    public static Bitmap createPhoto(Resources res, Bitmap photo, int bgId, int maskId, int fgId,
            boolean recycleSource) {
        Bitmap out = ImageComposer.compose(res, photo, bgId, maskId, fgId);
        if (recycleSource && out != photo) {
            photo.recycle();
        }
        return out;
    }

    /** The framed picture scaled to size x size. */
    public static Bitmap createPhoto(Resources res, int size, Bitmap photo, int bgId, int maskId,
            int fgId, boolean recycleSource) {
        Bitmap framed = createPhoto(res, photo, bgId, maskId, fgId, recycleSource);
        if (size <= 0 || (framed.getWidth() == size && framed.getHeight() == size)) {
            return framed;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(framed, size, size, true);
        framed.recycle();
        return scaled;
    }

    /** Whether contacts without a picture show a word photo (on unless turned off). */
    public static boolean useWordPhoto(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_USE_WORD_PHOTO, true);
    }

    public static void setUseWordPhoto(Context context, boolean use) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_USE_WORD_PHOTO, use).apply();
    }

    /** The handwriting face of word photos; null, as the app bundles no handwriting font. */
    public static Typeface getHandWritingTypeface() {
        return null;
    }
}
