package miui.mihome.resourcebrowser.activity;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.List;

import miui.mihome.async.AsyncTaskObserver;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatus;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.AsyncImageLoader;
import miui.mihome.resourcebrowser.util.BatchResourceHandler;
import miui.mihome.resourcebrowser.util.ResourceTarget;
import miui.mihome.resourcebrowser.view.AsyncDecodeImageView;
import miui.mihome.resourcebrowser.widget.PagedGroupAdapter;

/**
 * The list of a resource screen. A row is a vertical LinearLayout: child 0 the title of its group
 * (on the group's first row), child 1 a horizontal LinearLayout with one item view per column.
 * An item view shows the resource's thumbnail (R.id.thumbnail), title (R.id.inline_title), price
 * (R.id.resource_item_price) and state flag (R.id.top_flag); its clicks go to the screen's
 * BatchResourceHandler with the tag (index in group, group). The subclasses give the load tasks,
 * whose steps go to the fragment.
 */
public abstract class ResourceAdapter extends PagedGroupAdapter<Resource> {
    protected Context mContext;
    protected ResourceContext mResContext;
    protected ResourceFragment mFragment;
    protected ResourceControllerHub mResController;
    protected BatchResourceHandler mBatchHandler;
    private final AsyncImageLoader mImageLoader = new AsyncImageLoader();

    public ResourceAdapter(Context context, ResourceContext resContext) {
        this.mContext = context;
        this.mResContext = resContext;
    }

    public ResourceAdapter(ResourceFragment fragment, ResourceContext resContext) {
        this(fragment.getActivity(), resContext);
        this.mFragment = fragment;
    }

    public void setResourceController(ResourceControllerHub resController) {
        this.mResController = resController;
    }

    public void setResourceBatchHandler(BatchResourceHandler batchHandler) {
        this.mBatchHandler = batchHandler;
    }

    /** The fragment follows the load tasks (its progress bar), when it wants to. */
    protected AsyncTaskObserver getRegisterAsyncTaskObserver() {
        return this.mFragment instanceof AsyncTaskObserver ? (AsyncTaskObserver) this.mFragment : null;
    }

    /**
     * level: 0 the list is hidden, 2 paused, 3 stopped, 4 destroyed. Waiting thumbnail jobs are
     * dropped; from stop on, running ones are interrupted too.
     */
    public void onClean(int level) {
        this.mImageLoader.clean(level >= 3);
    }

    /** The title shown above a group; null for none. */
    protected String getGroupTitle(int group) {
        return null;
    }

    /** Whether the group lists resources of the store rather than of the device. */
    protected boolean isOnlineResourceGroup(int group) {
        return true;
    }

    /** The flag drawable of a resource's item: in use, has an update, downloaded, or none (0). */
    protected int getDownloadableFlag(Resource resource, int group) {
        if (resource == null) {
            return 0;
        }
        String using = this.mResContext.getCurrentUsingPath();
        if (using != null && (using.equals(new ResourcePaths(resource, this.mResContext).getMetaPath()) || using.equals(resource.getDownloadPath()))) {
            return R.drawable.flag_using;
        }
        ResourceStatus status = new ResourceStatusResolver(resource).getStatus();
        if (status.isOld()) {
            return R.drawable.flag_update;
        }
        return status.isLocal() ? R.drawable.flag_downloaded : 0;
    }

    /** Shows the "no result" text in the fragment when no group holds anything. */
    protected void updateNoResultText() {
        if (this.mFragment == null || this.mFragment.getView() == null) {
            return;
        }
        TextView empty = (TextView) this.mFragment.getView().findViewById(R.id.emptyText);
        if (empty != null) {
            boolean none = true;
            for (int i = 0; i < getDataSet().size() && none; i++) {
                none = getDataCount(i) == 0;
            }
            empty.setText(R.string.resource_no_result);
            empty.setVisibility(none ? View.VISIBLE : View.GONE);
        }
    }

