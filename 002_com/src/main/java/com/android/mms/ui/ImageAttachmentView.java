/*
 * A ComposeView that shows a single image and nothing else. addDrawableAttachment puts the
 * drawable into the image_content ImageView and reset clears it, while every other ComposeView
 * method is empty. The ImageView is found in onFinishInflate, so the view must be created by
 * layout inflation before either of those two methods is called. Built only through a constructor,
 * contentImage is still null.
 */
package com.android.mms.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Map;

public class ImageAttachmentView extends LinearLayout implements ComposeView {
    private ImageView contentImage;

    public ImageAttachmentView(Context context) {
        super(context);
    }

    public ImageAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after child views are inflated, which is the earliest point at which image_content
        // can be found.
        this.contentImage = (ImageView) findViewById(com.miui.selterix.R.id.image_content);
    }

    @Override
    public void startAudio() {
    }

    @Override
    public void removeSlideshow() {
    }

    @Override
    public void setAudio(Uri audio, String name, Map<String, ?> map) {
    }

    @Override
    public void addDrawableAttachment(String path, Drawable drawable) {
        try {
            // A large decoded drawable can exhaust memory here.
            MessageUtils.setImage(this.contentImage, drawable, true);
        } catch (OutOfMemoryError e) {
            Log.e("ImageAttachmentView", "setImage: out of memory: ", e);
        }
    }

    @Override
    public void setImageRegionFit(String fit) {
    }

    @Override
    public void setImageVisibility(boolean visible) {
    }

    @Override
    public void addTextPart(String filename, String text) {
    }

    @Override
    public void setVideoVisibility(boolean visible) {
    }

    @Override
    public void addFileAttachment(String path, Uri uri) {
    }

    @Override
    public void setTextVisibility(boolean visible) {
    }

    @Override
    public void startVideo() {
    }

    @Override
    public void clearAttachments() {
    }

    @Override
    public void reset() {
        // Clearing the drawable lets the view be reused for another attachment.
        this.contentImage.setImageDrawable(null);
    }

    @Override
    public void stopVideo() {
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void setSlideDuration(int duration) {
    }

    @Override
    public void seekAudio(int position) {
    }
}
