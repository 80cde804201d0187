/*
 * Keeps one shared controller that plays a queue of message items one after another and then plays
 * a short completion tone. Each time playback stops, onStopPlay removes the head of the list set
 * by setPlayList and calls that item's click handler. Once the list is empty but not null, a pool
 * thread makes sure the tone file exists, copying it from assets if needed, and plays it through a
 * lazily created SoundPool. Setting a null list releases that pool.
 */
package com.android.mms.audio;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;

import com.android.mms.MmsApp;
import com.android.mms.ui.MessageListItem;
import com.miui.home.a.AppDataPaths;
import com.miui.mihome.AssetCopier;
import com.xiaomi.common.library.thread.ThreadPool;

import java.io.File;
import java.util.List;

import ming.util.BuildModelUtil;

public class GlobalAudioPlayController {
    private static GlobalAudioPlayController sInstance;
    private List<MessageListItem> mPlayList;
    SoundPool mSoundPool;
    int mSoundId;
    boolean mHasLoaded = false;

    /**
     * Lazily creates the shared instance on the first call and returns the same one after that.
     */
    public static GlobalAudioPlayController get() {
        if (sInstance == null) {
            sInstance = new GlobalAudioPlayController();
        }
        return sInstance;
    }

    public void onStartPlay() {
    }

    public void onPlaying(double progress) {
    }

    public void onPlayFailed() {
    }

    private static final String PLAY_COMPLETE_RINGTON_FILE_NAME = "AudioMmsPlayComplete.ogg";

    /**
     * called when an audio file play completes: plays the next item if one
     * exists, otherwise plays a complete tone.
     */
    public void onStopPlay() {
        // A null list means no play order is set, so nothing is played; an empty, non-null list
        // means the queue has been drained.
        if (mPlayList != null && mPlayList.size() > 0) {
            // Removing the head changes the caller's own list, so each stop moves the queue
            // forward by one item.
            MessageListItem playingItem = mPlayList.remove(0);
            playingItem.onMessageListItemClick();
        } else if (mPlayList != null && mPlayList.size() == 0) {
            // The file check, asset copy and sound loading all run on a pool thread, not on the
            // caller's thread.
            ThreadPool.runOnPool(new Runnable() {

                @Override
                public void run() {
                    Application context = MmsApp.getApplication();

                    File ringtoneFolder = new File(AppDataPaths.getRingtoneDir());
                    boolean tointoneExist = new File(ringtoneFolder, PLAY_COMPLETE_RINGTON_FILE_NAME).exists();
                    if (!tointoneExist) {
                        // The tone is played only when it already existed or the copy reports
                        // success.
                        tointoneExist = AssetCopier.copyAsset(context,
                                PLAY_COMPLETE_RINGTON_FILE_NAME);
                    }

                    if (tointoneExist) {
                        String audioFilePath = ringtoneFolder.getAbsolutePath() + File.separator + PLAY_COMPLETE_RINGTON_FILE_NAME;
                        // SoundPool.load is asynchronous, so on first use the tone plays from the
                        // load-complete callback rather than straight after load.
                        if (mSoundPool == null) {
                            long st = System.currentTimeMillis();
                            int streamType = BuildModelUtil.isGN9000() ?
                                    AudioManager.STREAM_RING : AudioManager.STREAM_SYSTEM;
                            // At most one stream plays at once; the stream type depends on a
                            // device-model check.
                            mSoundPool = new SoundPool(1, streamType, 0);
                            mSoundId = mSoundPool.load(audioFilePath, 1);
                            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                @Override
                                public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                                    mHasLoaded = true;
                                    mSoundPool.play(mSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                                }
                            });
                        } else {
                            // Later calls reuse the already loaded sample id.
                            mSoundPool.play(mSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                        }
                    }
                }
            });
        }
    }

    /**
     * called when a play order is set.
     */
    public void setPlayList(List<MessageListItem> messageListItem) {
        mPlayList = messageListItem;
        // Passing null frees the pool, so the next completion tone reloads the file.
        if (mPlayList == null && mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }
}
