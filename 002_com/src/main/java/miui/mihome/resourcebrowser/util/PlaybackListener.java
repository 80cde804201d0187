/*
 * Contract for reporting playback state changes and for requesting playback of a path.
 */
package miui.mihome.resourcebrowser.util;

public interface PlaybackListener {
    void onPlayingChanged(boolean playing);

    void play(String path, int index, int count);
}
