package miui.contacts;

/**
 * The flag on completion asks the listener to load its data again (true), or only to refresh
 * what it shows (false).
 */
public interface ProgressListener {
    void onStateChanged(int state);

    void onProgress(int progress);

    void onCompleted(boolean reload);
}
