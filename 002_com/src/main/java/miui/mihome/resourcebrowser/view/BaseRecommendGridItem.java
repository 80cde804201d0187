/*
 * Abstract grid cell that shows one recommended item's thumbnail and opens a related screen when
 * tapped. bind loads the thumbnail from the item's local or online source, rounding it when the
 * ResourceContext allows. It also hands clicks to a login-gated listener. startRelatedActivity
 * gets its intent from the subclass hook createLaunchIntent and tags it with the item's id and
 * title.
 */
package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.RecommendItem;
import miui.mihome.resourcebrowser.util.AsyncImageLoader;
import miui.mihome.resourcebrowser.util.ResourceTarget;

import normerio.miui.util.ImageUtils;

public abstract class BaseRecommendGridItem extends ResourceItemView {
    protected RecommendItem recommendItem;
    private AsyncDecodeImageView thumbnailView;
    protected boolean roundThumbnail;

    public BaseRecommendGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Looked up once after inflation, and bind dereferences it, so bind must only run on an
        // inflated view.
        this.thumbnailView = (AsyncDecodeImageView) findViewById(R.id.recommend_thumbnail);
    }

    public void bind(RecommendItem item, ResourceContext resourceContext, AsyncImageLoader imageLoader) {
        this.recommendItem = item;
        // This one flag drives both the mask background and the crop below.
        this.roundThumbnail = resourceContext.isRecommendThumbnailRoundSupported();
        if (this.roundThumbnail) {
            this.thumbnailView.setBackgroundResource(R.drawable.r_recommend_thumbnail_mask_rect);
        }
        this.thumbnailView.setOnClickListener(createClickListener(resourceContext));
        this.thumbnailView.setDecoder(imageLoader);
        ResourceTarget target = new ResourceTarget(item.getLocalThumbnail(), item.getOnlineThumbnail());
        if (this.roundThumbnail) {
            int thumbnailWidth = this.mContext.getResources().getDimensionPixelSize(R.dimen.h_grid_item_width);
            int radius = this.mContext.getResources().getDimensionPixelSize(R.dimen.common_round_corner_radius);
            // The crop is a square whose side is the grid item width, with corners of the common
            // round radius.
            target.cropOption = new ImageUtils.CropOption(thumbnailWidth, thumbnailWidth, radius, 0);
        }
        this.thumbnailView.loadImage(target);
    }

    /**
     * Subclasses may override this to replace the login-gated behaviour; the default listener
     * receives this view and the context.
     */
    protected OnClickListener createClickListener(ResourceContext resourceContext) {
        return new LoginRequiredClickListener(this, resourceContext);
    }

    /**
     * The base createLaunchIntent returns null, so nothing starts unless a subclass supplies an intent.
     * The context must be an Activity; the request code is 1.
     */
    protected void startRelatedActivity(ResourceContext resourceContext) {
        Intent intent = createLaunchIntent(resourceContext);
        if (intent != null) {
            // Both extras are read from the item passed to the latest bind, so bind must have run
            // before any click.
            intent.putExtra("REQUEST_RELATED_ID", this.recommendItem.getItemId());
            intent.putExtra("REQUEST_RELATED_TITLE", this.recommendItem.getTitle());
            ((Activity) this.mContext).startActivityForResult(intent, 1);
        }
    }

    protected Intent createLaunchIntent(ResourceContext resourceContext) {
        return null;
    }
}
