package com.android.launcher2.gadget;

import android.hardware.Camera;
import android.util.Log;

/**
 * Posted by TorchView.turnOnTorch on the devices that need a live preview surface: once the
 * surface is attached, the preview starts on it and the flash goes to torch mode. A failure
 * releases the camera.
 */
class TorchStartRunnable implements Runnable {
    final TorchView torchView;

    TorchStartRunnable(TorchView torchView) {
        this.torchView = torchView;
    }

    @Override
    public void run() {
        try {
            torchView.configurePreview();
            torchView.startPreview();
            if (torchView.camera == null || torchView.cameraParams == null) {
                return;
            }
            torchView.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            torchView.camera.setParameters(torchView.cameraParams);
            torchView.torchOn = true;
            torchView.saveTorchState(true);
        } catch (Exception e) {
            Log.e("TorchView", "start torch with preview failed", e);
            torchView.resetTorch();
        }
    }
}
