/*
 * Polls playback progress every 50 ms: each message of type 0 reports position and duration to the
 * listener and reschedules itself, until the player stops or is missing, or the listener is
 * missing.
 */
package miui.mihome.resourcebrowser.util;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final AudioPreviewPlayer owner;

    ProgressHandler(AudioPreviewPlayer owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0 && this.owner.mediaPlayer != null && this.owner.listener != null && this.owner.mediaPlayer.isPlaying()) {
            this.owner.listener.onProgress(this.owner.mediaPlayer.getCurrentPosition(), this.owner.mediaPlayer.getDuration());
            this.owner.mHandler.sendEmptyMessageDelayed(0, 50);
        }
    }
}
