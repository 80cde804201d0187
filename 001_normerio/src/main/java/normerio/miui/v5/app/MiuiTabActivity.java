/*
 * Hosts a tab strip and a CooperativeViewPager wired together by TabViewPagerController. The
 * activity tracks the pager's scroll state and the page last selected, and while the user drags,
 * that selected page stands for "current" in the menu bar, border, placeholder and layout observer
 * decisions. Page scroll progress drives the menu view when either neighbouring page uses a menu
 * bar. Factories keyed by position build per-page effects and observers and are cleared whenever
 * the adapter changes. Tab switching is locked while an action mode is active.
 */
package normerio.miui.v5.app;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import miui.v5.cache.DebugLog;
import miui.v5.util.Factory;
import miui.v5.view.ViewPager;
import miui.v5.view.ViewPagerListener;
import miui.v5.widget.CompositePageChangeListener;
import miui.v5.widget.CooperativeViewPager;
import miui.v5.widget.PageChangeTracker;
import miui.v5.widget.PagerScrollListener;
import miui.v5.widget.PagerVisibilityListener;
import miui.v5.widget.TabContainerLayout;
import miui.v5.widget.TabIndicatorView;
import miui.v5.widget.TabViewPagerController;
import normerio.miui.util.UiUtils;
import normerio.miui.v5.view.MiuiActionMode;
import normerio.miui.v5.widget.PageScrollEffect;

public class MiuiTabActivity extends MiuiActivity {

    private static final String TAG = "MiuiTabActivity";

    /**
     * Guards the debug log in onViewPagerScroll.
     */
    private static boolean DBG = false;

    protected TabViewPagerController mTabController;

    private TabContainerLayout mTabContainer;

    protected ViewGroup mContainer;

    private CooperativeViewPager mViewPager;

    /**
     * Position of the last selected tab or page, -1 before any selection; while dragging it takes
     * precedence over the pager's current item.
     */
    private int mScrollPageItem = -1;

    /**
     * Last state reported through onPageScrollStateChanged.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    private View mTabIndicatorShadow;

    protected int getLayoutId() {
        return R.layout.miui_tab_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout from getLayoutId must contain miui_tab_layout and miui_view_pager; the bottom
        // shadow is optional and null-checked.
        mContainer = (ViewGroup) setMiuiContentView(getLayoutId());
        mTabContainer = (TabContainerLayout) mContainer.findViewById(R.id.miui_tab_layout);
        mViewPager = (CooperativeViewPager) mContainer.findViewById(R.id.miui_view_pager);
        mTabIndicatorShadow = mContainer.findViewById(R.id.miui_shadow_bottom);
        // Runs before the controller is built; it adjusts the pager's top margin.
        initTabPlaceholder();
        TabIndicatorView tabIndicator = new TabIndicatorView(this, 2130772234);
        mTabController = new TabViewPagerController(this, mTabContainer, mViewPager, tabIndicator);
        mTabController.setViewPagerListener(mAdapterChangedListener);
        mTabController.setTabListener(mTabListener);
        // Subclass listeners are registered first, then the page-change tracker, then
        // mOnPageScrollListener.
        CompositePageChangeListener listeners = new CompositePageChangeListener();
        addViewPagerListeners(listeners);
        listeners.addListener(new PageChangeTracker(mViewPager, mPageScrollListener));
        listeners.addListener(mOnPageScrollListener);
        mTabController.setPageChangeListener(listeners);
    }

    protected void addViewPagerListeners(CompositePageChangeListener listeners) {
        // no-op
    }

    /**
     * Only fragments implementing PageScrollEffect.Creator provide an effect; other positions give
     * null.
     */
    protected PageScrollEffect createPageScrollEffect(int position) {
        Fragment fragment = mTabController.getFragment(position);
        if (fragment instanceof PageScrollEffect.Creator) {
            return ((PageScrollEffect.Creator) fragment).createPageScrollEffect();
        }
        return null;
    }

