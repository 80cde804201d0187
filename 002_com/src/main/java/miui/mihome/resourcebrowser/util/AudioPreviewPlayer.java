/*
 * Plays audio previews of resources and tracks which one is current. play builds one batch media
 * player on first use, wires it to a PlayerCallback and feeds it the resource's preview paths;
 * stop halts it and clears the current resource. The callback and a ProgressHandler share the
 * package-visible fields (playing, currentResource, iconView, listener) to report start, progress
 * and stop to the listener.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;

public class AudioPreviewPlayer {
    Activity mActivity;
    private boolean autoPlay;
    Resource currentResource;
    Handler mHandler = new ProgressHandler(this);
    BatchMediaPlayer mediaPlayer;
    PlaybackProgressListener listener;
    protected ImageView iconView;
    boolean playing;

    public AudioPreviewPlayer(Activity activity, boolean autoPlay) {
        this.mActivity = activity;
        this.autoPlay = autoPlay;
    }

    public void setListener(PlaybackProgressListener listener) {
        this.listener = listener;
    }

    public boolean isPreviewable(Resource resource) {
        // Returns false for the resource already playing and for any resource whose meta path is
        // empty, so the current resource is not offered again until stop or the end of playback
        // clears it.
        return resource != this.currentResource && !TextUtils.isEmpty(new ResourcePaths(resource).getMetaPath());
    }

    public void play(Resource resource) {
        this.currentResource = resource;
        // The player is built once and reused for later resources; only its playlist is replaced.
        if (this.mediaPlayer == null) {
            initMediaPlayer();
        }
        this.mediaPlayer.setPlaylist(getPlayList(resource));
        this.mediaPlayer.start();
        this.playing = true;
    }

    public void stop() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }
        this.currentResource = null;
        this.playing = false;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public boolean isMediaPlaying() {
        return isPlaying() && this.mediaPlayer.isPlaying();
    }

    protected List<String> getPlayList(Resource resource) {
        return ResourceHelper.getPreviewPaths(this.mActivity, resource);
    }

    private void initMediaPlayer() {
        this.mediaPlayer = new BatchMediaPlayer(this.mActivity);
        this.mediaPlayer.setListener(new PlayerCallback(this));
    }
}
