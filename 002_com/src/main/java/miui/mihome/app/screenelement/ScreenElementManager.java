package miui.mihome.app.screenelement;

/**
 * Process-wide pause switch for screen-element animations. The launcher pauses it while it is in
 * the background and resumes it when it comes back; screen-element views stop drawing frames
 * while it is paused.
 */
public class ScreenElementManager {
    private static final ScreenElementManager sInstance = new ScreenElementManager();

    private volatile boolean mPaused;

    public static ScreenElementManager getInstance() {
        return sInstance;
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
