/*
 * Applies the playback requests a SlideView queued while its MediaPlayer was preparing. It marks
 * the media as prepared, performs any pending seek, starts playback if a start was requested, and
 * stops and releases the player if a stop was requested, clearing each request once handled.
 */
package com.android.mms.ui;

import android.media.MediaPlayer;

class SlideMediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final SlideView slideView;

    SlideMediaPreparedListener(SlideView slideView) {
        this.slideView = slideView;
    }

    public void onPrepared(MediaPlayer mp) {
        this.slideView.mediaPrepared = true;
        // A seek position of zero means no seek; the seek runs before start, so playback begins at
        // the saved position.
        if (this.slideView.pendingSeekPosition > 0) {
            this.slideView.mediaPlayer.seekTo(this.slideView.pendingSeekPosition);
            this.slideView.pendingSeekPosition = 0;
        }
        if (this.slideView.startOnPrepared) {
            this.slideView.mediaPlayer.start();
            this.slideView.startOnPrepared = false;
            this.slideView.onMediaStarted();
        }
        // The stop request is checked after the start request, so when both are set the player
        // starts and is then stopped and released within this same callback.
        if (this.slideView.stopOnPrepared) {
            this.slideView.mediaPlayer.stop();
            this.slideView.mediaPlayer.release();
            this.slideView.mediaPlayer = null;
            this.slideView.stopOnPrepared = false;
            this.slideView.onMediaStopped();
        }
    }
}
