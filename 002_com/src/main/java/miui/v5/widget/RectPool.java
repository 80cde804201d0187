package miui.v5.widget;

import android.graphics.Rect;

import miui.util.AbstractLoader;

/**
 * Supplies new Rect objects; onAcquire empties the rect it is given.
 */
final class RectPool extends AbstractLoader<Rect> {

    @Override
    public Rect fetch() {
        return new Rect();
    }

    @Override
    public void onAcquire(final Rect object) {
        object.setEmpty();
    }
}
