/*
 * A single process-wide Handler receives the PlayerStatus messages posted by the
 * MediaPlayerObserver that it creates, and turns them into view, audio-focus and
 * proximity-listening updates. setHandler() must run first: it supplies the compose handler,
 * builds the AudioSensorManager and turns handling on. Until then every status message is ignored.
 * release() clears all of that and drops the singleton, so the next get() builds a fresh instance
 * with a new observer. An optional GlobalAudioPlayController is told of each start, failure,
 * progress and stop.
 */
package com.android.mms.audio;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.mms.MmsApp;
import com.android.mms.R;
import com.android.mms.audio.player.AudioTalkMediaPlayer;
import com.android.mms.audio.player.MediaPlayerObserver;
import com.android.mms.audio.player.PlayerStatus;

public class AudioPlayingHandler extends Handler {
	public static final int AUDIO_PLAYING_START = 1, AUDIO_PLAYING_UPDATE = 2,
			AUDIO_PLAYING_STOP = 3;
	/**
	 * Created lazily by get() without synchronization, and set back to null by release().
	 */
	private static AudioPlayingHandler instance = null;

	private boolean mIsAvailable;
	/**
	 * This is static, yet each construction replaces it and release() nulls it, so callers must
	 * re-fetch it after a release.
	 */
	private static MediaPlayerObserver mPlayerObserver = null;
	private Handler mComposeHandler;
	private AudioSensorManager mAudioListenerHelper;

	private AudioItemController mController;

	private static final String TAG = "AudioPlayingHandler.RICH";
	private GlobalAudioPlayController mGlobalAudioPlayController;

	public static AudioPlayingHandler get() {
		if (instance == null) {
			instance = new AudioPlayingHandler();
		}
		return instance;
	}

	private AudioPlayingHandler() {
		mPlayerObserver = new MediaPlayerObserver(this);
	}

	public void setGlobalAudioPlayController(
			GlobalAudioPlayController aGlobalAudioPlayController) {
		mGlobalAudioPlayController = aGlobalAudioPlayController;
	}

	public MediaPlayerObserver getPlayerObserver() {
		return mPlayerObserver;
	}

	public void setController(AudioItemController controller) {
		mController = controller;
	}

	/**
	 * The item controller is not set here, so setController() must also be called before the
	 * branches below that use it run.
	 */
	public void setHandler(Handler handler) {
		mComposeHandler = handler;
		mAudioListenerHelper = new AudioSensorManager(mComposeHandler);
		mIsAvailable = true;
	}

	public void release() {
		mController = null;
		mComposeHandler = null;
		mAudioListenerHelper = null;
		mPlayerObserver = null;
		AudioHelper.releaseFocus();
		mIsAvailable = false;
		instance = null;
	}

	@Override
	public void handleMessage(Message msg) {
		// Player status messages are only handled between setHandler() and release()
		if (mIsAvailable && msg.obj instanceof PlayerStatus) {
			PlayerStatus msgObj = (PlayerStatus) msg.obj;
			AudioTalkMediaPlayer mAudioTalkMediaPlayer = AudioTalkMediaPlayer
					.getInstance();
			switch (msgObj.mType) {
			// The sensor, focus and views are touched only if the player really reports playing.
			// The global controller is notified either way.
			case 2:
				if (AudioTalkMediaPlayer.getInstance().isPlaying()) {
					mAudioListenerHelper.startListeningMode();
					AudioHelper.gainFocus();
					mController.setPlayingViews();
					mController.markAsRead();
				}
				if (mGlobalAudioPlayController != null) {
					mGlobalAudioPlayController.onStartPlay();
				}
				break;
			case 0:
				mAudioListenerHelper.endListeningMode();
				if (mGlobalAudioPlayController != null) {
					mGlobalAudioPlayController.onPlayFailed();
				}
				Toast.makeText(MmsApp.getApplication(),
						R.string.audio_play_failed, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// Progress is the ratio of elapsed to total time, for example 1500 / 6000 = 0.25.
				// With a zero duration the double division gives Infinity or NaN rather than
				// throwing.
				double progress = (double) msgObj.mProgress
						/ msgObj.mDuration;
				mController.updateProgress(progress);
				if (mGlobalAudioPlayController != null) {
					mGlobalAudioPlayController.onPlaying(progress);
				}
				break;
			case 3:
				mAudioListenerHelper.endListeningMode();
				// The next queued item is started before focus is released and the views are
				// stopped. The compose handler is then sent a message with what 11.
				if (mAudioTalkMediaPlayer.hasNext()) {
					mAudioTalkMediaPlayer.playNext();
				}
				AudioHelper.releaseFocus();
				mController.stopAnimation();
				if (mGlobalAudioPlayController != null) {
					mGlobalAudioPlayController.onStopPlay();
				}
				Message msg2 = mComposeHandler.obtainMessage();
				msg2.what = 11;
				msg2.sendToTarget();
				break;
			default:
				break;
			}
		}
		// The base handler gets every message, whether or not it was acted on above.
		super.handleMessage(msg);
	}
}
