/*
 * Gives a pager page default menu-bar hooks that do nothing and factory methods that return null,
 * and stores the menu-bar flag. The bottom placeholder is done as extra bottom padding on the
 * fragment's root view, equal to the host MiuiActivity's placeholder height. One flag records the
 * requested state and another records whether the padding is on the current view. That lets
 * onActivityCreated re-add the padding to a view recreated after onDestroyView.
 */
package normerio.miui.v5.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import normerio.miui.v5.widget.MotionDetectStrategy;
import normerio.miui.v5.widget.PageScrollEffect;

public class MiuiFragment extends Fragment implements MiuiViewPagerItem {

    private boolean mIsMenuBarEnabled;
    private boolean mIsBottomPlaceholderEnabled;
    /**
     * True only while the current root view carries the added padding; onDestroyView clears it, so
     * a new view gets padded again.
     */
    private boolean mIsBottomPlaceholderApplied;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // apply a placeholder requested before the view existed
        if (mIsBottomPlaceholderEnabled && !mIsBottomPlaceholderApplied) {
            setBottomPlaceHolderEnabledInternal(true);
            // The padding counts as applied only if there was a view to pad.
            mIsBottomPlaceholderApplied = getView() != null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsBottomPlaceholderApplied = false;
    }

    @Override
    public boolean isMenuBarEnabled() {
        return mIsMenuBarEnabled;
    }

    @Override
    public void setMenuBarEnabled(boolean enable) {
        mIsMenuBarEnabled = enable;
    }

    @Override
    public boolean isBottomPlaceholderEnabled() {
        return mIsBottomPlaceholderEnabled;
    }

    @Override
    public void setBottomPlaceHolderEnabled(boolean enable) {
        if (mIsBottomPlaceholderEnabled != enable) {
            mIsBottomPlaceholderEnabled = enable;
            setBottomPlaceHolderEnabledInternal(enable);
            // Without a view, the flag stays false and onActivityCreated adds the padding later;
            // disabling without a view subtracts nothing.
            mIsBottomPlaceholderApplied = enable && getView() != null;
        }
    }

    @Override
    public int getBottomPlaceHolderHeight() {
        // Assumes the host is a MiuiActivity, or the cast throws; when detached the height is 0.
        MiuiActivity activity = (MiuiActivity) getActivity();
        return activity != null ? activity.getBottomPlaceholderHeight() : 0;
    }

    @Override
    public void onInertiaMotion(int velocityY, int anchor) {
    }

    @Override
    public void onMenuBarOpen(Menu menu) {
    }

    @Override
    public void onMenuBarClose(Menu menu) {
    }

    @Override
    public boolean onCreateMenuBar(Menu menu, MenuInflater inflater) {
        return false;
    }

    @Override
    public void onMenuBarModeChange(Menu menu, int mode) {
    }

    @Override
    public boolean onPrepareMenuBar(Menu menu) {
        return true;
    }

    @Override
    public boolean onMenuBarItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public PageScrollEffect createPageScrollEffect() {
        return null;
    }

    @Override
    public MotionDetectStrategy createMotionDetectStrategy() {
        return null;
    }

    @Override
    public LayoutObserver createLayoutObserver() {
        return null;
    }

    protected void setBottomPlaceHolderEnabledInternal(boolean enable) {
        View view = getView();
        if (view != null) {
            // With a delta of 96, a bottom padding of 10 becomes 106 when enabled and returns to
            // 10 when disabled. A delta of 0 leaves the padding untouched.
            final int delta = getBottomPlaceHolderHeight();
            if (delta > 0) {
                final int paddingStart = view.getPaddingLeft();
                final int paddingEnd = view.getPaddingRight();
                final int paddingTop = view.getPaddingTop();
                int paddingBottom = view.getPaddingBottom();
                if (enable) {
                    paddingBottom += delta;
                } else {
                    paddingBottom -= delta;
                }
                view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }
    }
}