    protected void bindText(View parent, int viewId, Resource resource, String text) {
        TextView textView = (TextView) parent.findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** Fills one item view with a resource; position is its index in the group. */
    protected void bindView(View view, Resource resource, int position, int group) {
        bindText(view, R.id.inline_title, resource, resource.getTitle());
        ImageView flag = (ImageView) view.findViewById(R.id.top_flag);
        int flagRes = getDownloadableFlag(resource, group);
        flag.setImageResource(flagRes);
        flag.setVisibility(flagRes == 0 ? View.GONE : View.VISIBLE);
        AsyncDecodeImageView thumbnail = (AsyncDecodeImageView) view.findViewById(R.id.thumbnail);
        List<PathEntry> thumbnails = resource.getThumbnails();
        if (thumbnails != null && !thumbnails.isEmpty()) {
            thumbnail.loadImage(new ResourceTarget(thumbnails.get(0).getLocalPath(), thumbnails.get(0).getOnlinePath()));
        } else if (!resource.getBuildInThumbnails().isEmpty()) {
            // An imported package's previews, copied out of it on import.
            thumbnail.loadImage(new ResourceTarget(resource.getBuildInThumbnails().get(0), null));
        } else {
            thumbnail.setImageDrawable(null);
        }
    }

    @Override
    protected View bindContentView(View view, List<Resource> items, int position, int row, int group) {
        LinearLayout rowView = (LinearLayout) view;
        if (rowView == null || ((ViewGroup) rowView.getChildAt(1)).getChildCount() != getDataPerLine()) {
            rowView = createRowView();
        }
        String title = row == 0 ? getGroupTitle(group) : null;
        TextView titleView = (TextView) rowView.getChildAt(0);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ViewGroup cells = (ViewGroup) rowView.getChildAt(1);
        for (int i = 0; i < cells.getChildCount(); i++) {
            cells.getChildAt(i).setVisibility(i < items.size() ? View.VISIBLE : View.INVISIBLE);
            // Each item's cell, a banner's too (which bindView doesn't fill), takes its clicks.
            if (i < items.size() && this.mBatchHandler != null) {
                this.mBatchHandler.initViewState(cells.getChildAt(i), new Pair<Integer, Integer>(getDataGroup(group).indexOf(items.get(i)), group));
            }
        }
        return rowView;
    }

    @Override
    protected void bindPartialContentView(View view, Resource resource, int column, int group) {
        View cell = ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildAt(column);
        int position = getDataGroup(group).indexOf(resource);
        bindView(cell, resource, position, group);
    }

    private LinearLayout createRowView() {
        LinearLayout rowView = new LinearLayout(this.mContext);
        rowView.setOrientation(LinearLayout.VERTICAL);
        rowView.addView(new TextView(this.mContext));
        LinearLayout cells = new LinearLayout(this.mContext);
        for (int i = 0; i < getDataPerLine(); i++) {
            cells.addView(createItemView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        rowView.addView(cells);
        return rowView;
    }

    private View createItemView() {
        LinearLayout item = new LinearLayout(this.mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        AsyncDecodeImageView thumbnail = new AsyncDecodeImageView(this.mContext);
        thumbnail.setId(R.id.thumbnail);
        thumbnail.setDecoder(this.mImageLoader);
        thumbnail.setAdjustViewBounds(true);
        item.addView(thumbnail);
        ImageView flag = new ImageView(this.mContext);
        flag.setId(R.id.top_flag);
        item.addView(flag);
        TextView title = new TextView(this.mContext);
        title.setId(R.id.inline_title);
        title.setGravity(Gravity.CENTER_HORIZONTAL); // under the picture, which the cell centres
        item.addView(title);
        TextView price = new TextView(this.mContext);
        price.setId(R.id.resource_item_price);
        price.setVisibility(View.GONE);
        item.addView(price);
        // The status mark, play mark and action button that a sound list's item click listener sets.
        int[] marks = {R.id.resource_browser_status, R.id.player_play, R.id.resource_browser_action};
        for (int id : marks) {
            ImageView mark = id == R.id.resource_browser_action ? new ImageButton(this.mContext) : new ImageView(this.mContext);
            mark.setId(id);
            mark.setVisibility(View.GONE);
            item.addView(mark);
        }
        // The edit mode's box, which the batch handler shows and ticks; the cell takes the touches.
        CheckBox checkBox = new CheckBox(this.mContext);
        checkBox.setId(android.R.id.checkbox);
        checkBox.setVisibility(View.GONE);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        item.addView(checkBox);
        return item;
    }
}
