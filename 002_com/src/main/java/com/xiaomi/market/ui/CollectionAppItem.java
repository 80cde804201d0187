/*
 * A grid tile that shows a collection's image in an image switcher, changing pictures with appear
 * and disappear animations. The constructor reads the tile's foreground and pixel size.
 * onFinishInflate wires the switcher to its view factory. bindApp stores the group and then asks
 * the image loader for either a sized screenshot or only the placeholder.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ViewSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.model.AppGroup;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;

public class CollectionAppItem extends FrameLayout {
    private int gridHeight;
    private int gridWidth;
    protected AppGroup app;
    private ViewSwitcher.ViewFactory viewFactory;
    protected ImageSwitcher imageSwitcher;

    public CollectionAppItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewFactory = new BannerImageFactory(this);
        setForeground(context.getResources().getDrawable(R.drawable.market_recommend_fg));
        // Width and height are kept in pixels so that screenshot requests match the tile's size.
        this.gridWidth = getResources().getDimensionPixelOffset(R.dimen.market_collection_grid_width);
        this.gridHeight = getResources().getDimensionPixelOffset(R.dimen.market_collection_grid_height);
    }

    protected void onFinishInflate() {
        // This must run after inflation, because the switcher child exists only once the layout is
        // inflated, and bindApp relies on it.
        this.imageSwitcher = (ImageSwitcher) findViewById(R.id.image);
        this.imageSwitcher.setFactory(this.viewFactory);
        this.imageSwitcher.setInAnimation(getContext(), R.anim.appear);
        this.imageSwitcher.setOutAnimation(getContext(), R.anim.disappear);
    }

    public AppGroup getApp() {
        return this.app;
    }

    public void bindApp(AppGroup item) {
        this.app = item;
        // When shouldDeferData is true, a screenshot sized to the grid is requested for the
        // group's category, with the placeholder shown meanwhile; otherwise only the placeholder
        // is set.
        if (MarketUtils.shouldDeferData()) {
            ImageLoader2.getInstance().display(this.imageSwitcher, ImageUtils2.createScreenshotRequest(this.app.mCategory, this.gridWidth, this.gridHeight), R.drawable.market_place_holder_recommend);
        } else {
            ImageLoader2.getInstance().setResource(this.imageSwitcher, R.drawable.market_place_holder_recommend);
        }
    }
}
