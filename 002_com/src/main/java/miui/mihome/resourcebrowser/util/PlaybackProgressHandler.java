/*
 * Polls playback progress for a ResourcePlayer, reporting the position and duration on each
 * message 0.
 */
package miui.mihome.resourcebrowser.util;

import android.os.Handler;
import android.os.Message;

class PlaybackProgressHandler extends Handler {
    final ResourcePlayer player;

    PlaybackProgressHandler(ResourcePlayer resourcePlayer) {
        this.player = resourcePlayer;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Each tick queues the next one 50 ms later. Any other message, a missing player or
        // listener, or stopped playback ends the loop, because nothing is queued again.
        if (msg.what == 0 && this.player.mediaPlayer != null && this.player.listener != null && this.player.mediaPlayer.isPlaying()) {
            this.player.listener.onProgress(this.player.mediaPlayer.getCurrentPosition(), this.player.mediaPlayer.getDuration());
            this.player.mHandler.sendEmptyMessageDelayed(0, 50L);
        }
    }
}
