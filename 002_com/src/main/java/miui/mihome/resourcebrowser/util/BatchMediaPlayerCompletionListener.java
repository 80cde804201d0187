/*
 * Restarts the shared player's progress runnable on its handler whenever a track finishes, after a
 * delay between 500 and 1000 ms.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class BatchMediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final BatchMediaPlayer player;

    BatchMediaPlayerCompletionListener(BatchMediaPlayer player) {
        this.player = player;
    }

    public void onCompletion(MediaPlayer mp) {
        // Shorter tracks wait longer. A 300 ms track gives min(1000, 1700) = 1000 ms, and an 1800
        // ms track gives 200, raised to 500.
        long delay = (long) Math.max(Math.min(1000, 2000 - mp.getDuration()), 500);
        // Removing first keeps at most one pending post of the runnable.
        this.player.mHandler.removeCallbacks(this.player.progressRunnable);
        this.player.mHandler.postDelayed(this.player.progressRunnable, delay);
    }
}
