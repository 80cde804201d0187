/*
 * Tabbed form of MenuBarActivity. Its content is a layout that holds a tab container and a
 * CooperativeViewPager, both driven by a TabViewPagerController. onCreate builds the controller
 * and a CompositePageChangeListener. Listeners are added to it in this order: subclass listeners
 * from onConfigureMovable, page scroll effects, a page change tracker and the selection listener.
 * Menu and bottom bar decisions go to the fragment of the current page, or of pendingPosition
 * while tabMode is 1, which acts as TabPageCallbacks and ScrollChecker. An active action mode
 * locks the pager.
 */
package miui.v5.bridge;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.miui.selterix.R;

import miui.util.AttrUtils;
import normerio.miui.v5.view.MiuiActionMode;
import miui.v5.cache.DebugLog;
import miui.v5.cache.ValueCache;
import miui.v5.view.ViewPager;
import miui.v5.view.ViewPagerListener;
import miui.v5.widget.CompositePageChangeListener;
import miui.v5.widget.CooperativeViewPager;
import miui.v5.widget.EffectProvider;
import miui.v5.widget.PageChangeTracker;
import miui.v5.widget.PageScrollEffects;
import miui.v5.widget.PagerScrollListener;
import miui.v5.widget.PagerVisibilityListener;
import miui.v5.widget.Stretchable;
import miui.v5.widget.TabContainerLayout;
import miui.v5.widget.TabIndicatorView;
import miui.v5.widget.TabViewPagerController;

public class MiuiTabActivity extends MenuBarActivity {
    /**
     * Turns on the log in onPagerScrolled; false by default.
     */
    private static boolean DEBUG = false;
    private TabContainerLayout tabContainer;
    private CooperativeViewPager viewPager;
    protected TabViewPagerController tabPagerAdapter;
    protected ViewGroup mContainer;
    /**
     * Built from a ViewFactory and handed to PageScrollEffects; emptied in onFragmentsChanged.
     */
    private final DebugLog<Stretchable, Integer> pageCache;
    private final PagerScrollListener pageScrollListener;
    private final PagerVisibilityListener tabSelectListener;
    /**
     * create(position) yields the ScrollChecker for a page; emptied together with pageCache in
     * onFragmentsChanged.
     */
    private final ValueCache<ScrollChecker, Integer> tabCache;
    private ViewPagerListener pagerListener;
    private ActionBar.TabListener tabListener;
    private View indicatorShadow;
    /**
     * Page used in place of the pager's current item while tabMode is 1; -1 means none.
     */
    int pendingPosition;
    /**
     * When 1, updateBottomBarState does nothing and pendingPosition may stand in for the current
     * item; starts at 0.
     */
    int tabMode;

    /**
     * onCreate looks up tab_container, view_pager and v5_tab_indicator_shadow in whatever layout
     * this returns.
     */
    protected int getLayoutId() {
        return R.layout.v5_tab_activity;
    }

    /**
     * Caches and listeners are created here so they can be final and already exist when onCreate
     * wires them together.
     */
    public MiuiTabActivity() {
        this.pendingPosition = -1;
        this.tabMode = 0;
        this.pageCache = DebugLog.create(new ViewFactory(this));
        this.pageScrollListener = new PageScrollForwarder(this);
        this.tabSelectListener = new PagerLockListener(this);
        this.tabCache = DebugLog.create(new FragmentCheckerFactory(this));
        this.pagerListener = new PageSelectionListener(this);
        this.tabListener = new TabSelectionListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it builds the content container that inflateContent fills and the menu
        // bar that later callbacks use.
        super.onCreate(savedInstanceState);
        this.mContainer = (ViewGroup) inflateContent(getLayoutId());
        this.tabContainer = (TabContainerLayout) this.mContainer.findViewById(R.id.tab_container);
        this.viewPager = (CooperativeViewPager) this.mContainer.findViewById(R.id.view_pager);
        this.indicatorShadow = this.mContainer.findViewById(R.id.v5_tab_indicator_shadow);
        // Runs after viewPager is found, because it changes the pager's top margin.
        initTabIndicatorMargin();
        TabIndicatorView tabIndicatorView = new TabIndicatorView(this, R.attr.v5_tab_indicator_arrow_style);
        this.tabPagerAdapter = new TabViewPagerController(this, this.tabContainer, this.viewPager, tabIndicatorView);
        this.tabPagerAdapter.setViewPagerListener(this.tabSelectListener);
        this.tabPagerAdapter.setTabListener(this.tabListener);
        CompositePageChangeListener listenerGroup = new CompositePageChangeListener();
        // Subclasses add their listeners here, before the built-in ones.
        onConfigureMovable(listenerGroup);
        listenerGroup.addListener(PageScrollEffects.attachEffect(this.viewPager, this.pageCache));
        listenerGroup.addListener(new PageChangeTracker(this.viewPager, this.pageScrollListener));
        listenerGroup.addListener(this.pagerListener);
        this.tabPagerAdapter.setPageChangeListener(listenerGroup);
    }

    protected void onConfigureMovable(CompositePageChangeListener listenerGroup) {
    }

    /**
     * Returns the page effect only when the fragment at that position implements EffectProvider;
     * otherwise null.
     */
    protected Stretchable getTabCallbacks(int position) {
        Fragment fragment = this.tabPagerAdapter.getFragment(position);
        if (fragment instanceof EffectProvider) {
            return ((EffectProvider) fragment).getEffect();
        }
        return null;
    }

