package miui.mihome.app.screenelement.elements;

import android.os.SystemClock;

import miui.mihome.app.screenelement.ElementGroup;

/**
 * The callback of an element's own frame timer: each frame ticks the element (whose tick() skips
 * elements with a frame timer). Its toString is the element's, which the element looks its
 * controller up by.
 */
class GroupCallback implements Runnable {
    private final ScreenElement mElement;
    private final ElementGroup mGroup;

    GroupCallback(ScreenElement element, ElementGroup group) {
        this.mElement = element;
        this.mGroup = group;
    }

    @Override
    public void run() {
        if (this.mElement.isVisible()) {
            this.mElement.onTimeTick(SystemClock.elapsedRealtime());
        }
    }

    @Override
    public String toString() {
        return this.mElement.toString();
    }
}
