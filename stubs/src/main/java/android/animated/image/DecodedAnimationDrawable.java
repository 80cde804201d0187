package android.animated.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for the ROM framework's decoded-animation drawable, which no package registry serves:
 * an animation drawable whose frames are decoded from an animated image (a GIF) held in memory.
 */
public class DecodedAnimationDrawable extends AnimationDrawable {
    /** Time between two frames taken from the animation. */
    private static final int FRAME_MILLIS = 100;

    /**
     * Adds the frames of the animated image in data; adds none when the data is no image. An image
     * without a duration gives one frame.
     */
    public void decode(Resources res, byte[] data) {
        Movie movie = data == null ? null : Movie.decodeByteArray(data, 0, data.length);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        int duration = movie.duration();
        int count = Math.max(1, (duration + FRAME_MILLIS - 1) / FRAME_MILLIS);
        for (int i = 0; i < count; i++) {
            Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            movie.setTime(i * FRAME_MILLIS);
            movie.draw(new Canvas(frame), 0, 0);
            addFrame(new BitmapDrawable(res, frame), FRAME_MILLIS);
        }
    }
}
