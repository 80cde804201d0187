/*
 * Places the tab strip and pager inside a container that moves vertically between mTabMinY and
 * mTabMaxY. A BounceScroller drives that movement, and it may start a drag only when the current
 * page's MotionDetectStrategy allows it. A fling that settles at mTabMinY passes its velocity on
 * to the current page. As the container moves, an optional floating view slides in proportion to
 * the movement. An optional fixed view is kept above the container whenever views are replaced.
 */
package normerio.miui.v5.app;

import android.app.Fragment;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import miui.v5.cache.DebugLog;
import miui.v5.util.Factory;
import miui.v5.widget.AdapterScrollUtils;
import miui.v5.widget.BounceScroller;
import miui.v5.widget.LayoutChangeListener;
import miui.v5.widget.ScrollPredicate;
import miui.v5.widget.SwipeConfig;
import miui.v5.widget.SwipeListener;
import miui.v5.widget.VerticalMotionFrameLayout;
import miui.v5.widget.ViewUtils;
import normerio.miui.v5.widget.MotionDetectStrategy;

public class MiuiMovableTabActivity extends MiuiTabActivity {

    private static final String TAG = MiuiMovableTabActivity.class.getSimpleName();

    private VerticalMotionFrameLayout mMotionContainer;

    protected View mFloatingDisplayView;

    protected View mFixedDisplayView;

    /**
     * Read from SwipeConfig; it is the extra travel allowed past mTabMaxY, the divisor in
     * onTabTranslate and the tolerance in isTabAtTop.
     */
    protected int mTabOverTranslation;

    protected int mFloatingViewTopHiddenSize;

    /**
     * Computed once in onCreate through the overridable getTabMinY/getTabMaxY, so later changes to
     * the placeholder or display do not move these bounds.
     */
    private int mTabMinY, mTabMaxY;

    @Override
    protected int getLayoutId() {
        return R.layout.miui_movable_tab_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMotionContainer = (VerticalMotionFrameLayout) mContainer
                .findViewById(R.id.miui_tab_motion_container);

        SwipeConfig configuration = SwipeConfig.getInstance(this);
        mTabOverTranslation = configuration.getFloatingViewOverDistance();
        mFloatingViewTopHiddenSize = configuration.getFloatingViewTopHiddenSize();

        // Both bounds must be set before the edge checker and scroller are built, because both
        // receive them.
        mTabMinY = getTabMinY();
        mTabMaxY = getTabMaxY();

        final ScrollPredicate motionStrategy = AdapterScrollUtils
                .createEdgeChecker(mTabController, mTabMinY, mMotionStrategyFactory);

        // The scroller's last two bounds reach mTabOverTranslation beyond mTabMaxY, for example
        // 600 + 200 = 800.
        BounceScroller translationController = new BounceScroller(
                this, motionStrategy, mTabMinY, mTabMaxY, mTabMinY, mTabMaxY
                        + mTabOverTranslation);
        translationController.setListener(mTranslateListener);
        mMotionContainer.addMotionListener(translationController);
        mMotionContainer.setFlingListener(mInertiaListener);

        ViewUtils.setPaddingOrKeep(mMotionContainer, -1, -1, -1, mTabMinY);

        // The container starts at mTabMaxY, not at the top.
        setMotionContainerPosition(false);
    }

    /**
     * Inertia is forwarded only when the movement anchors at mTabMinY; a fling that settles at
     * mTabMaxY is dropped.
     */
    protected void onMotionInertiaMotion(int velocityY, int anchor) {
        MiuiViewPagerItem item = getCurrentPagerItem();
        if (item != null && anchor == mTabMinY) {
            item.onInertiaMotion(velocityY, anchor);
        }
    }

    private final LayoutChangeListener mInertiaListener = new LayoutChangeListener() {

        @Override
        public void onLayoutChanged(int velocityY, int anchor) {
            MiuiMovableTabActivity.this.onMotionInertiaMotion(velocityY, anchor);
        }

    };

    /**
     * Maps a page position to a ScrollPredicate that delegates canDrag to that page's
     * MotionDetectStrategy; a null position, or a fragment without a strategy, yields null.
     */
    private final DebugLog<ScrollPredicate, Integer> mMotionStrategyFactory = DebugLog
            .create(new Factory<ScrollPredicate, Integer>() {

                @Override
                public ScrollPredicate create(Integer from) {
                    final MotionDetectStrategy strategy = from == null ? null : createMotionDetectStrategy(from);
                    return strategy == null ? null : new ScrollPredicate() {
                        @Override
                        public boolean canDrag(View view, int x, int y, int startX, int startY) {
                            return strategy.isMovable(view, x, y, startX, startY);
                        }
                    };
                }

            });

    /**
     * Only fragments implementing MotionDetectStrategy.Creator contribute a strategy; others give
     * null.
     */
    protected MotionDetectStrategy createMotionDetectStrategy(
            int position) {
        Fragment fragment = mTabController.getFragment(position);
        if (fragment instanceof MotionDetectStrategy.Creator) {
            return ((MotionDetectStrategy.Creator) fragment).createMotionDetectStrategy();
        }
        return null;
    }

    @Override
    protected void onViewPagerAdapterChanged(boolean selectedChanged) {
        super.onViewPagerAdapterChanged(selectedChanged);
        // Drops what the factory produced for the old adapter, since a position may now belong to
        // another fragment.
        mMotionStrategyFactory.clear();
    }

    private final SwipeListener mTranslateListener = new SwipeListener() {

        @Override
        public void onStateChanged(int state) {
            MiuiMovableTabActivity.this.onTabTranslateStateChanged(state);
        }

        @Override
        public void onPositionChanged(View view, float translate) {
            MiuiMovableTabActivity.this.onTabTranslate(translate);
        }
    };

