package miui.mihome.app.screenelement;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The frame timer of an element that sets a frameRate: it runs its callback (which ticks the
 * element) that many times a second on the main thread. Its progress is the frame rate, so an
 * element stops its timer by setting 0 (as it does when hidden) and restarts it with the rate.
 */
public class ElementGroup implements ProgressController {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mCallback;
    private float mFrameRate;
    private long mLastFrame;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            mLastFrame = SystemClock.elapsedRealtime();
            if (mCallback != null) {
                mCallback.run();
            }
            schedule();
        }
    };

    /** The callback holds the owning element; findController answers for that element. */
    public void setCallback(Runnable callback) {
        this.mCallback = callback;
    }

    /** Stops the timer; the owner's init sets the rate again. */
    public void init() {
        this.mFrameRate = 0.0F;
        this.mHandler.removeCallbacks(this.mFrame);
    }

    /** Ticks the owner now (after a show or hide), outside the frame rhythm. */
    public void updateGroup() {
        if (this.mCallback != null) {
            this.mCallback.run();
        }
    }

    /** The controller of the named element: this timer, when its callback's element has that name. */
    public ProgressController findController(String name) {
        return this.mCallback != null && this.mCallback.toString().equals(name) ? this : null;
    }

    public void post(Runnable action) {
        this.mHandler.post(action);
    }

    @Override
    public float getProgress() {
        return this.mFrameRate;
    }

    @Override
    public void setProgress(float frameRate) {
        this.mFrameRate = frameRate;
        this.mHandler.removeCallbacks(this.mFrame);
        schedule();
    }

    private void schedule() {
        if (this.mFrameRate > 0.0F) {
            long interval = (long) (1000.0F / this.mFrameRate);
            long next = this.mLastFrame + interval - SystemClock.elapsedRealtime();
            this.mHandler.postDelayed(this.mFrame, Math.max(0L, next));
        }
    }
}
