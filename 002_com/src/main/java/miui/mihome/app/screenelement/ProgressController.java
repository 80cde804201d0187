package miui.mihome.app.screenelement;

/**
 * Something whose progress an element drives and reads back (ScreenElement.setProgress and
 * getProgress); a frame timer's progress is its frame rate.
 */
public interface ProgressController {
    float getProgress();

    void setProgress(float progress);
}
