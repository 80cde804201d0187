/*
 * Compose view that shows one thumbnail for an attached video; of its ComposeView methods, only
 * addFileAttachment has an effect. That method asks getVideoFrame for a frame, falls back to a
 * bundled missing-thumbnail image when none comes back, and puts the result in the ImageView found
 * after inflation. Running out of memory while decoding is logged and leaves the previous image in
 * place.
 */
package com.android.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miui.selterix.R;

import java.io.IOException;
import java.util.Map;

/**
 * A simple attachment view that only holds a single video thumbnail image.
 */
public class VideoAttachmentView extends LinearLayout implements ComposeView {
    private ImageView thumbnailView;

    public VideoAttachmentView(Context context) {
        super(context);
    }

    public VideoAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // thumbnailView is null until inflation finishes, so addFileAttachment works only on a
        // view inflated from a layout that holds video_thumbnail.
        thumbnailView = (ImageView) findViewById(R.id.video_thumbnail);
    }

    @Override
    public void removeVideo() {
    }

    @Override
    public void addFileAttachment(String str, Uri uri) throws IOException {
        try {
            Bitmap bmp = getVideoFrame(mContext, uri);
            // A null frame, from an unreadable or corrupt video, is replaced by the bundled
            // placeholder so a failed read still shows an image.
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_missing_thumbnail_video);
            }
            thumbnailView.setImageBitmap(bmp);
        } catch (OutOfMemoryError e) {
            Log.e("VideoAttachmentView", "setVideo: out of memory: ", e);
        }
    }

    /**
     * Loads a frame of the video with MediaMetadataRetriever.
     *
     * @param uri : Uri of the video file
     * @return Video frame as Bitmap. Returns null if no frame could be read.
     */
    public static Bitmap getVideoFrame(Context context, Uri uri) throws IOException {
        // A new retriever is made for each call and released in finally whether or not reading
        // succeeds; errors in release are swallowed so the frame, or null, is still returned.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap videoFrame = null;
        try {
            retriever.setDataSource(context, uri);
            // A negative time lets the retriever return any frame it considers representative
            // instead of one at a set position.
            videoFrame = retriever.getFrameAtTime(-1);
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return videoFrame;
    }

    /**
     * This view keeps no audio, image, subject, text or slide state, so these calls have no
     * effect.
     */
    @Override
    public void startAudio() {
    }

    @Override
    public void removeImage() {
    }

    @Override
    public void setAudioVisible(boolean visible) {
    }

    @Override
    public void addMediaAttachment(Uri uri, String str, Map<String, ?> map) {
    }

    @Override
    public void addDrawableAttachment(String str, Drawable drawable) {
    }

    @Override
    public void setSubject(String subject) {
    }

    @Override
    public void removeSubject() {
    }

    @Override
    public void setSendEnabled(boolean sendEnabled) {
    }

    @Override
    public void addTextPart(String s, String text) {
    }

    @Override
    public void setPreviewEnabled(boolean enable) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void removeSlideshow() {
    }

    @Override
    public void clearAttachments() {
    }

    @Override
    public void setSlideDuration(int duration) {
    }

    @Override
    public void setMessageSize(int size) {
    }
}