    private final PagerScrollListener mPageScrollListener = new PagerScrollListener() {

        @Override
        public void onPageScrolled(ViewPager pager, int from, int to, float percent) {
            onViewPagerScroll(pager, from, to, percent);
        }

        @Override
        public void onPageChanged(ViewPager pager, int from, int to) {
            onViewPagerReset(pager, from, to);
        }

    };

    private float mScrollPercent;

    /**
     * Does nothing without a menu bar. Otherwise each of the two pages counts as having a menu bar
     * only if it is a MiuiViewPagerItem reporting isMenuBarEnabled. The menu view gets the scroll
     * percent when at least one does, so scrolling between two pages without menu bars never
     * touches it.
     */
    protected void onViewPagerScroll(ViewPager pager, int from, int to, float percent) {
        if (mMenuBar != null) {
            boolean fromHasMenuBar = false;
            boolean toHasMenuBar = false;
            final Fragment fromFragment = mTabController.getFragment(from);
            if (fromFragment instanceof MiuiViewPagerItem) {
                fromHasMenuBar = ((MiuiViewPagerItem) fromFragment).isMenuBarEnabled();
            }
            final Fragment toFragment = mTabController.getFragment(to);
            if (toFragment instanceof MiuiViewPagerItem) {
                toHasMenuBar = ((MiuiViewPagerItem) toFragment).isMenuBarEnabled();
            }
            if (DBG)
                Log.d(TAG, "onViewPagerScroll from " + fromHasMenuBar + " to " + toHasMenuBar
                        + " percent " + percent);
            if (fromHasMenuBar || toHasMenuBar) {
                if (fromHasMenuBar && mLayoutObserverFactory.create(from).isContentFilled()) {
                }
                if (toHasMenuBar && mLayoutObserverFactory.create(to).isContentFilled()) {
                }
                mMenuBar.getMenuView().onPageScroll(percent, fromHasMenuBar, toHasMenuBar);
            }

        }
    }

    protected void onViewPagerReset(ViewPager pager, int from, int to) {
    }

    private final PagerVisibilityListener mAdapterChangedListener = new PagerVisibilityListener() {

        @Override
        public void onPageVisibilityChanged(ViewPager pager, boolean selectedChanged) {
            onViewPagerAdapterChanged(selectedChanged);
        }

    };

    /**
     * Reopens the menu bar without animation only when the selected page changed.
     */
    protected void onViewPagerAdapterChanged(boolean selectedChanged) {
        // Page effects and layout observers are cached by position, which may now refer to other
        // fragments.
        mPageEffectFactory.clear();
        mLayoutObserverFactory.clear();
        if (selectedChanged)
            updateMenuBar(false);
    }

    private final DebugLog<PageScrollEffect, Integer> mPageEffectFactory = DebugLog.create(
            new Factory<PageScrollEffect, Integer>() {

                @Override
                public PageScrollEffect create(Integer from) {
                    return from == null ? null : createPageScrollEffect(from);
                }

            });

    /**
     * Builds the layout observer for a position from its MiuiViewPagerItem fragment; other
     * fragments give null.
     */
    private final DebugLog<LayoutObserver, Integer> mLayoutObserverFactory = DebugLog.create(
            new Factory<LayoutObserver, Integer>() {

                @Override
                public LayoutObserver create(Integer from) {
                    Fragment fragment = mTabController.getFragment(from);
                    if (fragment instanceof MiuiViewPagerItem) {
                        return ((MiuiViewPagerItem) fragment).createLayoutObserver();
                    }
                    return null;
                }

            });

    /**
     * Opens the menu bar when one exists, passing animate through.
     */
    protected void updateMenuBar(boolean animate) {
        if (mMenuBar != null) {
            mMenuBar.open(animate);
        }
    }

    /**
     * Decided per page: the current pager item's own setting, or false when there is no such item.
     */
    @Override
    protected boolean isBottomPlaceholderEnabled() {
        final MiuiViewPagerItem fragment = getCurrentPagerItem();
        return fragment != null ? fragment.isBottomPlaceholderEnabled() : false;
    }

