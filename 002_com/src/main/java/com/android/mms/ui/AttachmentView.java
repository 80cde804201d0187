/*
 * Shows a compact preview of a draft message's attachment with a floating action panel.
 * bindAttachment reads the DraftManager, chooses a thumbnail or icon by media kind and inflates
 * the matching panel layout. showPopup places that panel in a reused PopupWindow just above the
 * image. While the popup is showing, a global layout listener is registered; dismissPopup and the
 * window's dismiss callback both remove it. onBackPressed returns true when it closed an open
 * popup.
 */
package com.android.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.mms.data.DraftManager;
import com.android.mms.model.AttachmentList;
import com.android.mms.model.ImageMedia;
import com.android.mms.model.ImageModel;
import com.android.mms.model.VideoMedia;
import com.miui.selterix.R;

import miui.widget.FloatPanelView;

public class AttachmentView extends FrameLayout {
    private ImageView attachmentImage;
    private AttachmentList currentSlideshow;
    Handler mHandler;
    PopupWindow mPopupWindow;
    private FloatPanelView popupPanel;
    /**
     * Holds every action button id across the four panel layouts, three for each kind (image,
     * video, audio, slideshow).
     */
    private static int[] POPUP_BUTTON_ID = {R.id.view_image_button, R.id.replace_image_button, R.id.remove_image_button, R.id.view_video_button, R.id.replace_video_button, R.id.remove_video_button, R.id.play_audio_button, R.id.replace_audio_button, R.id.remove_audio_button, R.id.play_slideshow_button, R.id.edit_slideshow_button, R.id.remove_slideshow_button};
    private ImageView playIcon;
    /**
     * Registered only while the popup is showing and removed again on dismiss.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new AttachmentLayoutListener(this);

    public AttachmentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Returns true only when an open popup was closed, so the caller can treat Back as consumed.
     */
    public boolean onBackPressed() {
        if (this.mPopupWindow == null || !this.mPopupWindow.isShowing()) {
            return false;
        }
        dismissPopup();
        return true;
    }

