/*
 * Shows one slide of an AttachmentList at a time on a ComposeView and reacts to model change
 * notifications. update renders the slide at currentIndex: the view is reset, then each AudioModel
 * element goes to text, image or video rendering by kind. DRM-protected media that is not an
 * AudioModel goes to renderAudio instead. Region coordinates are divided by widthScale and
 * heightScale before being passed to a ViewportListener view. onChanged posts runnables to a
 * Handler bound to the constructing thread rather than changing the view directly.
 */
package com.android.mms.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.mms.model.AttachmentList;
import com.android.mms.model.AudioModel;
import com.android.mms.model.ImageMedia;
import com.android.mms.model.ImageModel;
import com.android.mms.model.MediaModel;
import com.android.mms.model.ModelObservable;
import com.android.mms.model.Region;
import com.android.mms.model.TextModel;
import com.android.mms.model.VideoMedia;
import com.android.mms.model.VideoModel;
import com.miui.selterix.R;

import java.io.IOException;
import java.util.Iterator;

public class SlideshowPresenter extends SlideshowItem {

    /**
     * Bound to the looper of the thread that builds this object, so posted runnables run there.
     * The constructor must run on a thread that has a Looper.
     */
    protected final Handler mHandler = new Handler();
    /**
     * Fixed at construction from the list size. Later changes to the list do not change it, and
     * goForward is bounded by it.
     */
    protected final int slideCount;
    protected int currentIndex;
    /**
     * Divisors applied to every region coordinate. At 0 the float division gives infinity, or NaN
     * for a 0 coordinate, and the int cast turns these into Integer.MAX_VALUE or 0.
     */
    protected float widthScale;
    protected float heightScale;
    private final DimensionCallback listener;

    public SlideshowPresenter(Context context, Resettable resettable, ModelObservable model) {
        super(context, resettable, model);
        currentIndex = 0;
        // When the view is a ViewportListener it is given this listener, so the view holds a
        // callback into this presenter.
        listener = new ImageSizeListener(this);
        slideCount = ((AttachmentList) this.model).size();
        if (resettable instanceof ViewportListener) {
            // 设置UI view画面转换尺寸接口
            ((ViewportListener) resettable).setLayoutInfo(listener);
        }
    }

    final float computeWidthRatio(int i, int j)
    {
        // Returns j divided by i, or 1 when i is not positive so that no division by zero happens.
        // For example, (200, 100) gives 0.5.
        return i <= 0 ? 1F : (float)j / (float)i;
    }

    final float computeHeightRatio(int i, int j)
    {
        // Same rule as the width ratio: (0, 50) gives 1 and (50, 100) gives 2.
        return i <= 0 ? 1F : (float)j / (float)i;
    }

    private int scaleToWidth(int i)
    {
        // Divides by the scale and truncates toward zero. With widthScale 0.5, 100 becomes 200;
        // with 3.0, 100 becomes 33.
        return (int)((float)i / widthScale);
    }

    private int scaleToHeight(int i)
    {
        return (int)((float)i / heightScale);
    }

    @Override
    public void update()
    {
        // The owner and model casts are unchecked, so this presenter works only with a ComposeView
        // owner and an AttachmentList model.
        ComposeView compose = (ComposeView)owner;
        AttachmentList attachments = (AttachmentList)model;
        ImageModel slide = attachments.get(currentIndex);
        renderSlide(compose, slide);
    }

