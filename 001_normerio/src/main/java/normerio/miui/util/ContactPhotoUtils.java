package normerio.miui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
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

    /**
     * The word photo of a name: its first character, upper-cased, in the given colour on the word
     * background, put in the frame like a picture; null for an empty name or an unreadable
     * background.
     */
    public static Bitmap createWordPhoto(Context context, String name, int wordBgId, int color,
            int bgId, int maskId, int fgId) {
        String word = name == null ? "" : name.trim();
        if (TextUtils.isEmpty(word)) {
            return null;
        }
        word = word.substring(0, Character.charCount(word.codePointAt(0))).toUpperCase();
        Resources res = context.getResources();
        Bitmap bg = BitmapFactory.decodeResource(res, wordBgId);
        if (bg == null) {
            return null;
        }
        Bitmap photo = bg.copy(Bitmap.Config.ARGB_8888, true);
        bg.recycle();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(photo.getHeight() / 2f);
        Typeface face = getHandWritingTypeface();
        if (face != null) {
            paint.setTypeface(face);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = (photo.getHeight() - metrics.ascent - metrics.descent) / 2f;
        new Canvas(photo).drawText(word, photo.getWidth() / 2f, baseline, paint);
        return createPhoto(res, photo, bgId, maskId, fgId, true);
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
