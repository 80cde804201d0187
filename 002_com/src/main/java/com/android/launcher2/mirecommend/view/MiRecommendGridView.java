/*
 * Grid of recommended apps that slides the remaining items into their new cells when one is
 * removed. removeItem drops the app from the adapter, detaches its view and records the current
 * hit rect of each visible child, keyed by its RecommendApp tag. On the next layout, each child
 * whose position changed slides from its recorded rect to its new place over 300 ms. The record is
 * then discarded, so only one layout animates.
 */
package com.android.launcher2.mirecommend.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.launcher2.mirecommend.model.RecommendApp;
import com.xiaomi.common.library.utils.DeviceUtils;

import java.util.HashMap;

public class MiRecommendGridView extends GridView {
    private AppListAdapter mAdapter;
    private HashMap<RecommendApp, Rect> mRectCache;

    public MiRecommendGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mAdapter = null;
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.setFocusable(false);
        // Uses a hardware layer on Honeycomb and later and the drawing cache before that. The
        // transparent selector draws no highlight on pressed items.
        if (DeviceUtils.isHoneycombOrLater()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.setDrawingCacheEnabled(true);
        }
        this.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Accepts only AppListAdapter or null, because removeItem calls the adapter's remove.
        if (listAdapter != null && !(listAdapter instanceof AppListAdapter)) {
            throw new RuntimeException("adapter must be:" + AppListAdapter.class.getName());
        }
        this.mAdapter = (AppListAdapter) listAdapter;
        super.setAdapter(listAdapter);
        this.clearDisappearingChildren();

    }

    public void cacheChildRects() {
        // A record that is still pending is kept, so a second removal before layout keeps the
        // earlier positions.
        if (this.mRectCache == null) {
            this.mRectCache = new HashMap<RecommendApp, Rect>();
            for (int i = 0; i < this.getChildCount(); ++i) {
                Rect rect = new Rect();
                View child = this.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    child.getHitRect(rect);
                    this.mRectCache.put((RecommendApp) child.getTag(), rect);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Animation animation;
        super.onLayout(changed, l, t, r, b);
        if (this.mRectCache != null) {
            for (int i = 0; i < this.getChildCount(); ++i) {
                View child = this.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    RecommendApp app = (RecommendApp) child.getTag();
                    if (this.mRectCache.containsKey(app)) {
                        Rect rect = this.mRectCache.get(app);
                        if (rect.left == child.getLeft() && rect.top == child.getTop())
                            continue;
                        // Starts at the old-minus-new offset and ends at 0. Example: a child that
                        // moved from left 200 to 100 starts drawn 100 px to the right and slides
                        // left into place.
                        animation = new TranslateAnimation((float) (rect.left - child.getLeft()), 0, (float) (rect.top - child.getTop()), 0);
                        animation.setDuration(300);
                        child.startAnimation(animation);
                    }
                }
            }
            this.mRectCache = null;
        }

    }

    public void removeItem(ListAppItem item) {
        if (this.indexOfChild(item) != -1) {
            RecommendApp appInfo = (RecommendApp) item.getTag();
            this.mAdapter.remove(appInfo);
            // The view is taken out at once, so the following snapshot covers only the items that
            // remain, at their old positions.
            this.detachViewFromParent(item);
            this.removeDetachedView(item, false);
            this.cacheChildRects();
        }

    }
}
