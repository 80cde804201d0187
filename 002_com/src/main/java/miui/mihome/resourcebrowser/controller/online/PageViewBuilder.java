/*
 * Turns page items into Android views for a resource page. The split methods sort items into a top
 * list (negative index) and a foot list (positive index), dropping index 0. The convert methods
 * then build one view per item and wrap each in a ViewHolder. Server items are routed by type to a
 * builder. Local items become rows of action buttons. The context, inflater, image loader and grid
 * settings are shared by every builder. So setRecommendInfo and setPageItemCallback only affect
 * views built after they are called.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.thememanager.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.LocalPageItem;
import miui.mihome.resourcebrowser.model.LocalPageItemAction;
import miui.mihome.resourcebrowser.model.PageItem;
import miui.mihome.resourcebrowser.model.RecommendItem;
import miui.mihome.resourcebrowser.util.AsyncImageLoader;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceTarget;
import miui.mihome.resourcebrowser.util.TextViewUtils;
import miui.mihome.resourcebrowser.view.AsyncDecodeImageView;
import miui.mihome.resourcebrowser.view.ResourceGridLayout;
import miui.mihome.resourcebrowser.view.RecommendViewFactory;

public class PageViewBuilder {
    /**
     * Optional; while it is null, purchase views are returned unbound.
     */
    private PageItemCallback mPageItemCallback;
    public Context mContext;
    /**
     * Starts from ResourceHelper's column count and spacing, may be replaced by setRecommendInfo,
     * and is read each time a grid is built.
     */
    private int mRecommendColumnCount;
    private int mRecommendItemPadding;
    ResourceContext mResContext;
    private AsyncImageLoader mImageDecoder;
    private LayoutInflater mInflater;

    public PageViewBuilder(Context context, ResourceContext resContext, AsyncImageLoader imageDecoder) {
        this.mContext = context;
        this.mResContext = resContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mImageDecoder = imageDecoder;
        this.mRecommendColumnCount = ResourceHelper.getColumnCount();
        this.mRecommendItemPadding = ResourceHelper.getSpacingPx(context);
    }

    public void setPageItemCallback(PageItemCallback callback) {
        this.mPageItemCallback = callback;
    }

    public void setRecommendInfo(int columnCount, int itemPadding) {
        this.mRecommendColumnCount = columnCount;
        this.mRecommendItemPadding = itemPadding;
    }

    /**
     * Null or empty input gives two empty lists. For indices -2, 0, 3 and -1, the top list gets -2
     * and -1, the foot list gets 3, and the 0 item is in neither. Each list is then ordered by
     * PageItemComparator.
     */
    public static Pair<List<PageItem>, List<PageItem>> splitPageItems(List<PageItem> pageItems) {
        List<PageItem> topList = new ArrayList();
        List<PageItem> footList = new ArrayList();
        if (!(pageItems == null || pageItems.isEmpty())) {
            for (PageItem item : pageItems) {
                if (item.getIndex() < 0) {
                    topList.add(item);
                } else if (item.getIndex() > 0) {
                    footList.add(item);
                }
            }
            sortPageItems(topList);
            sortPageItems(footList);
        }
        return new Pair(topList, footList);
    }

    private static void sortPageItems(List<PageItem> pageItems) {
        Collections.sort(pageItems, new PageItemComparator());
    }

    /**
     * The list must not be null. Items whose type falls to the default branch produce no view and
     * are skipped, so the result can be shorter than the input and positions need not line up.
     */
    public List<ViewHolder> convertPageViews(List<PageItem> pageItems) {
        List<ViewHolder> viewHolders = new ArrayList();
        for (PageItem pageItem : pageItems) {
            ViewHolder viewHolder = new ViewHolder();
            switch (pageItem.getType()) {
                case SHOPWINDOW:
                    viewHolder.view = buildGridView(pageItem);
                    break;
                case BUTTON:
                    viewHolder.view = buildButtonView(pageItem);
                    break;
                case MESSAGE:
                    viewHolder.view = buildMessageView(pageItem);
                    break;
                case TITLE:
                    viewHolder.view = buildListTitleView(pageItem);
                    break;
                case PURCHASE:
                    viewHolder.view = buildPurchaseView(pageItem);
                    break;
                case PICTURE:
                    viewHolder.view = buildPictureView(pageItem);
                    // Picture holders are the only ones built here with isSelected set.
                    viewHolder.isSelected = true;
                    break;
                case EXCHANGE:
                    viewHolder.view = buildExchangeView(pageItem);
                    break;
                default:
                    break;
            }
            if (viewHolder.view != null) {
                viewHolders.add(viewHolder);
            }
        }
        return viewHolders;
    }

    private View buildGridView(PageItem pageItem) {
        ResourceGridLayout gridView = new ResourceGridLayout(this.mContext);
        gridView.setItemViewProvider(new RecommendViewFactory(this.mContext, this.mResContext, this.mImageDecoder));
        gridView.setRatio(218, 132);
        gridView.setSpacing(this.mRecommendItemPadding);
        gridView.setColumnCount(this.mRecommendColumnCount);
        // The grid's cells come from the item's extras, using the column count and spacing current
        // at this call.
        gridView.updateData(pageItem.getExtras());
        return gridView;
    }

    private View buildButtonView(PageItem pageItem) {
        LinearLayout linearLayout = (LinearLayout) this.mInflater.inflate(2130903588, null);
        for (RecommendItem recommendItem : pageItem.getExtras()) {
            Button button = new Button(this.mContext);
            button.setText(recommendItem.getTitle());
            // The listener gets this builder and the clicked recommend item, so it can reach the
            // builder's context.
            button.setOnClickListener(new RelatedItemClickListener(this, recommendItem));
            // Width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) with weight 1.0 make every
            // button take an equal share of the row.
            linearLayout.addView(button, new LinearLayout.LayoutParams(-1, -2, 1.0f));
        }
        return linearLayout;
    }

    private View buildMessageView(PageItem pageItem) {
        TextView messageView = (TextView) this.mInflater.inflate(2130903589, null);
        messageView.setText(pageItem.getValue());
        return messageView;
    }

    private View buildListTitleView(PageItem pageItem) {
        TextView titleView = (TextView) this.mInflater.inflate(2130903591, null);
        titleView.setText(pageItem.getValue());
        return titleView;
    }

    private View buildPurchaseView(PageItem pageItem) {
        View purchaseView = this.mInflater.inflate(2130903590, null);
        // Binding of prices and actions is left to the callback; without one the inflated layout
        // is shown as is.
        if (this.mPageItemCallback != null) {
            this.mPageItemCallback.bindPurchaseView(purchaseView, pageItem);
        }
        return purchaseView;
    }

    private View buildPictureView(PageItem pageItem) {
        AsyncDecodeImageView pictureView = new AsyncDecodeImageView(this.mContext);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pictureView.setDecoder(this.mImageDecoder);
        // The value is a URL template taking the screen width and the image quality
        String url = String.format(pageItem.getValue(), new Object[]{Integer.valueOf(TextViewUtils.getScreenSize(this.mContext).x), Integer.valueOf(90)});
        // The cache path joins the recommend image cache folder with the name ResourceHelper
        // derives from the formatted URL, not from the raw template.
        pictureView.loadImage(new ResourceTarget(this.mResContext.getRecommendImageCacheFolder() + ResourceHelper.getFileName(url), url));
        return pictureView;
    }

    private View buildExchangeView(PageItem pageItem) {
        // Casts the context to Activity, so EXCHANGE items need an Activity context or the cast
        // throws.
        View exchangeView = ((Activity) this.mContext).getLayoutInflater().inflate(2130903567, null);
        // 8 is View.GONE, so that child is removed from the layout rather than just made
        // invisible.
        exchangeView.findViewById(2131690800).setVisibility(8);
        exchangeView.findViewById(2131690798).setOnClickListener(new LoginClickListener(this));
        return exchangeView;
    }

    /**
     * Each local item gives at most one holder. Items with no actions are skipped.
     */
    public List<ViewHolder> convertLocalPageViews(List<LocalPageItem> localPageItems) {
        List<ViewHolder> viewHolders = new ArrayList();
        for (LocalPageItem pageItem : localPageItems) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.view = buildLocalPageItem(pageItem);
            if (viewHolder.view != null) {
                viewHolders.add(viewHolder);
            }
        }
        return viewHolders;
    }

    /**
     * Same split rule as splitPageItems, using the public index field and LocalPageItemComparator.
     */
    public static Pair<List<LocalPageItem>, List<LocalPageItem>> splitLocalPageItems(List<LocalPageItem> pageItems) {
        List<LocalPageItem> topList = new ArrayList();
        List<LocalPageItem> footList = new ArrayList();
        if (!(pageItems == null || pageItems.isEmpty())) {
            for (LocalPageItem item : pageItems) {
                if (item.index < 0) {
                    topList.add(item);
                } else if (item.index > 0) {
                    footList.add(item);
                }
            }
            sortLocalPageItems(topList);
            sortLocalPageItems(footList);
        }
        return new Pair(topList, footList);
    }

    private View buildLocalPageItem(LocalPageItem pageItem) {
        // Returning null here is what makes convertLocalPageViews drop the item.
        if (pageItem.actions.size() < 1) {
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        for (int i = 0; i < pageItem.actions.size(); i++) {
            // Each action gets its own full-width, wrap-content slot, in action order.
            linearLayout.addView(buildLocalPageItemActionView(pageItem.actions.get(i)), new ViewGroup.LayoutParams(-1, -2));
        }
        return linearLayout;
    }

    private View buildLocalPageItemActionView(LocalPageItemAction action) {
        // Only CUSTOMIZE actions produce a view here.
        switch (action.type) {
            case CUSTOMIZE:
                return buildComponentsButton(action.value);
            default:
                return null;
        }
    }

    private View buildComponentsButton(String value) {
        View.OnClickListener listener = getCustomizeOnClickListener();
        // A subclass can return null from getCustomizeOnClickListener to suppress the button
        // entirely.
        if (listener == null) {
            return null;
        }
        Button button = new Button(this.mContext);
        button.setText(value);
        button.setOnClickListener(listener);
        return button;
    }

    /** The customize button (a theme's CUSTOMIZE page item) opens the component screen. */
    protected View.OnClickListener getCustomizeOnClickListener() {
        return v -> this.mContext.startActivity(new Intent(this.mContext, ComponentActivity.class));
    }

    private static void sortLocalPageItems(List<LocalPageItem> pageItems) {
        Collections.sort(pageItems, new LocalPageItemComparator());
    }
}