    /**
     * Maps the container position to the floating view's translation: (translate - mTabMaxY) *
     * hidden / mTabOverTranslation. With mTabMaxY 600, mTabOverTranslation 200 and topMargin -150,
     * translate 700 gives 100 * 150 / 200 = 75 px, and translate 800 gives the full 150.
     */
    protected void onTabTranslate(float translate) {
        if (mFloatingDisplayView != null) {
            int topMargin = 0;
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFloatingDisplayView
                    .getLayoutParams();
            if (layoutParams != null && layoutParams.topMargin < 0) {
                topMargin = layoutParams.topMargin;
            }
            // A non-negative top margin leaves the floating view untranslated, with only a warning
            // logged.
            if (topMargin >= 0) {
                Log.w(TAG, "FloatingView must be topMargin < 0, topMargin=" + topMargin);
                return;
            }

            float mtranslationY = (translate - mTabMaxY) * (-topMargin) / mTabOverTranslation;
            mFloatingDisplayView.setTranslationY(mtranslationY);
        }
    }

    protected void onTabTranslateStateChanged(int state) {
    }

    /**
     * True when the translation lies within mTabOverTranslation of mTabMinY; with mTabMinY 0 and
     * mTabOverTranslation 200, 150 is true and 250 is false.
     */
    public boolean isTabAtTop() {
        return Math.abs(mMotionContainer.getTranslationY() - mTabMinY) < mTabOverTranslation;
    }

    /**
     * Layout params come from the argument, else from the view's own MarginLayoutParams, else from
     * a new MATCH_PARENT x WRAP_CONTENT set. In every case topMargin is overwritten with
     * -mFloatingViewTopHiddenSize, which onTabTranslate needs to be negative. Params passed in are
     * modified in place.
     */
    protected View setFloatingDisplayView(View contentview, ViewGroup.MarginLayoutParams layoutParams) {
        View temp = contentview;
        final int mTopMarginOffset = mFloatingViewTopHiddenSize;
        if (layoutParams == null) {
            ViewGroup.LayoutParams lp = temp.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                layoutParams = (ViewGroup.MarginLayoutParams) lp;
            }
        }
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = -mTopMarginOffset;
        } else {
            layoutParams.topMargin = -mTopMarginOffset;
            Log.i(TAG, "Adjust topMargin of floating view");
        }
        // The previous floating view, if any, is removed from mContainer before the new one is
        // added.
        mFloatingDisplayView = replaceView(mContainer, mFloatingDisplayView, temp, layoutParams);
        return mFloatingDisplayView;
    }

    protected View setFloatingDisplayView(int resource) {
        // Inflated without attaching, so replaceView adds it once with the chosen params.
        View contentview = ViewUtils.inflate(this, resource, mContainer, false);
        return setFloatingDisplayView(contentview, null);
    }

    /**
     * Unlike the floating view, the params are used as given, and null lets addView pick defaults.
     */
    protected View setFixedDisplayView(View contentview, ViewGroup.MarginLayoutParams layoutParams) {
        mFixedDisplayView = replaceView(mContainer, mFixedDisplayView, contentview, layoutParams);
        return mFixedDisplayView;
    }

    protected View setFixedDisplayView(int resource) {
        View contentview = ViewUtils.inflate(this, resource, mContainer, false);
        return setFixedDisplayView(contentview, null);
    }

    /**
     * Removes oldView if present and appends newView, with layoutParams when they are given. If
     * newView is null, only the removal happens and null is returned.
     */
    final protected View replaceView(ViewGroup parent, View oldView, View newView,
            ViewGroup.LayoutParams layoutParams) {
        if (oldView != null) {
            parent.removeView(oldView);
        }
        if (newView != null) {
            if (layoutParams != null) {
                parent.addView(newView, layoutParams);
            } else {
                parent.addView(newView);
            }
            // Keep the motion container and the fixed view above the added view
            mMotionContainer.bringToFront();
            // Reads mFixedDisplayView before the caller reassigns it, so during
            // setFixedDisplayView this is still the previous fixed view.
            if (mFixedDisplayView != null) {
                mFixedDisplayView.bringToFront();
            }
        }
        return newView;
    }

    /**
     * Returns 0 when the top placeholder is enabled, otherwise the placeholder height.
     */
    protected int getTabMinY() {
        return isTopPlaceholderEnabled() ? 0 : getTopPlaceholderHeight();
    }

    /**
     * Returns one third of the display's real height, so 1920 gives 640.
     */
    protected int getTabMaxY() {
        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
        return point.y / 3;
    }

    /**
     * Subtracts the tab layout's computeTabWidth() and mTabOverTranslation from height, then
     * scales by 2.5/3 only when densityDpi is exactly 400. For example, 1920 - 120 - 200 = 1600,
     * which at 400 dpi becomes 1333.
     */
    protected int computTabMaxY(int height) {
        int height2 = height - mTabController.getTabLayout().computeTabWidth();
        height2 -= mTabOverTranslation;
        Log.i(TAG, "computTabMaxY before : " + height2);
        if (400 == getResources().getDisplayMetrics().densityDpi) {
            height2 = (int) (height2 * 2.5 / 3.0);
        }
        Log.i(TAG, "computTabMaxY after : " + height2);
        return height2;
    }

    /**
     * Jumps straight to one bound with no animation.
     */
    protected void setMotionContainerPosition(boolean atTop) {
        mMotionContainer.setTranslationY(atTop ? mTabMinY : mTabMaxY);
    }

}
