package miui.mihome.app.screenelement;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view that shows a ScreenElementRoot: each draw ticks the root and renders it, and the next
 * frame is asked for at the root's frame rate until the view is paused or cleaned up. Drawing
 * and ticking hold the root's lock, as the host's commands do.
 */
public class ScreenElementView extends View {
    private ScreenElementRoot mRoot;
    private boolean mPaused;

    public ScreenElementView(Context context, ScreenElementRoot root) {
        super(context);
        this.mRoot = root;
        root.setView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ScreenElementRoot root = this.mRoot;
        if (root == null) {
            return;
        }
        synchronized (root) {
            root.tick(SystemClock.elapsedRealtime());
            root.render(canvas);
        }
        if (!this.mPaused) {
            float rate = root.getFrameRate();
            if (rate > 0.0F) {
                postInvalidateDelayed((long) (1000.0F / rate));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ScreenElementRoot root = this.mRoot;
        if (root != null && !this.mPaused) {
            synchronized (root) {
                if (root.onTouch(event)) {
                    invalidate();
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void onPause() {
        this.mPaused = true;
        if (this.mRoot != null) {
            synchronized (this.mRoot) {
                this.mRoot.pause();
            }
        }
    }

    public void onResume() {
        this.mPaused = false;
        if (this.mRoot != null) {
            synchronized (this.mRoot) {
                this.mRoot.resume();
            }
            invalidate();
        }
    }

    public boolean isPaused() {
        return this.mPaused;
    }

    /** Stops drawing and lets go of the root; the host finishes the root itself. */
    public void cleanUp() {
        this.mPaused = true;
        if (this.mRoot != null) {
            this.mRoot.setView(null);
        }
        this.mRoot = null;
    }
}
