/*
 * Horizontally scrolling tab strip whose TabView children sit in a LinearLayout inside a
 * FrameLayout, with the current tab kept by identity in selectedTab. selectTab (also reached
 * through selectTabAt and onMeasure) swaps the selection and marks only the matching view
 * selected. It then posts a scroll runnable toward that view and calls the tab's listener through
 * its TabWrapper, committing the optional fragment transaction only when it is non-empty.
 * onMeasure splits the width evenly over at most tabCount tabs and tells a listener when that
 * width changes. Tabs must be TabWrapper instances, since the dispatch methods cast them.
 */
package normerio.miui.v5.widget;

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

public class TabContainerLayout extends HorizontalScrollView implements View.OnClickListener {

    static final String TAG = TabContainerLayout.class.getName();

    final LinearLayout mTabLayout;
    final FrameLayout tabContentContainer;
    /**
     * Keeps the last posted scroll runnable so it can be cancelled on detach, re-posted on attach,
     * and replaced by a newer selection.
     */
    Runnable mTabSelector;

    /**
     * Largest number of tabs that share the width in onMeasure; setTabCount keeps it positive.
     */
    int tabCount;
    /**
     * Per-tab width from the last measure, or -1 with fewer than two tabs or an UNSPECIFIED width.
     */
    int tabWidth;

    private ActionBar.Tab selectedTab;
    private boolean mInteractive = true;
    private TabLayoutListener tabsChangeListener;
    /**
     * When null, listeners receive a null FragmentTransaction.
     */
    private TransactionSource fragmentManager;

    TabPresenter tabPresenter;
    TabCallback tabCallback = null;

    int pendingTabIndex;

    public TabContainerLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public TabContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 使用HorizontalScrollView包裹
        setHorizontalScrollBarEnabled(false);

        // Passing null installs DefaultTabPresenter, so tabPresenter is set from construction on.
        setTabPresenter(null);
        TabLayoutConfig customToolBar = TabLayoutConfig.get(context);
        setTabCount(customToolBar.getVisibleTabCount());

        // 添加View
        FrameLayout layout = new FrameLayout(context);

        LinearLayout tabLayout = new LinearLayout(context, null, 2130772223);
        // Gives every weighted tab at least the size of the largest one.
        tabLayout.setMeasureWithLargestChildEnabled(true);
        tabLayout.setGravity(Gravity.CENTER);
        layout.addView(tabLayout, new FrameLayout.LayoutParams(-1, -1));

