/*
 * Receives playback start and stop events, and progress as the current position and duration.
 */
package miui.mihome.resourcebrowser.util;

public interface PlaybackProgressListener {
    void onPlaybackStarted();

    void onPlaybackStopped();

    void onProgress(int i, int i2);
}
