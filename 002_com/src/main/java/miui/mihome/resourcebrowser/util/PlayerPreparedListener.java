/*
 * Starts a freshly prepared track from position 0, but only while the activity still has window
 * focus. Otherwise the batch player stops without the error flag.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final BatchMediaPlayer player;

    PlayerPreparedListener(BatchMediaPlayer batchMediaPlayer) {
        this.player = batchMediaPlayer;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mp) {
        if (!this.player.mActivity.hasWindowFocus()) {
            this.player.stop(false);
            return;
        }
        mp.seekTo(0);
        this.player.startPlayback();
    }
}
