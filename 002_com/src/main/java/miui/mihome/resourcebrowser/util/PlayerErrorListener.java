/*
 * Stops the batch player with the error flag on any media error. Returning true marks the error as
 * handled, so MediaPlayer does not then call the completion listener.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final BatchMediaPlayer player;

    PlayerErrorListener(BatchMediaPlayer batchMediaPlayer) {
        this.player = batchMediaPlayer;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.player.stop(true);
        return true;
    }
}
