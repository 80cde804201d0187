/*
 * This Runnable plays a completion sound for its GlobalAudioPlayController from the theme media
 * directory. If the file is missing there, the built-in copy is placed there first. The first run
 * only creates the controller's SoundPool and starts loading the file. Playback then depends on
 * the load-complete listener. Later runs play the cached sound id directly.
 */
package com.android.mms.audio;

import android.app.Application;
import android.media.SoundPool;

import com.android.mms.MmsApp;
import com.miui.home.prefs.ThemeStorage;
import com.miui.mihome.InitialUtils;

import java.io.File;

import ming.util.BuildModelUtil;

class GlobalAudioPlayController$1 implements Runnable {
    GlobalAudioPlayController$1(GlobalAudioPlayController globalAudioPlayController) {
        controller = globalAudioPlayController;
    }
    final GlobalAudioPlayController controller;

    @Override
    public void run() {
        Application application = MmsApp.getApplication();
        File mediaDir = new File(ThemeStorage.getMediaDir());
        boolean fileReady = new File(mediaDir, "AudioMmsPlayComplete.ogg").exists();
        // When both the existence check and the copy fail, nothing is created or played.
        if (!fileReady) {
            fileReady = InitialUtils.copyBuiltInMediaFile(application, "AudioMmsPlayComplete.ogg");
        }
        if (fileReady) {
            String soundPath = mediaDir.getAbsolutePath() + File.separator + "AudioMmsPlayComplete.ogg";
            // Loading is asynchronous, so the code returns here instead of calling play on a sound
            // that may not be ready yet.
            if (controller.mSoundPool == null) {
                System.currentTimeMillis();
                int streamType = 1;
                if (BuildModelUtil.isGN9000()) {
                    streamType = 2;
                }
                controller.mSoundPool = new SoundPool(1, streamType, 0);
                controller.mSoundId = controller.mSoundPool.load(soundPath, 1);
                controller.mSoundPool.setOnLoadCompleteListener(new GlobalAudioPlayController$1$1(this));
                return;
            }
            // Each later run plays at full volume on both channels, priority 1, with no loop and
            // at normal rate.
            controller.mSoundPool.play(controller.mSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
