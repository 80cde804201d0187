/*
 * Plays a list of media paths in order through one MediaPlayer tied to an Activity. start builds
 * the player, attaches error, completion and prepared listeners and calls prepareCurrentTrack,
 * which advances currentIndex and prepares the track asynchronously. Once the track is prepared,
 * startPlayback takes audio focus, starts the sound and reports the path, index and list size to
 * the PlaybackListener. After each track completes, progressRunnable is posted on mHandler. stop
 * can be reached at the end of the list, on errors or from the caller; it releases the player,
 * resets the index and reports through onPlayingChanged.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class BatchMediaPlayer {
    Activity mActivity = null;
    private MediaPlayer mPlayer = null;
    private AudioManager audioManager = null;
    private PlaybackListener listener = null;
    private ArrayList<String> playlist = new ArrayList<>();
    /**
     * -1 means no track, so the first prepareCurrentTrack call lands on 0.
     */
    private int currentIndex = -1;
    private PlayState playState = PlayState.UNDEFINED;
    Handler mHandler = new Handler();
    final Runnable progressRunnable = new BatchMediaPlayerStarter(this);

    enum PlayState {
        UNDEFINED,
        PLAYING,
        PAUSED
    }

    public BatchMediaPlayer(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity cann't be null");
        }
        this.mActivity = activity;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the paths into the internal list, and null leaves it empty. currentIndex is left as
     * it is.
     */
    public void setPlaylist(List<String> paths) {
        this.playlist.clear();
        if (paths != null) {
            this.playlist.addAll(paths);
        }
    }

    public int size() {
        return this.playlist.size();
    }

    public void start() {
        // An existing player is only restarted. PLAYING is set first because startPlayback does
        // nothing while paused.
        if (this.mPlayer != null) {
            this.playState = PlayState.PLAYING;
            startPlayback();
            return;
        }
        this.mPlayer = new MediaPlayer();
        this.mPlayer.setOnErrorListener(new PlayerErrorListener(this));
        this.mPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
        this.mPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
        this.mPlayer.setAudioStreamType(this.mActivity.getVolumeControlStream());
        prepareCurrentTrack();
    }

    final void startPlayback() {
        if (!isPaused() && this.mPlayer != null) {
            if (this.audioManager == null) {
                this.audioManager = (AudioManager) this.mActivity.getApplicationContext().getSystemService("audio");
            }
            this.audioManager.requestAudioFocus(null, 3, 2);
            this.mPlayer.start();
            this.playState = PlayState.PLAYING;
            if (this.listener != null) {
                this.listener.play(this.playlist.get(this.currentIndex), this.currentIndex, size());
            }
        }
    }

    public void stop() {
        stop(false);
    }

    public void stop(boolean on_error) {
        this.currentIndex = -1;
        this.playState = PlayState.UNDEFINED;
        if (this.mPlayer != null) {
            if (this.audioManager != null) {
                this.audioManager.abandonAudioFocus(null);
            }
            // The prepared callback is detached before release. onPlayingChanged fires only when a
            // player existed.
            this.mPlayer.setOnPreparedListener(null);
            if (this.mPlayer.isPlaying()) {
                this.mPlayer.stop();
            }
            this.mPlayer.release();
            this.mPlayer = null;
            if (this.listener != null) {
                this.listener.onPlayingChanged(on_error);
            }
        }
    }

    /**
     * The index is raised before the bounds check. With two paths, the first call prepares 0 and
     * the second prepares 1. The third call finds 2 not below the size and stops, which puts the
     * index back to -1. Any exception from reset, setDataSource or prepareAsync stops with the
     * error flag.
     */
    final void prepareCurrentTrack() {
        try {
            int i = this.currentIndex + 1;
            this.currentIndex = i;
            if (i < this.playlist.size()) {
                this.mPlayer.reset();
                this.mPlayer.setDataSource(this.mActivity, ResourceHelper.parseToUri(this.playlist.get(this.currentIndex)));
                this.mPlayer.prepareAsync();
            } else {
                stop(false);
            }
        } catch (Exception ex) {
            stop(true);
        }
    }

    public boolean isPlaying() {
        return this.playState == PlayState.PLAYING;
    }

    public boolean isPaused() {
        return this.playState == PlayState.PAUSED;
    }

    public int getCurrentPosition() {
        if (isPlaying()) {
            return this.mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (isPlaying()) {
            return this.mPlayer.getDuration();
        }
        return -1;
    }
}
