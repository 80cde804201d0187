package miui.contacts;

/**
 * hasWarning on completion tells a run that finished with warnings apart from a clean one.
 */
public interface ProgressListener {
    void onStateChanged(int state);

    void onProgress(int progress);

    void onCompleted(boolean hasWarning);
}
