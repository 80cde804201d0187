/*
 * Hosts the downloads screen as two tabbed pages, one for in-process and one for completed
 * downloads, each a DownloadListFragment inside a pager whose swipes move a title indicator.
 * onCreate wires the pager, then adds tabs, then builds fragments, because setupFragments creates
 * one fragment for each indicator tab. The fragments list is shared with the pager adapter. An
 * edit mode flag freezes paging and tabs and sends the back key to the current fragment's
 * exitEditMode.
 */
package com.android.providers.downloads.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.android.thememanager.view.EditModeBar;
import com.android.thememanager.view.TabItem;
import com.android.thememanager.view.TitleIndicator;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

import miui.mihome.app.MiuiBaseActivity;
import miui.mihome.resourcebrowser.activity.ResumeAwareFragment;
import miui.v5.view.ViewPagerListener;

import java.util.ArrayList;
import java.util.List;

public class NewDownloadList extends MiuiBaseActivity implements ViewPagerListener {

    protected int currentTab;
    private ScrollableViewPager viewPager;
    protected TitleIndicator titleIndicator;
    protected DownloadPagerAdapter pagerAdapter;
    private EditModeBar editModeBar;
    private View topContainer;
    protected List<ResumeAwareFragment> fragments = new ArrayList<ResumeAwareFragment>();
    protected List<List<Integer>> tabItems = new ArrayList<List<Integer>>();
    private int[] tabTitleResIds = {R.string.download_in_process, R.string.download_complete};
    private boolean editMode = false;

    static {
        // Runs once when the class loads. When the device check passes, AsyncTasks started with
        // execute run on the shared thread pool.
        if (DeviceUtils.useThreadPoolExecutor()) {
            AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_download_list_main);
        topContainer = findViewById(R.id.top_container_normal);
        editModeBar = (EditModeBar) findViewById(R.id.single_item_edit_mode_bar);

        viewPager = (ScrollableViewPager) findViewById(android.R.id.tabcontent);
        titleIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
        titleIndicator.setViewPager(viewPager);
        setupViewPager();
        setupTabs();

        setupFragments();
        // Starts on the first tab, matching currentTab's initial 0 and the fragment that
        // setupFragments marks active.
        titleIndicator.setCurrentTab(0);
    }

    @Override
    public void onBackPressed() {
       // While editing, back leaves edit mode on the current tab's fragment instead of closing the
       // activity; the cast matches the DownloadListFragment that createFragment builds.
       if (editMode) {
           ((DownloadListFragment)fragments.get(currentTab)).exitEditMode();
       } else {
           super.onBackPressed();
       }
   }

    public void setupViewPager() {
        pagerAdapter = new DownloadPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    public void setupTabs() {
        List<TabItem> tabs = buildTabs();
        for (TabItem tab : tabs) {
            titleIndicator.addTab(tab);
        }
    }

    protected List<TabItem> buildTabs() {
        List<TabItem> tabs = new ArrayList<TabItem>();

        tabs.add(new TabItem(getString(tabTitleResIds[0])));
        tabs.add(new TabItem(getString(tabTitleResIds[1])));
        return tabs;
    }

    public void setupFragments() {
        FragmentTransaction transaction;
        FragmentManager fragmentManager;

        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        fragments.clear();

        for (int tabIndex = 0; tabIndex < titleIndicator.getTabCount(); tabIndex++) {
            String tag = "tag-" + tabIndex;
            // A fragment restored under the same tag, for example after the activity is recreated,
            // is reused so each tab keeps one fragment. Only new fragments are added, and they
            // start hidden until the pager adapter shows them.
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = createFragment(tabIndex);
                transaction.add(android.R.id.tabcontent, fragment, tag);
                transaction.hide(fragment);
            }
            fragments.add((ResumeAwareFragment) fragment);
        }

        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        // The first tab's fragment starts active; the others stay inactive until selectTab
        // activates them.
        fragments.get(0).setActive(true);
    }

    protected ResumeAwareFragment createFragment(int tabIndex) {
            Bundle tagData = createFragmentArgs(tabIndex);
            DownloadListFragment fragment = new DownloadListFragment();
            fragment.setArguments(tagData);
            return fragment;
    }

    private Bundle createFragmentArgs(int tabIndex) {
        Bundle data;
        // Tab 0 gets a bundle with the in-process flag set. Every other tab, here tab 1, shares
        // the empty bundle, so its fragment sees no in-process flag.
        switch (tabIndex) {
        default:
            data = Bundle.EMPTY;
            break;
        case 0:
            data = new Bundle();
            data.putBoolean("argument_download_in_process", true);
            break;
        }
        return data;
    }

    private void selectTab(int tabIndex, boolean ajustTabs) {
        // Reselecting the current tab does nothing. Otherwise the old fragment is deactivated
        // before currentTab changes and the new one is activated after, so each refresh reaches
        // the right page. ajustTabs moves the pager only when the change did not come from the
        // pager itself.
        if (tabIndex != currentTab) {
            refreshFragment(this.currentTab, false);
            this.currentTab = tabIndex;
            if (ajustTabs) viewPager.setCurrentItem(tabIndex, true);
            invalidateOptionsMenu();
            refreshFragment(this.currentTab, true);

        }
    }

    public void refreshFragment(int tabIndex, boolean active) {
        ResumeAwareFragment fragment = this.fragments.get(tabIndex);
        fragment.setActive(active);
        fragment.onResumeLoad();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!editMode)
            titleIndicator.updateIndicatorPosition((viewPager.getWidth() + viewPager.getPageMargin()) * position
                    + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Ignored in edit mode, so the selection and the indicator stay on the tab being edited.
        if (!editMode) {
            selectTab(position, false);
            titleIndicator.setCurrentTab(position);
        }
    }

    public void enterEditMode() {
        // Paging is frozen until exitEditMode reverses each step: the pager stops scrolling and
        // tab taps are disabled.
        editMode = true;
        viewPager.disableScroll();
        titleIndicator.setTabsEnabled(false);
        editModeBar.enterEditMode();
    }

    public void exitEditMode() {
        editMode = false;
        viewPager.enableScroll();
        titleIndicator.setTabsEnabled(true);
        editModeBar.exitEditMode();
    }

    public EditModeBar getEditModeBar() {
        return editModeBar;
    }
}
