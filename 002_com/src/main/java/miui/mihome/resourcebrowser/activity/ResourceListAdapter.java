/*
 * Lays out resources as grouped rows of equal-width thumbnail cells, with getPageSize cells per
 * row taken from the display type. The constructor fixes page size, preload settings and thumbnail
 * size. createGroupView builds or recycles each row, and bindResourceView fills its cells with
 * titles, flags and click tags for thumbnailManager. Image keys are local thumbnail paths.
 * needsImage checks each one on disk and queues missing ones on ThumbnailQueue, the
 * ImageDecodeTask from createImageTask decodes them, and the bitmaps arrive in bindItemView. clean
 * and clearGroups also end any batch selection in thumbnailManager.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.task.BoundedJobStack;
import miui.mihome.task.TaskListener;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.BatchOperationHandler;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.widget.ImageDecodeTask;
import miui.mihome.resourcebrowser.widget.ImageGroupedAdapter;
import miui.mihome.resourcebrowser.widget.ImageLoadTask;

public abstract class ResourceListAdapter extends ImageGroupedAdapter<Resource> implements ResourcePaths {
    /**
     * Always the activity, taken from the fragment when the adapter is built through the public
     * constructor.
     */
    public Activity activity;
    public ResourceControllerHub controller;
    /**
     * getHost uses it ahead of activity when it is set.
     */
    protected ResumeAwareFragment fragment;
    private LayoutInflater mInflater;
    /**
     * Inner padding in pixels. It is used around the row panel and on both sides of each cell, and
     * it is passed into the thumbnail size calculation.
     */
    private int mItemPadding;
    private int mThumbnailHeight;
    private int mThumbnailWidth;
    /**
     * Read from a boolean resource. When true, usesRgb565 asks for 16-bit RGB_565 decoding, which
     * needs half the memory of ARGB_8888.
     */
    private boolean lowQualityDecode;
    protected BatchOperationHandler thumbnailManager;
    /**
     * Queue of thumbnails to fetch. cachePathEntry feeds it and clean cleans it up.
     */
    private ThumbnailQueue thumbnailCache;
    protected ResourceContext resourceContext;

    /**
     * One shared params instance, full width with height wrapping content, used for both children
     * of every group view.
     */
    private static final ViewGroup.LayoutParams fullWidthParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private ResourceListAdapter(ResumeAwareFragment fragmentSet, Context activitySet, ResourceContext aplimit) {
        this.thumbnailCache = new ThumbnailQueue(this);
        this.fragment = fragmentSet;
        this.activity = (Activity) activitySet;
        if (this.fragment == null && this.activity == null) {
            throw new RuntimeException("invalid parameters: fragment and activity can not both be null.");
        }
        this.lowQualityDecode = this.activity.getResources().getBoolean(R.bool.resource_decode_image_with_low_quality);
        this.resourceContext = aplimit;
        // Page size is the number of cells per row for the display type.
        setPageSize(ResourceHelper.getItemsPerRow(this.resourceContext.getDisplayType()));
        setPreloadFlags(2);
        // Integer division of 30 by two rows' worth of items. With 3 items per row the threshold
        // is 30 / 6 = 5; with 1 item per row it is 15.
        setLoadThreshold(30 / (getPageSize() * 2));
        this.mInflater = LayoutInflater.from(this.activity);
        // Needs activity and resourceContext to be set above.
        initThumbnailSize();
    }

    public ResourceListAdapter(ResumeAwareFragment fragment2, ResourceContext limit) {
        // fragment2 must not be null, since its activity is read here.
        this(fragment2, fragment2.getActivity(), limit);
    }

    public void setThumbnailManager(BatchOperationHandler handler) {
        this.thumbnailManager = handler;
    }

    protected final TaskListener<Void, Resource, List<Resource>> getHost() {
        // Whichever of fragment or activity is used must implement TaskListener, or this cast
        // throws ClassCastException.
        return (TaskListener<Void, Resource, List<Resource>>) (this.fragment != null ? this.fragment : this.activity);
    }

    @Override
    public void clearGroups() {
        super.clearGroups();
        if (this.thumbnailManager != null) {
            // Drops any batch selection held by thumbnailManager along with the groups.
            this.thumbnailManager.endSelection();
        }
    }

    public void setController(ResourceControllerHub resController) {
        this.controller = resController;
    }

    private void initThumbnailSize() {
        this.mItemPadding = ResourceHelper.getInnerPaddingPx(this.activity);
        // Thumbnail size depends on the display type and the padding. Only the width is written
        // back to resourceContext; the height stays in this adapter.
        Pair<Integer, Integer> thumbSize = ResourceHelper.getThumbnailSize(this.activity, this.resourceContext.getDisplayType(), this.mItemPadding);
        this.mThumbnailWidth = ((Integer) thumbSize.first).intValue();
        this.mThumbnailHeight = ((Integer) thumbSize.second).intValue();
        this.resourceContext.setThumbnailImageWidth(this.mThumbnailWidth);
    }

    @Override
    public boolean isEnabled(int location) {
        // Rows are never enabled as list items. Clicks reach cells and row panels through
        // listeners from thumbnailManager.
        return false;
    }

    /**
     * Group view layout, which bindItemView also relies on: child 0 is a subheading that starts
     * out GONE, and child 1 is a row panel holding getPageSize cells. A recycled itemView keeps
     * the cells it was built with.
     */
    @Override
    protected View createGroupView(View itemView, List<Resource> sets, int position, int row, int group) {
        LinearLayout groupView = (LinearLayout) itemView;
        if (groupView == null) {
            groupView = new LinearLayout(this.activity);
            // 1 is LinearLayout.VERTICAL, and 16 below is Gravity.CENTER_VERTICAL.
            groupView.setOrientation(1);
            TextView subHeading = new TextView(this.activity, null);
            subHeading.setBackgroundResource(R.drawable.resource_list_title);
            subHeading.setGravity(16);
            subHeading.setVisibility(View.GONE);
            groupView.addView(subHeading, fullWidthParams);
            LinearLayout rowPanel = new LinearLayout(this.activity);
            // 0 is LinearLayout.HORIZONTAL and 17 is Gravity.CENTER.
            rowPanel.setOrientation(0);
            rowPanel.setGravity(17);
            groupView.addView(rowPanel, fullWidthParams);
            // Single-cell rows get no panel padding. Each cell's own side padding is still applied
            // below.
            if (getPageSize() != 1) {
                rowPanel.setPadding(this.mItemPadding, this.mItemPadding, this.mItemPadding, this.mItemPadding);
            }
            int pageLimit = getPageSize();
            for (int i = 0; i < pageLimit; i++) {
                View thumbnailPlaceholder = this.mInflater.inflate(ResourceHelper.getIconResId(this.resourceContext.getDisplayType()), null);
                thumbnailPlaceholder.setPadding(this.mItemPadding, 0, this.mItemPadding, 0);
                // Width 0 with weight 1, and height -2 (WRAP_CONTENT), splits the row width
                // equally among the cells.
                rowPanel.addView(thumbnailPlaceholder, new LinearLayout.LayoutParams(0, -2, 1.0f));
            }
            // Only a single-cell row panel is enabled, since the whole panel then takes the click
            // for its one resource.
            rowPanel.setEnabled(getPageSize() <= 1);
            groupView.setDrawingCacheEnabled(true);
        }
        TextView subHeading2 = (TextView) groupView.getChildAt(0);
        // Hidden again on every bind so a recycled view does not keep a heading from another
        // group. It is shown only for row 0 below.
        subHeading2.setVisibility(View.GONE);
        LinearLayout rowPanel2 = (LinearLayout) groupView.getChildAt(1);
        if (getPageSize() == 1) {
            // The tag is (first position in row, group), and with page size 1 that position equals
            // the row index. It is set for thumbnailManager's click listener.
            rowPanel2.setTag(new Pair(Integer.valueOf(getPageSize() * row), Integer.valueOf(group)));
            if (this.thumbnailManager != null) {
                rowPanel2.setOnClickListener(this.thumbnailManager.getClickListener());
            }
        }
        for (int i2 = 0; i2 < getPageSize(); i2++) {
            View cell = rowPanel2.getChildAt(i2);
            // Cells past the end of a short last row become INVISIBLE, not GONE, so the remaining
            // cells keep their equal widths. Any price view in them is hidden.
            if (i2 < sets.size()) {
                cell.setVisibility(View.VISIBLE);
                // A cell's position is pageSize * row + column. With 3 per row, row 2, column 1 is
                // position 7.
                bindResourceView(cell, sets.get(i2), (getPageSize() * row) + i2, group);
            } else {
                cell.setVisibility(View.INVISIBLE);
                TextView seperator = (TextView) cell.findViewById(R.id.price);
                if (seperator != null) {
                    seperator.setVisibility(View.GONE);
                }
            }
        }
        // Only the first row of a group can show the group's title, and only when getRowTitle
        // returns one.
        if (row == 0) {
            String subHeadingTitle = getRowTitle(group);
            if (subHeadingTitle != null) {
                subHeading2.setText(subHeadingTitle);
                subHeading2.setVisibility(View.VISIBLE);
            }
        }
        if (this.resourceContext.getDisplayType() == 4) {
            // In display type 4 thumbnailManager must already be set, since bindItem is called on
            // it without a check.
            this.thumbnailManager.bindItem(rowPanel2, new Pair<>(Integer.valueOf(getPageSize() * row), Integer.valueOf(group)));
        }
        return groupView;
    }

    /**
     * This default gives no group titles; subclasses override it to show headings.
     */
    protected String getRowTitle(int group) {
        return null;
    }

    /**
     * A null element leaves the cell as it was. Display type 4 binds only the title and size text.
     * Other types bind thumbnails, flags and titles, and only when thumbnailManager is set.
     */
    protected void bindResourceView(View view, Resource element, int pos, int group) {
        if (element != null) {
            if (this.resourceContext.getDisplayType() == 4) {
                setTitleText(view, android.R.id.title, element, element.getTitle());
                bindSizeText((TextView) view.findViewById(R.id.subTitle), element);
            } else if (this.thumbnailManager != null) {
                // The thumbnail, root_flag and inline_title views all share this params instance,
                // sized to the computed thumbnail.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.mThumbnailWidth, this.mThumbnailHeight);
                View thumbnail = view.findViewById(R.id.thumbnail);
                thumbnail.setLayoutParams(params);
                // The (position, group) tag tells the shared click listener which resource was
                // tapped.
                thumbnail.setTag(new Pair(Integer.valueOf(pos), Integer.valueOf(group)));
                thumbnail.setOnClickListener(this.thumbnailManager.getClickListener());
                view.findViewById(R.id.root_flag).setLayoutParams(params);
                bindFlags(view, element, group);
                View titleView = view.findViewById(R.id.inline_title);
                // inline_title takes precedence; the plain title view is used only when the cell
                // layout lacks it.
                if (titleView != null) {
                    titleView.setLayoutParams(params);
                    setTitleText(view, R.id.inline_title, element, element.getTitle());
                } else {
                    setTitleText(view, android.R.id.title, element, element.getTitle());
                }
                view.requestLayout();
            }
        }
    }

    /**
     * A positive "duration" extra wins over file size: with duration "0" and size 2048, the file
     * size is shown. A non-numeric duration throws NumberFormatException. With neither value, the
     * view is GONE (8) rather than VISIBLE (0).
     */
    protected void bindSizeText(TextView tv, Resource resource) {
        int duration = -1;
        String sizeString = null;
        String temp = resource.getExtraMeta("duration");
        if (temp != null) {
            duration = Integer.parseInt(temp);
        }
        if (duration > 0) {
            sizeString = ResourceHelper.formatDuration(duration);
        } else if (resource.getSize() > 0) {
            sizeString = ResourceHelper.formatFileSize(resource.getSize());
        }
        tv.setVisibility(TextUtils.isEmpty(sizeString) ? 8 : 0);
        tv.setText(sizeString);
    }

    /**
     * A missing view is skipped without error. Titles are cut to one line ending in an ellipsis.
     */
    protected void setTitleText(View parent, int viewId, Resource element, String text) {
        TextView tv = (TextView) parent.findViewById(viewId);
        if (tv != null) {
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);
            tv.setText(text);
        }
    }

    /**
     * The cell must contain all three flag ImageViews. A resource id of 0 leaves that flag without
     * an image.
     */
    private void bindFlags(View view, Resource info, int location) {
        ((ImageView) view.findViewById(R.id.top_flag)).setImageResource(getTopFlagRes(info, location));
        ((ImageView) view.findViewById(R.id.center_flag)).setImageResource(getCenterFlagRes(info, location));
        ((ImageView) view.findViewById(R.id.bottom_flag)).setImageResource(getBottomFlagRes(info, location));
    }

    protected int getTopFlagRes(Resource info, int location) {
        // The top flag shows the update mark only where the display type has top and bottom flags
        // and resourceContext reports the version as supported.
        return ResourceHelper.hasTopBottomFlags(this.resourceContext.getDisplayType()) && this.resourceContext.isVersionSupported() ? getUpdateFlagRes(info, location) : 0;
    }

    protected int getCenterFlagRes(Resource info, int location) {
        // The center and bottom flags both show the download state, each only in display types
        // that have that flag position.
        if (ResourceHelper.hasCenterFlag(this.resourceContext.getDisplayType())) {
            return getDownloadFlagRes(info, location);
        }
        return 0;
    }

    protected int getBottomFlagRes(Resource info, int location) {
        return ResourceHelper.hasTopBottomFlags(this.resourceContext.getDisplayType()) ? getDownloadFlagRes(info, location) : 0;
    }

    /**
     * Gives flag_update only for a non-null resource whose status is old, and 0 otherwise.
     */
    protected int getUpdateFlagRes(Resource info, int location) {
        if (info == null || !new ResourceStatusResolver(info).getStatus().isOld()) {
            return 0;
        }
        return R.drawable.flag_update;
    }

    protected int getDownloadFlagRes(Resource info, int location) {
        int resid = 0;
        // Non-local resources get no flag. Local ones get flag_using when they are the one in use,
        // and flag_downloaded otherwise.
        if (info == null || !new ResourceStatusResolver(info).getStatus().isLocal()) {
            return 0;
        }
        // This is the model class ResourcePaths, not the interface the adapter implements. Its
        // meta path is compared with the path resourceContext reports as in use.
        String meta = new miui.mihome.resourcebrowser.model.ResourcePaths(info, this.resourceContext).getMetaPath();
        // Two paths that both carry this marker id also count as the one in use
        if ((meta != null && meta.equals(this.resourceContext.getCurrentUsingPath())) || (meta != null && this.resourceContext.getCurrentUsingPath() != null && meta.contains("ed1c4e0a-0ae0-4f33-a37b-5c96833bf09e") && this.resourceContext.getCurrentUsingPath().contains("ed1c4e0a-0ae0-4f33-a37b-5c96833bf09e"))) {
            resid = R.drawable.flag_using;
        }
        return resid != 0 ? resid : R.drawable.flag_downloaded;
    }

    @Override
    protected List<Object> getItemImageKeys(Resource resource) {
        int count;
        List<Object> result = new ArrayList<>();
        // Multi-thumbnail displays take up to 3 keys; others take 1.
        if (ResourceHelper.isMultiThumbnailDisplay(this.resourceContext.getDisplayType())) {
            count = 3;
        } else {
            count = 1;
        }
        List<PathEntry> thumbnails = resource.getThumbnails();
        // Local paths of the resource's thumbnails are used when any exist, and built-in ones only
        // when it has none. Null paths are skipped, so fewer keys than count can come back. With 5
        // thumbnails in a multi display, the first 3 are used.
        if (thumbnails.size() > 0) {
            int count2 = Math.min(count, thumbnails.size());
            for (int i = 0; i < count2; i++) {
                String thumbnail = thumbnails.get(i).getLocalPath();
                if (thumbnail != null) {
                    result.add(thumbnail);
                }
            }
        } else {
            List<String> builtInThumbnails = resource.getBuildInThumbnails();
            int count3 = Math.min(count, builtInThumbnails.size());
            for (int i2 = 0; i2 < count3; i2++) {
                String thumbnail2 = builtInThumbnails.get(i2);
                if (thumbnail2 != null) {
                    result.add(thumbnail2);
                }
            }
        }
        return result;
    }

    @Override
    protected boolean needsImage(Object key, Resource resource, int index) {
        // The key is a local file path from getItemImageKeys.
        boolean result = false;
        File file = new File((String) key);
        // A missing, directory or zero-length file is deleted. When the resource has thumbnails,
        // the entry at index is queued and an image is reported as needed. Built-in keys come only
        // from resources with no thumbnails, so a missing built-in file gives false.
        if (!file.exists() || file.isDirectory() || file.length() == 0) {
            file.delete();
            if (resource.getThumbnails().size() > 0) {
                cachePathEntry(resource.getThumbnails().get(index));
                result = true;
            }
        } else {
            // An existing non-empty file defers to the base class decision.
            result = super.needsImage(key, resource, index);
        }
        return result;
    }

    @Override
    protected void bindItemView(View itemView, Resource item, int index, List<Object> images) {
        // Multi-thumbnail cells show images 0 to 2 in three views, and a missing image clears its
        // view.
        if (ResourceHelper.isMultiThumbnailDisplay(this.resourceContext.getDisplayType())) {
            setThumbnailBitmap((ImageView) itemView.findViewById(R.id.thumbnail_1), item, 0, images, true);
            setThumbnailBitmap((ImageView) itemView.findViewById(R.id.thumbnail_2), item, 1, images, false);
            setThumbnailBitmap((ImageView) itemView.findViewById(R.id.thumbnail_3), item, 2, images, false);
            return;
        }
        // Otherwise itemView is treated as a group view from createGroupView: child 1 is the row
        // panel, and index picks the cell, which shows image 0.
        setThumbnailBitmap((ImageView) ((LinearLayout) ((LinearLayout) itemView).getChildAt(1)).getChildAt(index).findViewById(R.id.thumbnail), item, 0, images, true);
    }

    private void setThumbnailBitmap(ImageView thumbnailView, Resource res, int indexInView, List<Object> images, boolean scaleDown) {
        if (thumbnailView != null) {
            // A null list, or one without an image at this index, clears the view instead of
            // leaving a stale bitmap.
            if (images == null || images.size() <= indexInView) {
                thumbnailView.setImageBitmap(null);
            } else {
                thumbnailView.setImageBitmap((Bitmap) images.get(indexInView));
            }
        }
    }

    @Override
    protected ImageLoadTask createImageTask() {
        // Resource format 3 gets no image task, so no thumbnails are decoded.
        if (this.resourceContext.getResourceFormat() == 3) {
            return null;
        }
        ImageDecodeTask task = new ImageDecodeTask(this);
        task.setKeepAlive(true);
        // The job stack is sized to five rows of cells, for example 15 with 3 per row. Bitmaps are
        // decoded to the computed thumbnail size and cropped to fill it.
        task.setJobQueue(new BoundedJobStack(getPageSize() * 5));
        task.setTargetSize(this.mThumbnailWidth, this.mThumbnailHeight);
        task.setCropToFill(true);
        return task;
    }

    protected void cachePathEntry(PathEntry pathEntry) {
        // Format 3 skips queuing, matching createImageTask.
        if (this.resourceContext.getResourceFormat() != 3) {
            this.thumbnailCache.enqueue(pathEntry);
        }
    }

    @Override
    protected boolean usesRgb565() {
        return this.lowQualityDecode;
    }

    @Override
    public void clean() {
        // After the base cleanup, this ends the selection and cleans thumbnailManager when it is
        // set, then cleans the thumbnail queue.
        super.clean();
        if (this.thumbnailManager != null) {
            this.thumbnailManager.endSelection();
            this.thumbnailManager.clean();
        }
        this.thumbnailCache.clean();
    }

    protected void updateEmptyView() {
        // This only acts while the fragment is visible. An empty result shows the no-result text
        // and marks ResourceListHost for a reload.
        if (this.fragment != null && this.fragment.isVisible()) {
            // The fragment's view must contain a seeMore TextView.
            TextView tv = (TextView) this.fragment.getView().findViewById(R.id.seeMore);
            if (getCount() == 0) {
                tv.setText(R.string.resource_no_result);
                // needsReload is static, so the flag is set for the class as a whole, not on one
                // host.
                ResourceListHost.needsReload = true;
                tv.setVisibility(View.VISIBLE);
                return;
            }
            tv.setVisibility(View.GONE);
        }
    }
}
