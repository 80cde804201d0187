/*
 * Paged grid of screen thumbnails, nine per page, with dragging enabled. Showing or hiding the
 * grid zooms the current page around the selected cell. At the same time the selected screen's
 * view is scaled and moved between full width and that cell's thumbnail. A pinch-out over a cell
 * selects that screen before the parent class handles the gesture.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.miui.selterix.R;

public class WorkspaceThumbnailView extends ThumbnailPagedView {

    public WorkspaceThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkspaceThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // software layer on the Galaxy S3 running Android 4.0.4
        if (DeviceQuirks.isGalaxyS3Android404()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setDragEnabled(true);
        setGridSize(3, 3); // a small picture of each screen, nine a page
    }

    @Override
    protected void onShowStateChanged(boolean show) {
        // Gives the selected screen's position within its page; with nine per page, for example,
        // index 11 gives cell 2.
        int armIndex = adapter.getSelectedIndex() % itemsPerScreen;
        PagedCellLayout layout = (PagedCellLayout) getScreen(mCurrentScreen);
        layout.animateZoom(show, animationDuration, armIndex, show?showAnimationListener:hideAnimationListener);
        BaseInterpolator slowIn = show ? new DecelerateInterpolator() : new AccelerateInterpolator();

        // The view animation runs only when the adapter has a view for the selected index.
        View armedView = adapter.getItem(adapter.getSelectedIndex());
        if (armedView != null) {
            AnimationSet animation = new AnimationSet(true);
            View cellLayoutChild = layout.getChildAt(armIndex);
            View thumbnail = cellLayoutChild.findViewById(R.id.thumbnail);
            int y = cellLayoutChild.getTop();
            int x = cellLayoutChild.getLeft();
            int paddingTop = thumbnail == null ? 0 : thumbnail.getPaddingTop();
            int paddingLeft = thumbnail == null ? 0 : thumbnail.getPaddingLeft();
            int paddingRight = thumbnail == null ? 0 : thumbnail.getPaddingRight();
            // The scale maps the full view width to the thumbnail's inner width: a 300 px
            // thumbnail with 10 px padding on each side, in a 1080 px wide view, gives 280 / 1080,
            // about 0.26.
            float scale = (mThumbnailWidth - paddingLeft - paddingRight) /
                    (float)getWidth();
            if (show) {
                // The pivot is the top-left corner, so the translation alone places the scaled
                // view over the cell.
                animation.addAnimation(new ScaleAnimation(1f, scale, 1f, scale, 0, 0));
            } else {
                animation.addAnimation(new ScaleAnimation(scale, 1f, scale, 1f, 0, 0));
            }
            if (show) {
                // The offsets add the cell's position in the layout to the thumbnail padding, so
                // the view lands on the picture instead of the cell edge.
                animation.addAnimation(new TranslateAnimation(0, x + paddingLeft,
                        0, y + paddingTop));
            } else {
                animation.addAnimation(new TranslateAnimation(x + paddingLeft, 0,
                        y + paddingTop, 0));
            }
            animation.setDuration(animationDuration);
            animation.setInterpolator(slowIn);
            armedView.startAnimation(animation);
        }
    }

    protected void scrollToScreen2(int index) {
        PagedCellLayout layout = (PagedCellLayout) getCurrentScreen();
        int duration = mContext.getResources().getInteger(
                android.R.integer.config_longAnimTime);
        // Reorders the current page toward the given index's cell, using the platform's long
        // animation time.
        layout.animateReorder(duration, index % itemsPerScreen, layout.getChildCount());
    }

    @Override
    protected void onPinchOut(ScaleGestureDetector detector) {
        finishCurrentGesture();
        PagedCellLayout layout = (PagedCellLayout) getScreen(mCurrentScreen);
        int childIndex = layout.pointToChild((int) detector.getFocusX(), (int) detector.getFocusY());
        // A negative result means the focus point hit no cell, so nothing is selected.
        if (childIndex >= 0) {
            // Converts the page-local cell to an adapter index: cell 4 on page 2, with nine per
            // page, gives 22.
            int index = childIndex + itemsPerScreen * mCurrentScreen;
            // the last item is skipped
            if (index != adapter.getCount() - 1) {
                adapter.setSelectedIndex(index);
            }
        }
        super.onPinchOut(detector);
    }

}