    /**
     * The flag is not stored; it only updates the content border.
     */
    @Override
    public void setBottomPlaceholderEnabled(boolean enabled) {
        updateContentBorder(enabled);
    }

    @Override
    protected void updateContentBorder(boolean enabled) {
        // Border updates are dropped while the pager is being dragged; onPageSelected refreshes
        // the border once a page is chosen.
        if (mScrollState != ViewPager.SCROLL_STATE_DRAGGING)
            super.updateContentBorder(enabled);

    }

    public void setTabIndicatorShadowEnabled(boolean enabled) {
        if (mTabIndicatorShadow != null) {
            mTabIndicatorShadow.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * While dragging with a known selection, this returns the selected page rather than
     * getCurrentItem(). For example, dragging toward page 2 from page 1 yields page 2. It returns
     * null before onCreate builds the controller.
     */
    @Override
    protected MiuiViewPagerItem getCurrentPagerItem() {
        final TabViewPagerController controller = mTabController;
        if (controller != null) {
            int pos = mScrollState == ViewPager.SCROLL_STATE_DRAGGING && mScrollPageItem != -1 ?
                    mScrollPageItem : mViewPager.getCurrentItem();
            final Fragment fragment = controller.getFragment(pos);
            return fragment instanceof MiuiViewPagerItem ? (MiuiViewPagerItem) fragment : null;
        }
        return null;
    }

    public TabViewPagerController getTabController() {
        return mTabController;
    }

    @Override
    public void onActionModeFinished(MiuiActionMode mode) {
        // Unlocks tab switching when the action mode ends; onActionModeStarted locks it.
        mTabController.setLocked(false);
        super.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(MiuiActionMode mode) {
        mTabController.setLocked(true);
        super.onActionModeStarted(mode);
    }

    /**
     * Uses the placeholder drawable's intrinsic height as the pager's top margin; the pager's
     * params must be MarginLayoutParams.
     */
    private void initTabPlaceholder() {
        Drawable placeholder = UiUtils.getDrawable(this, R.attr.miui_tab_placeholder);
        if (placeholder != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            layoutParams.topMargin = placeholder.getIntrinsicHeight();
            mViewPager.requestLayout();
        }
    }

    private final ActionBar.TabListener mTabListener = new ActionBar.TabListener() {

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Records the new tab position, then animates the menu bar open if either the previous
            // or the newly selected page enables it.
            int oldScrollPageItem = mScrollPageItem;
            mScrollPageItem = tab.getPosition();
            boolean fromHasMenuBar, toHasMenuBar;
            fromHasMenuBar = toHasMenuBar = false;
            Fragment fragment = mTabController.getFragment(oldScrollPageItem);
            if (fragment instanceof MiuiViewPagerItem) {
                fromHasMenuBar = ((MiuiViewPagerItem) fragment).isMenuBarEnabled();
            }
            fragment = mTabController.getFragment(mScrollPageItem);
            if (fragment instanceof MiuiViewPagerItem) {
                toHasMenuBar = ((MiuiViewPagerItem) fragment).isMenuBarEnabled();
            }
            if (fromHasMenuBar || toHasMenuBar)
                updateMenuBar(true);
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

    };

    private ViewPagerListener mOnPageScrollListener = new ViewPagerListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The border is updated before mScrollPageItem records the new position, and the menu
            // bar is then reopened without animation.
            updateContentBorder();
            mScrollPageItem = position;
            updateMenuBar(false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Read by updateContentBorder, getCurrentPagerItem and getLayoutObserver to tell a
            // drag apart.
            mScrollState = state;
        }
    };

    /**
     * Picks the position the same way as getCurrentPagerItem and asks the observer factory for it;
     * it returns null before the controller exists.
     */
    @Override
    protected LayoutObserver getLayoutObserver() {
        if (mTabController == null) {
            return null;
        }
        int pos = mScrollState == ViewPager.SCROLL_STATE_DRAGGING && mScrollPageItem != -1 ?
                mScrollPageItem : mViewPager.getCurrentItem();
        return mLayoutObserverFactory.create(pos);
    }

}
