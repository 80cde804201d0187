/*
 * Receives events from the batch media player and mirrors them into the AudioPreviewPlayer state
 * and its listener.
 */
package miui.mihome.resourcebrowser.util;

import android.widget.Toast;

class PlayerCallback implements PlaybackListener {
    final AudioPreviewPlayer owner;

    PlayerCallback(AudioPreviewPlayer owner) {
        this.owner = owner;
    }

    @Override // miui.mihome.resourcebrowser.util.PlaybackListener
    public void play(String id, int duration, int progress) {
        if (this.owner.listener != null) {
            this.owner.listener.onPlaybackStarted();
            // Starts the 50 ms progress polling loop that ProgressHandler keeps alive; without a
            // listener no polling starts.
            this.owner.mHandler.sendEmptyMessageDelayed(0, 50);
        }
    }

    @Override // miui.mihome.resourcebrowser.util.PlaybackListener
    public void onPlayingChanged(boolean completed) {
        // Any stop resets the player to idle and drops the icon view; a toast appears only when
        // completed is true.
        this.owner.playing = false;
        this.owner.currentResource = null;
        if (this.owner.iconView != null) {
            this.owner.iconView.setImageResource(2130838953);
        }
        this.owner.iconView = null;
        if (this.owner.listener != null) {
            this.owner.listener.onPlaybackStopped();
        }
        if (completed) {
            Toast.makeText(this.owner.mActivity, 2131493659, Toast.LENGTH_SHORT).show();
        }
    }
}
