/*
 * A horizontally scrolling tab strip: a FrameLayout wraps a LinearLayout, and each child of that
 * LinearLayout is a TabView around one ActionBar.Tab. Selection flows from a click or
 * LayoutTab.select into selectTab, which records selectedTab, marks the matching view as selected,
 * and posts a scroll runnable. It then calls the tab callbacks with a FragmentTransaction from the
 * TransactionProvider, and commits that transaction only if a callback filled it. onMeasure splits
 * the width across at most tabCount tabs and reports width changes to the layout listener. The
 * dispatch methods cast tabs to LayoutTab, so tabs must come from createTab.
 */
package miui.v5.widget;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.miui.selterix.R;

public class TabContainerLayout extends HorizontalScrollView implements
        View.OnClickListener {
    /**
     * Also used by LayoutTab as its log tag.
     */
    static final String TAG = TabContainerLayout.class.getName();
    /*
     * Strategy that measures a tab's width.
     */
    TabLayoutSpec widthStrategy;
    TabContainerListener tabLayoutListener = null;
    /**
     * Upper bound on how many tabs share the visible width; onMeasure divides by the smaller of
     * this and the child count.
     */
    int tabCount;
    final LinearLayout mTabLayout;
    /**
     * Last posted scroll runnable, kept so onAttachedToWindow can post it again and
     * onDetachedFromWindow can cancel it.
     */
    Runnable mTabSelector;
    final FrameLayout tabContainer;
    int tabIndex;
    private boolean mInteractive = true;
    private ActionBar.Tab selectedTab;
    private TransactionProvider transactionProvider;
    private TabContainerListener onLayoutListener;
    /**
     * Per-tab width from the last measure, or -1 when fewer than two tabs exist or the width mode
     * is UNSPECIFIED.
     */
    int tabWidth;

    public TabContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Passing null installs the default strategy.
        setWidthStrategy((TabLayoutSpec) null);
        // setTabCount throws if the configured count is not positive.
        setTabCount(SwipeConfig.getInstance(context).getMaxVisibleTabCount());
        FrameLayout container = new FrameLayout(context);
        LinearLayout tabStrip = new LinearLayout(context, null,
                R.attr.v5_tab_indicator_style);
        tabStrip.setMeasureWithLargestChildEnabled(true);
        tabStrip.setGravity(Gravity.CENTER);
        container.addView(tabStrip, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTabLayout = tabStrip;
        addView(container, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabContainer = container;
    }

    public TabContainerLayout(Context context) {
        this(context, null);
    }

    public TabContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Customize tab to show different style when selected or un-selected state.
     * 
     */
    public void attachTabStyler(TabBinder styler) {
        if (styler != null) {
            styler.attach(this);
        }
    }

    /**
     * Stop customizing the underlying tabs.
     */
    public void detachTabStyler(TabBinder styler) {
        if (styler != null) {
            styler.detach();
        }
    }

    public ViewGroup getTabContainer() {
        return tabContainer;
    }

    public void setInteractive(boolean interact) {
        this.mInteractive = interact;
    }

    public void setTabCount(int count) {
        // Zero would make onMeasure divide by zero, so non-positive counts are rejected.
        if (count <= 0) {
            throw new IllegalArgumentException("count > 0 is need! count="
                    + count);
        }
        // Layout is requested only when the value actually changes.
        if (tabCount != count) {
            tabCount = count;
            requestLayout();
        }
    }

    /*
     * Tab width is the available width divided by the visible tab count; the
     * height is fixed to computeTabWidth().
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Built from computeTabWidth but passed to super as the height spec, so the strip's height
        // is exactly that value.
        int widthSpec = MeasureSpec.makeMeasureSpec(computeTabWidth(),
                MeasureSpec.EXACTLY);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Fill the viewport only when the parent fixes the width.
        boolean fillViewport = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(fillViewport);
        int oldMeasuredWidth = tabWidth;
        int newMeasuredWidth = -1;
        int tabCount = mTabLayout.getChildCount();
        if (tabCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            // Example: width 1080, strip padding 0, 5 children, tabCount 4 gives min(5,4)=4, so
            // tabWidth = 1080/4 = 270.
            tabCount = Math.min(tabCount, this.tabCount);
            final int extraSpace = mTabLayout.getPaddingLeft()
                    + mTabLayout.getPaddingRight();
            newMeasuredWidth = (MeasureSpec.getSize(widthMeasureSpec) - extraSpace)
                    / tabCount;
        }

        // Listeners are notified only when the per-tab width changes, including a change to or
        // from -1.
        if (oldMeasuredWidth != newMeasuredWidth) {
            tabWidth = newMeasuredWidth;
            notifyLayoutChanged();
        }
        final int oldMeasuredHeight = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, widthSpec);
        final int newMeasuredHeight = getMeasuredWidth();
        // When the measured width changes, selecting the current tab again schedules a fresh
        // scroll and fires onTabReselected.
        if (oldMeasuredHeight != newMeasuredHeight) {
            selectTab(selectedTab);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // mTabSelector is never cleared after it runs, so the most recent selection scroll is
        // posted again on each attach.
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    public void onClick(View v) {
        TabView tabView = (TabView) v;
        final ActionBar.Tab tab = tabView.getTab();
        // select routes through selectTab, which already updates view states; the second pass
        // leaves the same states.
        tab.select();
        updateTabSelection(tab);
    }

    /**
     * Size taken from this view's background, or from the tab strip's when
     * this view has none.
     */
    public int computeTabWidth() {
        // Uses this view's background height, falls back to the tab strip's when that is not
        // positive, and never returns a negative value.
        int height = ViewUtils.getBackgroundHeight(this);
        if (height <= 0) {
            height = ViewUtils.getBackgroundHeight(mTabLayout);
        }
        return Math.max(0, height);
    }

    /**
     * Initialize tab layout's width
     * 
     * @param strategy if null a default strategy is used.
     */
    public void setWidthStrategy(TabLayoutSpec strategy) {
        if (strategy != null) {
            widthStrategy = strategy;
        } else {
            widthStrategy = new LocalVisibleOffsetCalculator();
        }

    }

    public LayoutTab createTab(ActionBar.TabListener callback) {
        return new LayoutTab(this, callback);
    }

    /**
     * Adds a tab at the end of the list.
     * 
     * @param tab The tab to add.
     * @param setSelected True if the added tab should become the selected tab.
     */
    public void addTab(ActionBar.Tab tab, boolean setSelected) {
        addTab(tab, -1, setSelected);
    }

    /**
     * Adds a tab at the given index.
     * 
     * @param tab The tab to add.
     * @param position The new position of the tab.
     * @param setSelected True if the added tab should become the selected tab.
     */
    public void addTab(ActionBar.Tab tab, int position, boolean setSelected) {
        TabView tabView = createTabView(tab);
        // Width 0 with weight 1 and height MATCH_PARENT gives each tab an equal share of the
        // strip. A position of -1 appends. The new tab's stored position is not set here.
        mTabLayout.addView(tabView, position,
                new LinearLayout.LayoutParams(0, -1, 1.0F));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void updateTab(int position) {
        // position is a child index; an index out of range yields null from getChildAt and is
        // ignored.
        TabView tabView = ((TabView) mTabLayout.getChildAt(position));
        if (tabView != null) {
            tabView.update();
        }
    }

    public void updateTabPositions() {
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            // Every child's tab is cast to LayoutTab, so every tab must come from createTab.
            TabView tabView = (TabView) mTabLayout.getChildAt(i);
            ((LayoutTab) tabView.getTab()).setPosition(i);
        }
    }

    /**
     * Remove a tab from the tab list.
     * 
     * @param tab The tab to remove.
     * @return True if the selected tab was removed
     */
    public boolean removeTab(ActionBar.Tab tab) {
        boolean wasSelected = false;
        // Only the selected reference is cleared; no unselect callback is sent. The remaining tabs
        // keep their old stored positions until updateTabPositions runs.
        if (selectedTab == tab && tab != null) {
            selectedTab = null;
            wasSelected = true;
        }
        mTabLayout.removeViewAt(indexOfTab(tab));
        return wasSelected;
    }

    public ActionBar.Tab getSelectedTab() {
        return selectedTab;
    }

    public void selectTabAt(int index) {
        selectTab(getTabAt(index));
    }

    public boolean selectTab(ActionBar.Tab tab) {
        boolean changed = false;
        ActionBar.Tab oldTab = updateSelection(tab);
        // updateSelection has already switched selectedTab, so callbacks that read getSelectedTab
        // see the new tab. Returns true only when the selection changed; with the same tab it
        // sends onTabReselected instead.
        if (tab == oldTab) {
            dispatchTabReselected(tab);
        } else {
            changed = true;
            dispatchTabUnselected(oldTab);
            dispatchTabSelected(tab);
        }
        return changed;
    }

    private ActionBar.Tab updateSelection(ActionBar.Tab tab) {
        ActionBar.Tab oldTab = selectedTab;
        final View v;
        if (tab == oldTab) {
            // Reselecting does not touch the selected states, and only looks up the existing view
            // so it can scroll to it again.
            v = mTabLayout.getChildAt(indexOfTab(tab));
        } else {
            selectedTab = tab;
            v = updateTabSelection(tab);
        }
        scheduleTabSelector(v);
        return oldTab;
    }

    public ActionBar.Tab getTabAt(int index) {
        TabView tabView = (TabView) mTabLayout.getChildAt(index);
        return tabView != null ? tabView.getTab() : null;
    }

    public int getTabCount() {
        return mTabLayout.getChildCount();
    }

    public int indexOfTab(ActionBar.Tab tab) {
        int count = mTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // Tabs are matched by identity, not equals.
            if (tab == ((TabView) mTabLayout.getChildAt(i)).getTab()) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedTabPosition() {
        return indexOfTab(selectedTab);
    }

    public int getTabWidth() {
        return tabWidth;
    }

    private void scheduleTabSelector(final View v) {
        // Cancels any pending scroll, so only the latest selection's runnable runs.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new TabScrollRunnable(this, v);
        post(mTabSelector);
    }

    private TabView createTabView(ActionBar.Tab tab) {
        TabView tabView = new TabView(this, getContext(), tab);
        tabView.setFocusable(true);
        tabView.setOnClickListener(this);
        return tabView;
    }

    private TabView updateTabSelection(ActionBar.Tab tab) {
        TabView selectedView = null;
        int count = mTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TabView child = (TabView) mTabLayout.getChildAt(i);
            // Exactly the matching view is selected and all others are cleared; returns null when
            // the tab is not in the strip.
            if (tab == child.getTab()) {
                child.setSelected(true);
                selectedView = child;
            } else {
                child.setSelected(false);
            }
        }
        return selectedView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mInteractive) {
            return super.dispatchTouchEvent(ev);
        } else {
            // While locked, touches are not consumed, so neither the tabs nor the scroll view
            // react.
            return false;
        }
    }

    int getTabPaddingLeft() {
        return mTabLayout.getPaddingLeft();
    }

    protected void notifyLayoutChanged() {
        if (onLayoutListener != null) {
            onLayoutListener.onTabContainerChanged(this);
        }
    }

    void setOnLayoutListener(TabContainerListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    public void setTransactionProvider(TransactionProvider manager) {
        this.transactionProvider = manager;
    }

    protected void dispatchTabUnselected(ActionBar.Tab tab) {
        if (tab != null) {
            ActionBar.TabListener listener = ((LayoutTab) tab).getCallback();
            if (listener != null) {
                // Without a provider the listener gets a null transaction. An empty transaction is
                // not committed.
                FragmentTransaction ft = transactionProvider != null ? transactionProvider
                        .beginTransaction() : null;
                listener.onTabUnselected(tab, ft);
                if (ft != null && !ft.isEmpty()) {
                    ft.commit();
                }
            }
        }
    }

    protected void dispatchTabSelected(ActionBar.Tab tab) {
        if (tab != null) {
            ActionBar.TabListener listener = ((LayoutTab) tab).getCallback();
            if (listener != null) {
                FragmentTransaction ft = transactionProvider != null ? transactionProvider
                        .beginTransaction() : null;
                listener.onTabSelected(tab, ft);
                if (ft != null && !ft.isEmpty()) {
                    ft.commit();
                }
            }
            // Uses the tab's stored position; while it is still -1, getChildAt returns null and no
            // accessibility event is sent.
            View v = mTabLayout.getChildAt(tab.getPosition());
            if (v != null) {
                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
            }
        }
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(View child,
            AccessibilityEvent event) {
        // tabContainer is the only direct child, so clicks bubbling up from any tab are dropped
        // here while other event types pass.
        if (child == tabContainer
                && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            // Skip sending view-clicked event from mTabLayout
            return false;
        }
        return super.onRequestSendAccessibilityEvent(child, event);
    }

    protected void dispatchTabReselected(ActionBar.Tab tab) {
        if (tab != null) {
            ActionBar.TabListener listener = ((LayoutTab) tab).getCallback();
            if (listener != null) {
                // Same transaction handling as for select and unselect, so reselect callbacks can
                // also change fragments.
                FragmentTransaction ft = transactionProvider != null ? transactionProvider
                        .beginTransaction() : null;
                listener.onTabReselected(tab, ft);
                if (ft != null && !ft.isEmpty()) {
                    ft.commit();
                }
            }
        }
    }
}
