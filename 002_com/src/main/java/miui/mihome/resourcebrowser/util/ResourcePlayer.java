/*
 * Plays a resource's preview paths through a BatchMediaPlayer, tracking the current resource and a
 * playing flag. startPlaying creates the media player on first use and attaches a
 * PlaybackUiCallback, then sets its playlist and starts it. stopPlaying stops it and clears the
 * current resource. A PlaybackProgressHandler is built around this player at construction.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;

public class ResourcePlayer {
    Handler mHandler;
    Activity mActivity;
    BatchMediaPlayer mediaPlayer;
    boolean playing;
    PlaybackProgressListener listener;
    Resource currentResource;
    protected ImageView imageView;
    private boolean autoStart;

    public ResourcePlayer(final Activity mActivity, final boolean autoStart) {
        this.mHandler = new PlaybackProgressHandler(this);
        this.mActivity = mActivity;
        this.autoStart = autoStart;
    }

    public void setListener(final PlaybackProgressListener listener) {
        this.listener = listener;
    }

    public boolean canPlay(final Resource resource) {
        // Refuses the resource already current and any resource without a meta path.
        return resource != this.currentResource && !TextUtils.isEmpty(new ResourcePaths(resource).getMetaPath());
    }

    public void startPlaying(final Resource currentResource) {
        this.currentResource = currentResource;
        if (this.mediaPlayer == null) {
            this.initMediaPlayer();
        }
        // The playlist is rebuilt from ResourceHelper.getPreviewPaths on every start, even when
        // reusing the player.
        this.mediaPlayer.setPlaylist(this.getPlaylist(currentResource));
        this.mediaPlayer.start();
        this.playing = true;
    }

    public void stopPlaying() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }
        this.currentResource = null;
        this.playing = false;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public boolean isActuallyPlaying() {
        // playing becomes true only in startPlaying, which creates mediaPlayer first, so the
        // short-circuit skips reading mediaPlayer before it exists.
        return this.isPlaying() && this.mediaPlayer.isPlaying();
    }

    protected List<String> getPlaylist(final Resource resource) {
        return ResourceHelper.getPreviewPaths(this.mActivity, resource);
    }

    private void initMediaPlayer() {
        this.mediaPlayer = new BatchMediaPlayer(this.mActivity);
        this.mediaPlayer.setListener(new PlaybackUiCallback(this));
    }
}
