/*
 * Binds a TabContainerLayout to a CooperativeViewPager whose pages are fragments. The constructor
 * makes this object the strip's transaction provider and layout listener, gives the pager a
 * TabFragmentAdapter over the activity's FragmentManager, and registers a page-change delegate.
 * Tabs from newTab carry a TabListenerProxy, so selecting a tab moves the pager through
 * syncPagerTo. Tab index and fragment index are treated as the same, so tabs and fragments must be
 * kept in matching order.
 */
package miui.v5.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;

import miui.v5.view.ViewPager;
import miui.v5.view.ViewPagerListener;

/**
 * A policy controller to help {@link ActionBar}-style {@link ActionBar.Tab}
 * and {@link CooperativeViewPager} work together.
 */
public class TabViewPagerController implements TransactionProvider {
    static final String TAG = TabViewPagerController.class.getName();
    /*
     * Controlled pager and its adapter
     */
    final CooperativeViewPager viewPager;
    final TabContainerLayout tabLayout;
    final TabFragmentAdapter adapter;
    /*
     * Additional tab and page callback
     */
    ActionBar.TabListener tabListener;
    ViewPagerListener pageListener;
    PagerVisibilityListener viewPagerListener;
    /*
     * Optional tab style
     */
    TabBinder tabStyle;
    /*
     * Current position for view pager
     */
    int currentPosition = 0;

    private final ViewPagerListener pageListenerAdapter = new TabPageChangeDelegate(
            this);

    public TabViewPagerController(Activity activity,
            TabContainerLayout tabLayout, CooperativeViewPager pager,
            TabBinder tabStyle) {
        this.tabLayout = tabLayout;
        this.tabLayout.setTransactionProvider(this);
        this.tabLayout.setOnLayoutListener(new TabLayoutDelegate(this));
        // tabLayout is assigned first because setTabStyle attaches the styler to it.
        setTabStyle(tabStyle);
        adapter = new TabFragmentAdapter(activity.getFragmentManager());
        viewPager = pager;
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageListenerAdapter);
    }

    public void setTabStyle(TabBinder tabStyle) {
        // The previous styler is detached before the new one is attached; null just removes
        // styling.
        if (this.tabStyle != null) {
            tabLayout.detachTabStyler(this.tabStyle);
        }
        this.tabStyle = tabStyle;
        if (tabStyle != null) {
            tabLayout.attachTabStyler(this.tabStyle);
        }
    }

    public void setPagerBackground(Drawable bkgd) {
        viewPager.setBackgroundDrawable(bkgd);
    }

    public void setLocked(boolean locked) {
        // Locking blocks both tab touches and pager swipes.
        tabLayout.setInteractive(!locked);
        viewPager.setPagingEnabled(!locked);
    }

    public TabContainerLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public Fragment getFragment(int position) {
        return adapter.getItem(position);
    }

    public int getFragmentCount() {
        return adapter.getCount();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public TabFragmentTransaction beginTabTransaction() {
        return new TabPagerTransaction(this);
    }


    /**
     * Creates a new,unused tab,but hasn't add to Actionbar.
     * 
     * @return the new tab.
     */
    public ActionBar.Tab newTab() {
        return tabLayout.createTab(new TabListenerProxy(this, null));
    }

    /**
     * Selects a tab from its position.
     */
    public boolean selectTabAt(int index) {
        return selectTab(tabLayout.getTabAt(index));
    }

    public boolean selectTab(ActionBar.Tab tab) {
        return tabLayout.selectTab(tab);
    }

    /**
     * Convenient method to get the pager's current position.
     * 
     * @return position.
     */
    public int getSelectedPosition() {
        // Read live from the pager, not from currentPosition.
        return viewPager.getCurrentItem();
    }

    public Fragment getSelectedFragment() {
        return adapter.getItem(getSelectedPosition());
    }

    public void setPageChangeListener(ViewPagerListener listener) {
        pageListener = listener;
    }

    public void setViewPagerListener(PagerVisibilityListener l) {
        viewPagerListener = l;
    }

    public void setTabListener(ActionBar.TabListener listener) {
        tabListener = listener;
    }

    @Override
    public FragmentTransaction beginTransaction() {
        // Tab switches are kept off the back stack.
        return adapter.getFragmentManager().beginTransaction()
                .disallowAddToBackStack();
    }

    protected void syncPagerTo(ActionBar.Tab tab) {
        if (tab != null) {
            int position = tabLayout.indexOfTab(tab);
            // Example: tab at index 2 with 3 fragments and the pager on 0 scrolls smoothly to 2.
            // With only 2 fragments, or with the pager already on 2, nothing happens.
            if (position >= 0 && position < adapter.getCount()
                    && position != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(position, true);// can do smooth scroll
            }
        }
    }

    void updateFragmentMenus(int groupId) {
        int index = 0;
        for (Fragment f : adapter.fragments) {
            // Only the fragment at groupId shows its menu. Example: groupId 1 of 3 leaves only the
            // second visible, and an out-of-range groupId hides all.
            f.setMenuVisibility(index == groupId);
            index++;
        }
    }

    public void refreshFragmentMenus(){
        updateFragmentMenus(getSelectedPosition());
    }

    
}