    protected void renderSlide(ComposeView composeview, ImageModel imageModel) {
        // The view is reset first so that content from the previous slide does not remain.
        composeview.reset();
        try {
            Iterator<MediaModel> iterator = imageModel.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                MediaModel mediamodel = iterator.next();
                if (mediamodel instanceof AudioModel) {
                    // The true flag makes each renderer add its content to the view, not only
                    // update bounds and visibility.
                    renderElement(composeview, (AudioModel) mediamodel, true);
                } else {
                    // Other elements are rendered only when DRM-protected, and the cast assumes
                    // they are VideoModel. The rest are skipped.
                    if (mediamodel.isDrmProtected()) {
                        renderAudio(composeview, (VideoModel) mediamodel, true);
                    }
                }
            } while (true);
        } catch (Exception exception) {
        	// Any exception, such as a ClassCastException or an IOException from rendering, stops
        	// the loop over the remaining elements and shows the DRM-rights toast. Elements
        	// already added stay in the view.
        	Log.e("SlideshowPresenter", exception.getMessage(), exception);
            Toast.makeText(mContext, mContext.getString(R.string.insufficient_drm_rights), 0).show();
        }
    }

    protected void renderElement(ComposeView composeView, AudioModel audioModel, boolean flag) throws IOException {
        Region region = audioModel.getRegion();
        // The kinds are checked in the order text, image, video. An element of none of these kinds
        // is ignored.
        if (audioModel.isTextElement())
        {
            renderText(composeView, (TextModel)audioModel, region, flag);
            return;
        }
        if (audioModel.isImageElement())
        {
            renderImage(composeView, (ImageMedia)audioModel, region, flag);
            return;
        }
        if (audioModel.isVideoElement())
        {
            renderVideo(composeView, (VideoMedia)audioModel, region, flag);
            return;
        } else
        {
            return;
        }
    }

    protected void renderAudio(ComposeView composeview, VideoModel videomodel, boolean flag)
    {
        // When flag is set, the media Uri, content location and extras are attached first. The
        // action then picks one view call, and an action other than the four listed does nothing.
        if (flag)
            composeview.addMediaAttachment(videomodel.getUri(), videomodel.getContentLocation(), videomodel.getExtras());
        com.android.mms.model.MediaModel.MediaAction mediaaction = videomodel.getAction();
        if (mediaaction == com.android.mms.model.MediaModel.MediaAction.START)
        {
            composeview.startAudio();
            return;
        }
        if (mediaaction == com.android.mms.model.MediaModel.MediaAction.PAUSE)
        {
            composeview.removeSlideshow();
            return;
        }
        if (mediaaction == com.android.mms.model.MediaModel.MediaAction.STOP)
        {
            composeview.removeVideo();
            return;
        }
        if (mediaaction == com.android.mms.model.MediaModel.MediaAction.SEEK)
            composeview.setSlideDuration(videomodel.getPosition());
    }

    protected void renderText(ComposeView composeview, TextModel textmodel, Region region, boolean flag)
    {
        if (flag)
            composeview.addTextPart(textmodel.getContentLocation(), textmodel.getText());
        // Bounds are set only when the view implements ViewportListener, while visibility is
        // applied either way.
        if (composeview instanceof ViewportListener)
            ((ViewportListener)composeview).setBounds(scaleToWidth(region.getLeft()), scaleToHeight(region.getTop()), scaleToWidth(region.getWidth()), scaleToHeight(region.getHeight()));
        composeview.setPreviewEnabled(textmodel.isVisible());
    }

    protected void renderImage(ComposeView composeView, ImageMedia imageMedia, Region region, boolean flag) {
        if (flag) {
            composeView.addDrawableAttachment(imageMedia.getContentLocation(), imageMedia.getDrawable());
        }
        if (composeView instanceof ViewportListener) {
            ((ViewportListener) composeView).setPadding(scaleToWidth(region.getLeft()),
                    scaleToHeight(region.getTop()), scaleToWidth(region.getWidth()),
                    scaleToHeight(region.getHeight()));
        }
        // The region name becomes the subject, and the image's visibility drives setSendEnabled.
        composeView.setSubject(region.getName());
        composeView.setSendEnabled(imageMedia.isVisible());
    }

    protected void renderVideo(ComposeView composeView, VideoMedia videomodel, Region region, boolean flag)
        throws IOException
    {
        if (flag)
            composeView.addFileAttachment(videomodel.getContentLocation(), videomodel.getUri());
        if (composeView instanceof ViewportListener)
            ((ViewportListener)composeView).setMargins(scaleToWidth(region.getLeft()), scaleToHeight(region.getTop()), scaleToWidth(region.getWidth()), scaleToHeight(region.getHeight()));
        composeView.setAudioVisible(videomodel.isVisible());
        // Each action maps to one view call. SEEK passes the media position to setMessageSize.
        com.android.mms.model.MediaModel.MediaAction mediaaction = videomodel.getAction();
        if (mediaaction == com.android.mms.model.MediaModel.MediaAction.START)
        {
            composeView.removeSubject();
            return;
        }
        if (mediaaction == com.android.mms.model.MediaModel.MediaAction.PAUSE)
        {
            composeView.clearAttachments();
            return;
        }
        if (mediaaction == com.android.mms.model.MediaModel.MediaAction.STOP)
        {
            composeView.removeImage();
            return;
        }
        if (mediaaction == com.android.mms.model.MediaModel.MediaAction.SEEK)
            composeView.setMessageSize(videomodel.getPosition());
    }

    public void setCurrentIndex(int i)
    {
        // No bounds check is done here, unlike goForward.
        currentIndex = i;
    }

    public void goForward()
    {
        // Stops at the last slide. With 3 slides the index moves 0, 1, 2 and then stays at 2.
        // Nothing is re-rendered, so update has to be called afterwards.
        if (currentIndex < slideCount - 1)
        {
            currentIndex++;
            return;
        } else
        {
            return;
        }
    }

    @Override
    public void onChanged(ModelObservable modelobservable, boolean flag) {
        ComposeView composeview = (ComposeView) owner;
        // 整个幻灯片的变化不在此处理
        if (!(modelobservable instanceof AttachmentList)) {
            if (modelobservable instanceof ImageModel) {
                // A visible slide is re-rendered through SlideChangedRunnable. A hidden one posts
                // SlideHiddenRunnable.
                if (((ImageModel)modelobservable).isVisible()) {
                    mHandler.post(new SlideChangedRunnable(this, composeview, modelobservable));
                } else {
                    mHandler.post(new SlideHiddenRunnable(this));
                }
            } else if (modelobservable instanceof MediaModel) {
                // Follows renderSlide's filter: AudioModel elements are always handled, and other
                // media only when DRM-protected. flag is passed on unchanged.
                if (modelobservable instanceof AudioModel) {
                    mHandler.post(new ElementChangedRunnable(this, composeview, modelobservable, flag));
                } else if (((MediaModel)modelobservable).isDrmProtected()) {
                    mHandler.post(new MediaChangedRunnable(this, composeview, modelobservable, flag));
                }
            } else if (modelobservable instanceof Region) {
            }
        }
    }
}