    public void dismissPopup() {
        if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
            getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        }
    }

    public void bindAttachment(DraftManager draftManager) {
        // With no attachment the view is hidden, and the previous slideshow reference and panel
        // are kept.
        if (!draftManager.hasAttachment()) {
            setVisibility(View.GONE);
        } else {
            // Reset to WRAP_CONTENT, because showImage edits width and height on the shared
            // layout params.
            this.attachmentImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            this.currentSlideshow = draftManager.getSlideshow();
            // A single-item draft previews item 0, checked as image, then video, then audio. If it
            // has none of the three, neither the picture nor the visibility changes.
            if (!draftManager.isSlideshow()) {
                ImageModel imageModel = this.currentSlideshow.get(0);
                if (imageModel.hasImage()) {
                    ImageMedia image = imageModel.getImage();
                    // DRM-protected media shows a lock icon instead of decoded content, but the
                    // framed background is still applied.
                    if (image.isDrmProtected()) {
                        this.attachmentImage.setImageResource(R.drawable.ic_mms_drm_protected);
                    } else {
                        showImage(image.getDrawable(), false);
                    }
                    this.attachmentImage.setBackgroundResource(R.drawable.edit_img_attachment_bg);
                    inflatePopupPanel(R.layout.image_attachment_popup_panel);
                    this.playIcon.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                } else if (imageModel.hasVideo()) {
                    VideoMedia video = imageModel.getVideo();
                    if (video.isDrmProtected()) {
                        this.attachmentImage.setImageResource(R.drawable.ic_mms_drm_protected);
                    } else {
                        // The video preview is one extracted frame with the play icon overlaid.
                        showBitmap(extractVideoFrame(video.getUri()), true);
                    }
                    this.attachmentImage.setBackgroundResource(R.drawable.edit_img_attachment_bg);
                    inflatePopupPanel(R.layout.video_attachment_popup_panel);
                    this.playIcon.setVisibility(View.VISIBLE);
                    setVisibility(View.VISIBLE);
                } else if (imageModel.hasAudio()) {
                    if (imageModel.getAudio().isDrmProtected()) {
                        this.attachmentImage.setImageResource(R.drawable.ic_mms_drm_protected);
                    } else {
                        this.attachmentImage.setImageResource(R.drawable.ic_audio_attachment);
                    }
                    // Audio and slideshow icons are shown without the framed background used for
                    // pictures.
                    this.attachmentImage.setBackgroundDrawable(null);
                    inflatePopupPanel(R.layout.audio_attachment_popup_panel);
                    this.playIcon.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            } else {
                this.attachmentImage.setImageResource(R.drawable.ic_slideshow);
                this.attachmentImage.setBackgroundDrawable(null);
                inflatePopupPanel(R.layout.slideshow_attachment_popup_panel);
                this.playIcon.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
            }
        }
    }

    private void inflatePopupPanel(int i) {
        // Each call inflates a fresh panel and replaces the old reference; showPopup puts it into
        // the window when the window holds a different view.
        this.popupPanel = (FloatPanelView) ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(i, null);
        for (int i2 = 0; i2 < POPUP_BUTTON_ID.length; i2++) {
            View findViewById = this.popupPanel.findViewById(POPUP_BUTTON_ID[i2]);
            // Ids that are not present in this layout return null and are skipped, so one table
            // serves every panel layout.
            if (findViewById != null) {
                findViewById.setOnClickListener(new AttachmentSendClickListener(this));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // attachmentImage and playIcon must exist in the inflated layout, because later methods
        // use them without null checks.
        this.attachmentImage = (ImageView) findViewById(R.id.attachment_image);
        this.attachmentImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.playIcon = (ImageView) findViewById(R.id.attachment_play_icon);
        setOnClickListener(new AttachmentPopupClickListener(this));
    }

    public void showPopup() {
        // Nothing happens until bindAttachment has inflated a panel.
        if (this.popupPanel != null) {
            if (this.mPopupWindow == null) {
                // Created once and reused. The panel never brings up the keyboard.
                this.mPopupWindow = new PopupWindow(getContext(), null, android.R.attr.textSelectHandleWindowStyle);
                this.mPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
                this.mPopupWindow.setOutsideTouchable(true);
                this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
                this.mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                    }
                });
            }
            int[] iArr = new int[2];
            int[] iArr2 = new int[2];
            getLocationOnScreen(iArr);
            // i starts as this view's top on screen and ends as the largest top edge among the
            // view and its ancestors. The walk stops before the topmost view, whose parent is not
            // a View.
            int i = iArr[1];
            // Find the lowest top edge among the ancestors to place the panel above it
            View view = (View) getParent();
            while (view.getParent() instanceof View) {
                view.getLocationOnScreen(iArr2);
                if (iArr2[1] > i) {
                    i = iArr2[1];
                }
                view = (View) view.getParent();
            }
            // If that edge is at or below the image's bottom, the popup is dismissed instead of
            // shown. Example: image top 800, height 170 and an ancestor top of 970 gives 970 >=
            // 970.
            if (i >= this.attachmentImage.getHeight() + iArr[1]) {
                dismissPopup();
                return;
            }
            // Measuring with 0 specs (UNSPECIFIED) gives the panel its natural size, and its
            // bottom is then set at edge i.
            this.popupPanel.measure(0, 0);
            int measuredHeight = i - this.popupPanel.getMeasuredHeight();
            int width = (this.attachmentImage.getWidth() / 2) + iArr[0];
            // The panel is centred on the middle of the image but clamped at the left screen edge,
            // and the arrow offset is measured from the panel's left. Image x 100, width 200,
            // panel width 300 gives centre 200, panel left 50, arrow 150. With image x 0 the left
            // clamps to 0 and the arrow sits at 100.
            int measuredWidth = Math.max(0, width - (this.popupPanel.getMeasuredWidth() / 2));
            this.popupPanel.setArrow(false);
            this.popupPanel.setArrowPos(width - measuredWidth);
            if (this.mPopupWindow.getContentView() != this.popupPanel) {
                this.mPopupWindow.setContentView(this.popupPanel);
            }
            if (!this.mPopupWindow.isShowing()) {
                // The popup is shown at 0,0 and then moved by update below. The layout listener is
                // added only when the popup was hidden, so it is not registered twice.
                this.mPopupWindow.showAtLocation(this, 0, 0, 0);
                getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            }
            this.mPopupWindow.update(measuredWidth, measuredHeight, this.popupPanel.getMeasuredWidth(), this.popupPanel.getMeasuredHeight());
        }
    }

    private void showImage(Drawable drawable, boolean z) {
        MessageUtils.setImage(this.attachmentImage, drawable, true);
        ViewGroup.LayoutParams layoutParams = this.attachmentImage.getLayoutParams();
        // Images taller than 170 px are scaled to height 170, keeping the aspect ratio with
        // integer math: 400x340 becomes 200x170. Smaller images keep their intrinsic size.
        if (drawable.getIntrinsicHeight() > 170) {
            layoutParams.width = drawable.getIntrinsicWidth() * 170 / drawable.getIntrinsicHeight();
            layoutParams.height = 170;
        } else {
            layoutParams.width = drawable.getIntrinsicWidth();
            layoutParams.height = drawable.getIntrinsicHeight();
        }
        if (z) {
            this.playIcon.setVisibility(View.VISIBLE);
        } else {
            this.playIcon.setVisibility(View.GONE);
        }
    }

    private void showBitmap(Bitmap bitmap, boolean z) {
        showImage(new BitmapDrawable(getContext().getResources(), bitmap), z);
    }

    private Bitmap extractVideoFrame(Uri uri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(getContext(), uri);
            // A negative time asks the retriever for a representative frame of its own choosing.
            bitmap = mediaMetadataRetriever.getFrameAtTime(-1);
        } catch (RuntimeException e) {
            // No frame could be read; return null
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed whether or not
                // a frame was read.
                mediaMetadataRetriever.release();
            } catch (RuntimeException | java.io.IOException e) {
                // Ignore failures while releasing
            }
        }
        return bitmap;
    }
}
