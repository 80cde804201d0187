/*
 * On any MediaPlayer error, stops the service's noise and returns true. That marks the error as
 * handled, so the player does not also call its completion listener.
 */
package com.miui.cloudservice.device;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final FindDeviceService service;

    MediaErrorListener(FindDeviceService findDeviceService) {
        this.service = findDeviceService;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.service.stopNoise();
        return true;
    }
}