        mTabLayout = tabLayout;
        // The FrameLayout is the scroll view's single child, which HorizontalScrollView requires.
        addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tabContentContainer = layout;
    }

    public void attachTabView(TabViewHolder holder) {
        if (holder != null) {
            holder.attach(this);
        }
    }

    public void detachTabView(TabViewHolder holder) {
        if (holder != null) {
            holder.detach();
        }
    }

    public ViewGroup getTabContentContainer() {
        return tabContentContainer;
    }

    public void setInteractive(boolean inInteractive) {
        mInteractive = inInteractive;
    }

    public void setTabCount(int count) {
        // Zero is refused because onMeasure divides the width by min(childCount, tabCount).
        if (count <= 0) {
            throw new IllegalArgumentException("count > 0 is need! count="
                    + count);
        }

        if (tabCount != count) {
            tabCount = count;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's height spec is replaced by an EXACTLY spec of getAvailableTabWidth().
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                getAvailableTabWidth(),
                MeasureSpec.EXACTLY);

        // 仅在宽度为EXACTLY时拉伸填充
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean treeExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(treeExpanded);
        final int oldWidth = tabWidth;

        int childCount = mTabLayout.getChildCount();
        // The width is split only with two or more tabs and a bounded width.
        if (childCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            compare:
            {
                final int maxTabs = Math.min(childCount, tabCount);
                final int extraWidth = mTabLayout.getPaddingLeft() + mTabLayout.getPaddingRight();
                final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - extraWidth;
                // Example: a 1080 px spec, 24 px of padding, 5 tabs and tabCount 4 give (1080 -
                // 24) / 4 = 264 px; integer division drops any remainder.
                tabWidth = widthSize / maxTabs;
            }
        } else {
            tabWidth = -1;
        }

        if (tabWidth != oldWidth) {
            // Fires before super.onMeasure measures the children.
            notifyTabWidthChanged();
        }

        int oldMeasuredWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newMeasuredWidth = getMeasuredWidth();

        // Selecting the unchanged tab again re-posts the scroll for the new size and reaches
        // dispatchReselected, not the select callbacks.
        if (oldMeasuredWidth != newMeasuredWidth) {
            selectTab(selectedTab);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            // The field keeps the runnable after removal so onAttachedToWindow can post it again.
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    public void onClick(View v) {
        TabView clickedTabView = (TabView) v;
        final ActionBar.Tab tab = clickedTabView.getTab();
        // selectTabView only updates view states; it changes neither selectedTab nor calls any
        // listener.
        tab.select();
        selectTabView(tab);
    }

    public int getAvailableTabWidth() {
        // Uses ViewInflater's layout height for this view, falls back to mTabLayout's when that is
        // not positive, and never returns less than 0.
        int tabWidth = ViewInflater.getLayoutHeight(this);

        if (tabWidth <= 0) {
            tabWidth = ViewInflater.getLayoutHeight(mTabLayout);
        }

        return Math.max(0, tabWidth);
    }

    public void setTabPresenter(TabPresenter tabPresenter) {
        if (tabPresenter != null) {
            this.tabPresenter = tabPresenter;
        } else {
            this.tabPresenter = new DefaultTabPresenter();
        }
    }

    public TabWrapper createTabWrapper(ActionBar.TabListener callback) {
        return new TabWrapper(this, callback);
    }

    public void addTab(ActionBar.Tab tab, boolean setSelected) {
        addTab(tab, -1, setSelected);
    }

    /**
     * @param tab
     * @param slot index in the tab layout, -1 appends
     * @param setSelected
     */
    public void addTab(ActionBar.Tab tab, int slot, boolean setSelected) {
        TabView tabView = createTabView(tab);
        // Zero width with weight 1 makes the tabs share the row equally.
        mTabLayout.addView(tabView, slot, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void updateTabAt(int position) {
        TabView tabView = (TabView) mTabLayout.getChildAt(position);

        if (tabView != null) {
            tabView.update();
        }
    }

    public void updateTabPositions() {
        int childCount;
        int i = 0;
        // dispatchSelected finds a tab's view by tab.getPosition(), so these numbers must match
        // the child order.
        for (childCount = mTabLayout.getChildCount(); i < childCount; i++) {
            TabView v = (TabView) mTabLayout.getChildAt(i);
            ((TabWrapper) v.getTab()).setPosition(i);
        }
    }

    public boolean removeTab(ActionBar.Tab tab) {
        boolean removedCurrent = false;
        // Clearing selectedTab means the next selectTab of any tab takes the select path; the
        // removed tab gets no unselect callback.
        if (selectedTab == tab && tab != null) {
            selectedTab = null;
            removedCurrent = true;
        }
        mTabLayout.removeViewAt(indexOfTab(tab));

        return removedCurrent;
    }

    public ActionBar.Tab getSelectedTab() {
        return selectedTab;
    }

    public void selectTabAt(int position) {
        // A position with no child gives null; selectTab then clears selectedTab and, if a tab was
        // selected, sends that tab its unselect callback.
        selectTab(getTabAt(position));
    }

    public boolean selectTab(ActionBar.Tab tab) {
        boolean selected = true;
        ActionBar.Tab unSelectedTab = swapSelectedTab(tab);

        // For the same tab it returns false and sends only the reselect callback; otherwise the
        // old tab is unselected before the new one is selected.
        if (tab == unSelectedTab) {
            selected = false;
            dispatchReselected(tab);
        } else {
            dispatchUnselected(unSelectedTab);
            dispatchSelected(tab);
        }

        return selected;
    }

    private ActionBar.Tab swapSelectedTab(ActionBar.Tab tab) {
        ActionBar.Tab unSelectedTab = this.selectedTab;
        View selectedTabContent = null;
        if (tab == unSelectedTab) {
            // Reselecting leaves view states alone and only looks up the view to scroll to.
            selectedTabContent = mTabLayout.getChildAt(indexOfTab(tab));
        } else {
            this.selectedTab = tab;
            selectedTabContent = selectTabView(tab);
        }

        scheduleTabScroll(selectedTabContent);
        return unSelectedTab;
    }

    public ActionBar.Tab getTabAt(int pos) {
        TabView tabView = (TabView) mTabLayout.getChildAt(pos);

        if (tabView != null)
            return tabView.getTab();
        else
            return null;
    }

    public int getTabCount() {
        return mTabLayout.getChildCount();
    }

    public int indexOfTab(ActionBar.Tab tab) {
        final int count = mTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TabView tabView = (TabView) mTabLayout.getChildAt(i);
            if (tab == tabView.getTab()) {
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

    private void scheduleTabScroll(View tabContent) {
        // post tab content scroll
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        // Any pending runnable is removed first, so only the latest selection's scroll runs.
        mTabSelector = new TabScrollRunnable(this, tabContent);
        post(mTabSelector);
    }

    private TabView createTabView(ActionBar.Tab tab) {
        TabView tabView = new TabView(this, getContext(), tab);

        tabView.setFocusable(true);
        tabView.setOnClickListener(this);

        return tabView;
    }

    private TabView selectTabView(ActionBar.Tab tab) {
        TabView selectedTabView = null;
        int size = mTabLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            // Every child is visited, so at most the matching view ends up selected; a tab not in
            // the strip leaves none selected and yields null.
            TabView tv = (TabView) mTabLayout.getChildAt(i);
            if (tab == tv.getTab()) {
                tv.setSelected(true);
                selectedTabView = tv;
            } else {
                tv.setSelected(false);
            }
        }

        return selectedTabView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While not interactive, touches are dropped before reaching the scroller or any tab.
        return !mInteractive ? false : super.dispatchTouchEvent(ev);
    }

    int getTabLayoutPaddingLeft() {
        return mTabLayout.getPaddingLeft();
    }

    protected void notifyTabWidthChanged() {
        if (tabsChangeListener != null) {
            tabsChangeListener.onTabWidthChanged(this);
        }
    }

    void setTabLayoutListener(TabLayoutListener listener) {
        tabsChangeListener = listener;
    }

    public void setTransactionSource(TransactionSource manager) {
        fragmentManager = manager;
    }

    protected void dispatchUnselected(ActionBar.Tab tab) {
        if (tab != null) {
            final ActionBar.TabListener callback = ((TabWrapper) tab)
                    .getCallback();
            if (callback != null) {
                // A transaction is begun only when a source is set, and it is committed only if
                // the listener added operations.
                FragmentTransaction ft = fragmentManager != null ? fragmentManager
                        .beginTransaction() : null;
                callback.onTabUnselected(tab, ft);
                if (ft != null && !ft.isEmpty())
                    ft.commit();
            }
        }
    }

    protected void dispatchSelected(ActionBar.Tab tab) {
        if (tab != null) {
            final ActionBar.TabListener callback = ((TabWrapper) tab)
                    .getCallback();
            if (callback != null) {
                FragmentTransaction ft = fragmentManager != null ? fragmentManager
                        .beginTransaction() : null;
                callback.onTabSelected(tab, ft);
                if (ft != null && !ft.isEmpty())
                    ft.commit();
            }

            // The accessibility event goes to the child at tab.getPosition() and is sent even when
            // the tab has no listener.
            int selectedIndex = tab.getPosition();
            View tabView = mTabLayout.getChildAt(selectedIndex);
            if (tabView != null) {
                tabView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
            }
        }
    }

    protected void dispatchReselected(ActionBar.Tab tab) {
        if (tab != null) {
            final ActionBar.TabListener callback = ((TabWrapper) tab)
                    .getCallback();
            if (callback != null) {
                FragmentTransaction ft = fragmentManager != null ? fragmentManager
                        .beginTransaction() : null;
                callback.onTabReselected(tab, ft);
                if (ft != null && !ft.isEmpty())
                    ft.commit();
            }
        }
    }

    // 忽略mTabLayout自身发出的点击事件
    @Override
    public boolean onRequestSendAccessibilityEvent(View child,
                                                   AccessibilityEvent event) {
        boolean result = false;
        // Events from other children pass through; from tabContentContainer, every type except
        // TYPE_VIEW_CLICKED passes.
        if (child != tabContentContainer) {
            result = super.onRequestSendAccessibilityEvent(child, event);
        } else if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_CLICKED) {
            result = super.onRequestSendAccessibilityEvent(child, event);
        }

        return result;
    }
}
