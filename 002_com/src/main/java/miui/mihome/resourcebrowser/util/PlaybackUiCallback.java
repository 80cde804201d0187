/*
 * Turns batch playback events into ResourcePlayer state and listener calls.
 */
package miui.mihome.resourcebrowser.util;

import android.widget.Toast;

import com.miui.selterix.R;

class PlaybackUiCallback implements PlaybackListener {
    final ResourcePlayer player;

    PlaybackUiCallback(ResourcePlayer resourcePlayer) {
        this.player = resourcePlayer;
    }

    @Override // miui.mihome.resourcebrowser.util.PlaybackListener
    public void play(String filepath, int i, int total) {
        // The path, index and total are ignored. When a listener is set, this reports the start
        // and queues message 0 on the player's handler after 50 ms.
        if (this.player.listener != null) {
            this.player.listener.onPlaybackStarted();
            this.player.mHandler.sendEmptyMessageDelayed(0, 50L);
        }
    }

    @Override // miui.mihome.resourcebrowser.util.PlaybackListener
    public void onPlayingChanged(boolean error) {
        // Clears the playing state and current resource, puts the row icon back to its ready image
        // and drops the view, then reports the stop. An error also shows the no-network toast.
        this.player.playing = false;
        this.player.currentResource = null;
        if (this.player.imageView != null) {
            this.player.imageView.setImageResource(R.drawable.ringtone_ready);
        }
        this.player.imageView = null;
        if (this.player.listener != null) {
            this.player.listener.onPlaybackStopped();
        }
        if (error) {
            Toast.makeText(this.player.mActivity, R.string.online_no_network, 0).show();
        }
    }
}
