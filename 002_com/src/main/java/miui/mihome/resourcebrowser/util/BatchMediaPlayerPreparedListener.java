/*
 * Once a track is prepared, plays it from position 0 only while the player's activity window has
 * focus. Otherwise it stops the player with stop(false), so nothing starts in the background.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class BatchMediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final BatchMediaPlayer player;

    BatchMediaPlayerPreparedListener(BatchMediaPlayer player) {
        this.player = player;
    }

    public void onPrepared(MediaPlayer mp) {
        if (this.player.mActivity.hasWindowFocus()) {
            mp.seekTo(0);
            this.player.startPlayback();
            return;
        }
        this.player.stop(false);
    }
}
