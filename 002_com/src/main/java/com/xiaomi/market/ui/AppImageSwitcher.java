/*
 * Shows an app group's image in an ImageSwitcher that slides each new image upward, framed by a
 * foreground drawable. The constructor reads the image size from dimension resources.
 * onFinishInflate wires the child switcher with its view factory and animations. setAppInfo then
 * hands the switcher to ImageLoader2, so it must not be called before inflation has finished.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ViewSwitcher;

import com.xiaomi.market.R;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.model.AppGroup;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.device.MarketUtils;

public class AppImageSwitcher extends FrameLayout {
    protected AppGroup appInfo;
    protected ImageSwitcher imageSwitcher;
    private int imageWidth;
    private int imageHeight;
    /**
     * Supplies the views the switcher flips between; it is built with this layout as its owner.
     */
    private ViewSwitcher.ViewFactory viewFactory = new ImageSwitcherFactory(this);

    public AppImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setForeground(context.getResources().getDrawable(R.drawable.app_image_switcher_foreground));
        // These pixel sizes are the width and height requested for the screenshot in setAppInfo.
        this.imageWidth = this.getResources().getDimensionPixelOffset(R.dimen.recommend_item_switcher_width);
        this.imageHeight = this.getResources().getDimensionPixelOffset(R.dimen.recommend_item_switcher_height);
    }

    protected void onFinishInflate() {
        this.imageSwitcher = (ImageSwitcher) this.findViewById(R.id.image_switcher);
        this.imageSwitcher.setFactory(this.viewFactory);
        this.imageSwitcher.setInAnimation(this.getContext(), R.anim.recommend_up_in);
        this.imageSwitcher.setOutAnimation(this.getContext(), R.anim.recommend_up_out);
    }

    public AppGroup getAppInfo() {
        return this.appInfo;
    }

    public void setAppInfo(AppGroup appGroup) {
        this.appInfo = appGroup;
        // When the data-save flag is true, a screenshot request is built from the group's
        // mCategory at the stored size and passed with the placeholder. Otherwise only the
        // placeholder is set. A null group throws on the first path and is merely stored on the
        // second.
        if (MarketUtils.isDataSaveEnabled()) {
            ImageLoader2.getInstance().display(this.imageSwitcher, ImageUtils2.createScreenshotRequest(this.appInfo.mCategory, this.imageWidth, this.imageHeight), R.drawable.app_icon_placholder_bg);
        } else {
            ImageLoader2.getInstance().setResource(this.imageSwitcher, R.drawable.app_icon_placholder_bg);
        }
    }
}
