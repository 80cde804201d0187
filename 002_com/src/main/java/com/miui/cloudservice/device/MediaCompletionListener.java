/*
 * MediaPlayer completion callback that holds the service but takes no action when playback ends.
 */
package com.miui.cloudservice.device;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final FindDeviceService service;

    MediaCompletionListener(FindDeviceService findDeviceService) {
        this.service = findDeviceService;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