    /**
     * Only pages whose fragment is a TabPageCallbacks and reports isMovable take part. When either
     * side of the swipe is movable, the menu view gets the ratio and both flags; when neither is,
     * nothing is forwarded. Nothing happens before the menu bar exists.
     */
    protected void onPagerScrolled(ViewPager pager, int fromPosition, int toPosition, float ratio) {
        if (this.menuBar != null) {
            boolean lastMovable = false;
            Fragment fromFragment = this.tabPagerAdapter.getFragment(fromPosition);
            if (fromFragment instanceof TabPageCallbacks) {
                lastMovable = ((TabPageCallbacks) fromFragment).isMovable();
            }
            boolean currentMovable = false;
            Fragment toFragment = this.tabPagerAdapter.getFragment(toPosition);
            if (toFragment instanceof TabPageCallbacks) {
                currentMovable = ((TabPageCallbacks) toFragment).isMovable();
            }
            if (DEBUG) {
                Log.d("MiuiTabActivity", "onViewPagerScroll from " + lastMovable + " to " + currentMovable + " percent " + ratio);
            }
            if (lastMovable || currentMovable) {
                if (lastMovable && this.tabCache.create(fromPosition).canScrollDown()) {
                }
                if (currentMovable && this.tabCache.create(toPosition).canScrollDown()) {
                }
                this.menuBar.getMenuView().onPageScroll(ratio, lastMovable, currentMovable);
            }
        }
    }

    protected void onPagerSettled(ViewPager pager, int state, int position) {
    }

    /**
     * Empties both caches when the fragments change. A true lastClosed also disables the menu bar.
     */
    protected void onFragmentsChanged(boolean lastClosed) {
        this.pageCache.clear();
        this.tabCache.clear();
        if (lastClosed) {
            setMenuBarEnabled(false);
        }
    }

    protected void setMenuBarEnabled(boolean enabled) {
        if (this.menuBar != null) {
            this.menuBar.setEnabled(enabled);
        }
    }

    /**
     * Replaces the base margin check: the current page decides, and with no TabPageCallbacks page
     * the bar counts as not shown.
     */
    @Override
    protected boolean isBottomBarShown() {
        boolean bottomMovable = false;
        TabPageCallbacks callbacks = getPageCallbacks();
        if (callbacks != null) {
            bottomMovable = callbacks.isBottomBarShown();
        }
        return bottomMovable;
    }

    /**
     * Leaves the content margins untouched. The value only feeds updateBottomBarState, so
     * updateBottomPlaceholder still drives the bar.
     */
    @Override
    public void setBottomPlaceholderEnabled(boolean enabled) {
        updateBottomBarState(enabled);
    }

    @Override
    protected void updateBottomBarState(boolean visible) {
        // While tabMode is 1, the bar keeps whatever visibility it already had.
        if (this.tabMode != 1) {
            super.updateBottomBarState(visible);
        }
    }

    /**
     * Null until onCreate has built the controller. For example, tabMode 1 with pendingPosition 2
     * picks page 2 even if the pager still shows page 0; otherwise the pager's current item is
     * used.
     */
    @Override
    protected TabPageCallbacks getPageCallbacks() {
        if (this.tabPagerAdapter == null) {
            return null;
        }
        int currentItem;
        if (this.tabMode == 1 && this.pendingPosition != -1) {
            currentItem = this.pendingPosition;
        } else {
            currentItem = this.viewPager.getCurrentItem();
        }
        Fragment fragment = this.tabPagerAdapter.getFragment(currentItem);
        if (fragment instanceof TabPageCallbacks) {
            return (TabPageCallbacks) fragment;
        }
        return null;
    }

    @Override
    public void onActionModeFinished(MiuiActionMode overlay) {
        this.tabPagerAdapter.setLocked(false);
        super.onActionModeFinished(overlay);
    }

    @Override
    public void onActionModeStarted(MiuiActionMode overlay) {
        // The pager stays locked for as long as the action mode runs and is unlocked when it
        // finishes.
        this.tabPagerAdapter.setLocked(true);
        super.onActionModeStarted(overlay);
    }

    /**
     * Pushes the pager down by the indicator placeholder's height when the theme defines one;
     * without the drawable, the layout's own margin stays.
     */
    private void initTabIndicatorMargin() {
        Drawable placeHolder = AttrUtils.getAttrDrawable(this, R.attr.v5_tab_indicator_placeholder);
        if (placeHolder != null) {
            ((ViewGroup.MarginLayoutParams) this.viewPager.getLayoutParams()).topMargin = placeHolder.getIntrinsicHeight();
            this.viewPager.requestLayout();
        }
    }

    /**
     * Picks the page the same way as getPageCallbacks and returns the tabCache entry for it, so
     * updateBottomBarState reads that page's scroll state.
     */
    @Override
    protected ScrollChecker getCurrentMenuState() {
        if (this.tabPagerAdapter == null) {
            return null;
        }
        int currentItem;
        if (this.tabMode == 1 && this.pendingPosition != -1) {
            currentItem = this.pendingPosition;
        } else {
            currentItem = this.viewPager.getCurrentItem();
        }
        return this.tabCache.create(currentItem);
    }
}
