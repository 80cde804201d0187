/*
 * On any playback error, stops the shared player with stop(true) and returns true, so MediaPlayer
 * treats the error as handled and does not also call its completion listener.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class BatchMediaPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final BatchMediaPlayer player;

    BatchMediaPlayerErrorListener(BatchMediaPlayer player) {
        this.player = player;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.player.stop(true);
        return true;
    }
}
