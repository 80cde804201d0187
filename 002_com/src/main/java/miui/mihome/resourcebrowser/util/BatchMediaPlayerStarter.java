/*
 * Runnable that makes the shared player prepare its current track each time it is run or posted.
 */
package miui.mihome.resourcebrowser.util;

class BatchMediaPlayerStarter implements Runnable {
    final BatchMediaPlayer player;

    BatchMediaPlayerStarter(BatchMediaPlayer player) {
        this.player = player;
    }

    public void run() {
        this.player.prepareCurrentTrack();
    }
}
