/*
 * Schedules the batch player's progressRunnable after each track completes.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final BatchMediaPlayer player;

    PlayerCompletionListener(BatchMediaPlayer batchMediaPlayer) {
        this.player = batchMediaPlayer;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mp) {
        // The delay is kept between 500 and 1000 ms. A 300 ms clip waits 1000 ms, a 1200 ms clip
        // waits 800 ms, and an 1800 ms clip waits 500 ms.
        long duration = Math.max(Math.min(1000, 2000 - mp.getDuration()), 500);
        // Removing first keeps at most one run pending.
        this.player.mHandler.removeCallbacks(this.player.progressRunnable);
        this.player.mHandler.postDelayed(this.player.progressRunnable, duration);
    }
}
