/*
 * Base activity for a tabbed screen that keeps a ViewPager, a TitleIndicator and one fragment per
 * tab in step. onCreate must run its steps in order: set the pager adapter, add the subclass's
 * tabs to the indicator, and only then create or reuse one fragment per indicator tab. Selecting a
 * page moves the active flag from the old tab's fragment to the new one and asks both to reload on
 * resume. Scrolling slides the indicator by pixel offset.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.thememanager.view.TabItem;
import com.android.thememanager.view.TitleIndicator;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.app.MiuiBaseActivity;
import miui.v5.view.ViewPager;
import miui.v5.view.ViewPagerListener;

public abstract class ResourceTabActivity extends MiuiBaseActivity implements ViewPagerListener {
    protected int currentTab;
    protected TitleIndicator titleIndicator;
    protected ViewPager viewPager;
    protected List<ResumeAwareFragment> tabFragments = new ArrayList();
    protected FragmentTabAdapter pagerAdapter;
    protected List<List<Integer>> tabIndexes = new ArrayList();

    public void setCurrentTab(int currentTab2) {
        this.currentTab = currentTab2;
    }

    static {
        // Runs once when the class loads and affects every AsyncTask in the process. When parallel
        // execution is enabled, plain execute calls go to the thread pool instead of the serial
        // default.
        if (DeviceUtils.isParallelExecutionEnabled()) {
            AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_main);
        this.viewPager = (ViewPager) findViewById(android.R.id.tabcontent);
        this.titleIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
        this.titleIndicator.setViewPager(this.viewPager);
        initPager();
        addTitleIndicatorTabs();
        createTabFragments();
        this.titleIndicator.setCurrentTab(0);
    }

    public void initPager() {
        this.pagerAdapter = createPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
    }

    protected FragmentTabAdapter createPagerAdapter() {
        return new FragmentTabAdapter(this);
    }

    public void addTitleIndicatorTabs() {
        for (TabItem tabItem : getTabViews()) {
            this.titleIndicator.addTab(tabItem);
        }
    }

    protected abstract List<TabItem> getTabViews();

    public void createTabFragments() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        this.tabFragments.clear();
        // A fragment already found under "tag-" plus the index, for example after the activity is
        // recreated, is reused. New ones are added hidden.
        for (int i = 0; i < this.titleIndicator.getTabCount(); i++) {
            String tag = "tag-" + i;
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = createTabFragment(i);
                transaction.add(android.R.id.tabcontent, fragment, tag);
                transaction.hide(fragment);
            }
            this.tabFragments.add((ResumeAwareFragment) fragment);
        }
        transaction.commitAllowingStateLoss();
        // Executing at once attaches the fragments before the first tab is activated. At least one
        // tab must exist for get(0).
        fm.executePendingTransactions();
        this.tabFragments.get(0).setActive(true);
    }

    protected abstract ResumeAwareFragment createTabFragment(int i);

    /**
     * Does nothing when the index is already current. onPageSelected passes false for animation
     * because the pager has already moved there.
     */
    private void switchTab(int tabIndex, boolean animation) {
        if (tabIndex != this.currentTab) {
            setTabActive(this.currentTab, false);
            this.currentTab = tabIndex;
            if (animation) {
                this.viewPager.setCurrentItem(this.currentTab, true);
            }
            invalidateOptionsMenu();
            setTabActive(this.currentTab, true);
        }
    }

    public int getTabCount() {
        return this.tabFragments.size();
    }

    /**
     * Calls onResumeLoad for deactivation as well as activation.
     */
    public void setTabActive(int tabIndex, boolean active) {
        ResumeAwareFragment fragment = this.tabFragments.get(tabIndex);
        fragment.setActive(active);
        fragment.onResumeLoad();
    }

    public void removeTabFragments() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < this.tabFragments.size(); i++) {
            transaction.remove(this.tabFragments.get(i));
        }
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        this.tabFragments.clear();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator offset is whole pages plus the partial scroll. With width 1080, margin 0,
        // position 1 and 200 offset pixels, it is 1080 + 200 = 1280.
        this.titleIndicator.updateIndicatorPosition(((this.viewPager.getWidth() + this.viewPager.getPageMargin()) * position) + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int arg0) {
        // switchTab records the page first, then the indicator is moved to match.
        switchTab(arg0, false);
        this.titleIndicator.setCurrentTab(arg0);
    }
}
