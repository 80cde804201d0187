/*
 * A grid cell for one AppGroup. When MarketUtils.shouldDeferData() is true, it hides the title and
 * asks ImageLoader2 for an image built by createScreenshotRequest from the group's mCategory at
 * the grid cell size. Otherwise it shows the title over the placeholder drawable. bind() must run
 * before bindCollection, because it looks up the ImageSwitcher and title view and reads the cell
 * dimensions the request uses. The switcher's children come from makeView, and clicks on the cell
 * go to HotCollectionItemClickListener.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.ImageLoader2;

public class HotCollectionItem extends FrameLayout implements ViewSwitcher.ViewFactory {
    /**
     * The last group bound. A null argument to bindCollection keeps the previous one.
     */
    com.xiaomi.market.model.AppGroup collection;
    private ImageSwitcher imageSwitcher;
    private TextView titleView;

    private int gridWidth;
    private int gridHeight;

    private OnClickListener mOnClickListener = new HotCollectionItemClickListener(this);

    public HotCollectionItem(Context context) {
        super(context);
        init();
    }

    public HotCollectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotCollectionItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the foreground drawable is always set.
     */
    private void init(){
        setForeground(this.getContext().getResources().getDrawable(R.drawable.market_recommend_fg));
    }

    public void bind() {
        // The listener is created with the field and attached only here.
        setOnClickListener(mOnClickListener);
        imageSwitcher = (ImageSwitcher) findViewById(R.id.collection_item);
        imageSwitcher.setInAnimation(getContext(), R.anim.appear);
        imageSwitcher.setOutAnimation(getContext(), R.anim.disappear);
        // setFactory makes the switcher build its child views through makeView.
        imageSwitcher.setFactory(this);
        titleView = (TextView) findViewById(R.id.text);

        Resources res = getResources();
        // getDimensionPixelOffset truncates to whole pixels rather than rounding.
        gridWidth = res.getDimensionPixelOffset(R.dimen.market_collection_grid_width);
        gridHeight = res.getDimensionPixelOffset(R.dimen.market_collection_grid_height);
    }

    public void bindCollection(com.xiaomi.market.model.AppGroup collection) {
        if (collection == null) {
            return;
        }
        this.collection = collection;

        if (MarketUtils.shouldDeferData()) {
            titleView.setVisibility(GONE);
            ImageLoader2.getInstance().display(imageSwitcher,
                    ImageUtils2.createScreenshotRequest(collection.mCategory, gridWidth, gridHeight),
                    R.drawable.market_place_holder_recommend);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(collection.title);
            ImageLoader2.getInstance().setResource(imageSwitcher, R.drawable.market_place_holder_recommend);
        }
    }

    @Override
    public View makeView() {
        ImageView view = new ImageView(this.getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the cell, ignoring its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }
}
