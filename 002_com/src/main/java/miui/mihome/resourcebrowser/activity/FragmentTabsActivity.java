/*
 * Base activity that hosts one or more resource fragments supplied by a subclass through
 * getFragmentTabs. With a single tab it adds that fragment straight into a fixed layout; with
 * several it switches the MIUI action bar into view-pager mode and registers one fragment per tab.
 * mCurrentPagePosition remembers which page was last marked visible, so that on each page change
 * the outgoing fragment is told it is hidden and the incoming one that it is visible.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import ming.util.VersionManager;

import normerio.miui.v5.app.MiuiActionBar;

public abstract class FragmentTabsActivity extends ResourceBaseActivity implements ActionBar.TabListener, MiuiActionBar.FragmentViewPagerChangeListener {
    protected MiuiActionBar mActionBar;
    /**
     * Index of the page whose fragment was last marked visible; -1 means none yet, which
     * onPageSelected uses to skip hiding a previous page.
     */
    protected int mCurrentPagePosition = -1;

    static {
        // Runs once when the class loads: on newer platform versions plain AsyncTask.execute calls
        // use the thread pool instead of the serial executor, so tasks can run in parallel.
        if (VersionManager.isLaterThanHoneycombMR2()) {
            AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override // miui.mihome.resourcebrowser.activity.ResourceBaseActivity, miui.mihome.app.MiuiBaseActivity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mActionBar = getMiuiActionBar();
        List<FragmentTab> fragmentTabs = getFragmentTabs();
        // A null or empty tab list leaves onCreate without setting any content view.
        if (fragmentTabs != null && fragmentTabs.size() != 0) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentTabs.size() == 1) {
                setContentView(2130903586);
                try {
                    // A fragment restored by the fragment manager keeps its tag, so it is reused
                    // here instead of a second copy being added.
                    ResourceFragment resourceFragment = (ResourceFragment) fragmentManager.findFragmentByTag("tag-dynamic");
                    if (resourceFragment == null) {
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        FragmentTab fragmentTab = fragmentTabs.get(0);
                        // The tab's class is instantiated reflectively; a class that is not a
                        // ResourceFragment or lacks a public no-argument constructor ends in the
                        // catch below, which only prints the stack trace.
                        resourceFragment = (ResourceFragment) fragmentTab.clazz.newInstance();
                        resourceFragment.setArguments(fragmentTab.args);
                        beginTransaction.add(2131689606, resourceFragment, "tag-dynamic");
                        beginTransaction.commit();
                    }
                    // The lone fragment is the only content, so it is marked visible right away.
                    resourceFragment.setVisibleForUser(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.mActionBar.setFragmentViewPagerMode(this, fragmentManager);
                this.mActionBar.addOnFragmentViewPagerChangeListener(this);
                for (int i = 0; i < fragmentTabs.size(); i++) {
                    FragmentTab fragmentTab2 = fragmentTabs.get(i);
                    // Tags follow the tab position, e.g. the third tab becomes "tag-2".
                    this.mActionBar.addFragmentTab("tag-" + i, this.mActionBar.newTab().setText(fragmentTab2.title), fragmentTab2.clazz, fragmentTab2.args, fragmentTab2.hasActionMenu);
                }
                // A limit of size minus one keeps every tab's page alive offscreen; with 4 tabs
                // the limit is 3.
                this.mActionBar.setViewPagerOffscreenPageLimit(fragmentTabs.size() - 1);
                int defaultVisibleTabIndex = getDefaultVisibleTabIndex();
                // Only a ResourceFragment is marked visible; for any other fragment
                // mCurrentPagePosition stays -1.
                Fragment fragmentAt = this.mActionBar.getFragmentAt(defaultVisibleTabIndex);
                if (fragmentAt instanceof ResourceFragment) {
                    this.mCurrentPagePosition = defaultVisibleTabIndex;
                    ((ResourceFragment) fragmentAt).setVisibleForUser(true);
                }
                this.mActionBar.setSelectedNavigationItem(defaultVisibleTabIndex);
            }
        }
    }

    @Override // miui.mihome.resourcebrowser.activity.ResourceBaseActivity
    protected final int getContentViewResId() {
        return 0;
    }

    /**
     * Subclasses override this to open on a tab other than the first; the index is passed to
     * getFragmentAt and setSelectedNavigationItem.
     */
    protected int getDefaultVisibleTabIndex() {
        return 0;
    }

    protected abstract List<FragmentTab> getFragmentTabs();

    /** An icon button at the right end of the action bar; the caller says what it does. */
    protected View createActionBarRightMenu(int iconRes) {
        ImageView button = new ImageView(this);
        button.setImageResource(iconRes);
        ActionBar actionBar = getActionBar();
        // The mask limits the change to DISPLAY_SHOW_CUSTOM, leaving other display flags as they
        // were; each call replaces any earlier custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(button, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        return button;
    }

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    public void onPageScrolled(int i, float f, boolean z, boolean z2) {
    }

    /**
     * Example: moving from page 0 to page 2 hides fragment 0, then shows fragment 2; selecting the
     * page that is already current changes nothing.
     */
    public void onPageSelected(int i) {
        if (i != this.mCurrentPagePosition) {
            if (this.mCurrentPagePosition > -1) {
                changeFragmentVisibility(this.mCurrentPagePosition, false);
            }
            this.mCurrentPagePosition = i;
            changeFragmentVisibility(this.mCurrentPagePosition, true);
        }
    }

    /**
     * Sets the flag first and then calls onVisibleChanged, so the fragment sees the new value;
     * positions holding other fragment types are skipped.
     */
    private void changeFragmentVisibility(int i, boolean z) {
        Fragment fragmentAt = this.mActionBar.getFragmentAt(i);
        if (fragmentAt instanceof ResourceFragment) {
            ((ResourceFragment) fragmentAt).setVisibleForUser(z);
            ((ResourceFragment) fragmentAt).onVisibleChanged();
        }
    }

    public void onPageScrollStateChanged(int i) {
    }
}
