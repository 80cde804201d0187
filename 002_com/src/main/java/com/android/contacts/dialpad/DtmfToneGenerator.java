package com.android.contacts.dialpad;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import com.miui.selterix.R;

/**
 * The dialpad's key tones: the twelve DTMF sounds (tones 0-9, 10 = '*', 11 = '#', as the dialer
 * numbers them) are loaded from raw resources into a SoundPool by LoadTask and played on demand.
 * Tones outside the loaded set play nothing.
 */
public class DtmfToneGenerator {
    static final int[] TONE_RESOURCES = {
            R.raw.dtmf_0, R.raw.dtmf_1, R.raw.dtmf_2, R.raw.dtmf_3, R.raw.dtmf_4, R.raw.dtmf_5,
            R.raw.dtmf_6, R.raw.dtmf_7, R.raw.dtmf_8, R.raw.dtmf_9, R.raw.dtmf_star, R.raw.dtmf_pound,
    };

    final Context mContext;
    final Object toneLock = new Object();
    final SparseIntArray soundIds = new SparseIntArray();
    final SoundPool soundPool;
    final int toneSet = 0;
    boolean tonesLoaded;

    private final float mVolume;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoadTask mLoadTask;

    /** volume is a percentage of the stream's volume. */
    public DtmfToneGenerator(Context context, int streamType, int volume) {
        mContext = context.getApplicationContext();
        mVolume = volume / 100f;
        soundPool = new SoundPool(1, streamType, 0);
        resume();
    }

    /** Loads the tones again if they are not loaded and no load runs. */
    public void resume() {
        if (!tonesLoaded && (mLoadTask == null || mLoadTask.getStatus() == android.os.AsyncTask.Status.FINISHED)) {
            mLoadTask = new LoadTask(this);
            mLoadTask.execute();
        }
    }

    /** Plays the tone for durationMs milliseconds; nothing before the tones are loaded. */
    public void startTone(int tone, int durationMs) {
        if (!tonesLoaded) {
            return;
        }
        int soundId = soundIds.get(tone);
        if (soundId == 0) {
            return;
        }
        final int streamId = soundPool.play(soundId, mVolume, mVolume, 1, 0, 1f);
        if (streamId != 0 && durationMs > 0) {
            mHandler.postDelayed(() -> soundPool.stop(streamId), durationMs);
        }
    }

    public void release() {
        if (mLoadTask != null) {
            mLoadTask.cancel(false);
        }
        mHandler.removeCallbacksAndMessages(null);
        synchronized (toneLock) {
            soundPool.release();
            soundIds.clear();
            tonesLoaded = false;
        }
    }
}
