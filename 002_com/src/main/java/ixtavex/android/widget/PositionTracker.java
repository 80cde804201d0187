/*
 * Tracks where the host's text view sits in its window and tells up to six PositionListeners about
 * it. The tracker registers itself as a pre-draw listener while at least one listener is added,
 * and unregisters when the count reaches zero. Before each draw it re-reads the location and calls
 * listeners: tracking listeners every time, others only when the position moved or a scroll was
 * reported through onScrollChanged since the last draw.
 */
package ixtavex.android.widget;

import android.view.ViewTreeObserver;

class PositionTracker implements ViewTreeObserver.OnPreDrawListener {
    final TextEditor host;

    private int listenerCount;
    private PositionListener[] listeners;
    private boolean[] listenerFlags;
    private final int maxListeners;
    private boolean mPositionHasChanged;
    private int mPositionX;
    private int mPositionY;
    private boolean scrolled;
    final int[] mTempCoords;

    PositionTracker(TextEditor textEditor) {
        this.host = textEditor;
        this.maxListeners = 6; 
        this.listeners = new PositionListener[this.maxListeners];
        this.listenerFlags = new boolean[this.maxListeners];
        this.mPositionHasChanged = true;
        this.mTempCoords = new int[2];
    }

    /**
     * Reads the location before registering the first listener, so the first pre-draw compares
     * against a fresh position. Adding a listener that is already present changes nothing; isTrack
     * requests a call on every draw.
     */
    public void addListener(PositionListener val, boolean isTrack) {
        if (this.listenerCount == 0) {
            updatePosition();
            this.host.mTextView.getViewTreeObserver().addOnPreDrawListener(this);
        }
        int freeSlot = -1;
        for (int i = 0; i < this.maxListeners; i++) {
            PositionListener listener2 = this.listeners[i];
            if (listener2 == val) {
                return;
            }
            if (freeSlot < 0 && listener2 == null) {
                freeSlot = i;
            }
        }
        this.listeners[freeSlot] = val;
        this.listenerFlags[freeSlot] = isTrack;
        this.listenerCount++;
    }

    /**
     * Removing a listener that is absent leaves the count as it is.
     */
    public void removeListener(PositionListener val) {
        for (int i = 0; i < this.maxListeners; i++) {
            if (this.listeners[i] == val) {
                this.listeners[i] = null;
                this.listenerCount--;
                break;
            }
        }
        if (this.listenerCount == 0) {
            this.host.mTextView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
    }

    public int getPositionX() {
        return this.mPositionX;
    }

    public int getPositionY() {
        return this.mPositionY;
    }

    /**
     * The scroll flag is reported to every listener called in this pass and then cleared.
     * Returning true lets the draw go ahead.
     */
    public boolean onPreDraw() {
        updatePosition();
        for (int i = 0; i < this.maxListeners; i++) {
            if (this.mPositionHasChanged || this.scrolled || this.listenerFlags[i]) {
                PositionListener listener = this.listeners[i];
                if (listener != null) {
                    listener.updatePosition(this.mPositionX, this.mPositionY, this.mPositionHasChanged, this.scrolled);
                }
            }
        }
        this.scrolled = false;
        return true;
    }

    private void updatePosition() {
        this.host.mTextView.getLocationInWindow(this.mTempCoords);
        // Changed means the new window coordinates differ from the ones stored by the previous
        // read.
        this.mPositionHasChanged = (this.mTempCoords[0] == this.mPositionX && this.mTempCoords[1] == this.mPositionY) ? false : true;
        this.mPositionX = this.mTempCoords[0];
        this.mPositionY = this.mTempCoords[1];
    }

    public void onScrollChanged() {
        this.scrolled = true;
    }
}
