/*
 * Hosts a smart group screen in which a browse list and a member detail pane share one activity,
 * and only one of them is visible at a time. onCreate reads the top group title from the intent,
 * adds both fragments or picks up the restored ones, and starts on the browse view. showFragment
 * swaps visibility and then calls configureTitle, which reads mFragmentView, mTopGroupTitle and
 * mGroupTitle. When a contact is opened from the detail list, its id is stored through
 * setContactId. On resume, or after a save-service callback, onContactChanged recomputes group
 * infos in the background for that id and the current group, then reloads, moves to another group
 * or returns to the list.
 */
package com.android.contacts.group;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsActivity;
import com.android.contacts.R;

import java.util.Set;

import miui.v5.bridge.TabController;

public class SmartGroupBrowserActivity extends ContactsActivity implements ContactSaveService.Listener {

    private static final String TAG = "SmartGroupBrowserActivity";
    private TabController mActionBar;
    /**
     * The currently fragment view.
     */
    private FragmentView mFragmentView;
    /**
     * Fragment containing the smart groups browse list.
     */
    SmartGroupBrowseListFragment mBrowseFragment;
    /**
     * Fragment containing the smart group members detail.
     */
    private DetailFragment mDetailFragment;
    /**
     * The top smart group title is the parent of the displayed smart group title.
     */
    private String mTopGroupTitle;
    /**
     * The query type of the top smart group. 
     */
    private SmartGroup.QueryType mQueryType;
    /**
     * The currently displayed smart group title.
     */
    String mGroupTitle;
    /**
     * The currently changed contact id.
     */
    long mContactId = -1;
    
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Build the base view of this activity.
        setContentView(R.layout.smart_group_browser_activity);
        mActionBar = getMiuiActionBar();
        if (mActionBar != null) {
            mActionBar.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.miui_action_bar_bg_dark));
        }
        
        Intent intent = getIntent();
        mTopGroupTitle = intent.getStringExtra("extra_top_smart_group_title");
        
        // Derived once from the top title and passed to every detail load, so all groups opened
        // here share one query type.
        mQueryType = SmartGroup.getQueryType(SmartGroupBrowserActivity.this, mTopGroupTitle);
        
        Bundle args = new Bundle();
        // The browse fragment receives the top title under the same key the intent used.
        args.putString("extra_top_smart_group_title", mTopGroupTitle);
        
        mBrowseFragment = new SmartGroupBrowseListFragment();
        mBrowseFragment.setArguments(args);
        mDetailFragment = new DetailFragment();
        
        FragmentManager fragmentManager = getFragmentManager();

        // Check to see if we are being restored
        if (fragmentManager.findFragmentById(R.id.smart_group_list_container) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.smart_group_list_container, mBrowseFragment);
            transaction.replace(R.id.smart_group_detail_container, mDetailFragment);
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost that the change may be lost on recreation.
            transaction.commitAllowingStateLoss();
        } else {
            mBrowseFragment = (SmartGroupBrowseListFragment) fragmentManager
                    .findFragmentById(R.id.smart_group_list_container);
            mDetailFragment = (DetailFragment) fragmentManager
                    .findFragmentById(R.id.smart_group_detail_container);
        }
    
        // mFragmentView is not saved, so the screen always comes back on the browse view, even
        // after a restore.
        showFragment(FragmentView.VIEW_BROWSER);
    }

    @Override
    public void onServiceCompleted(Intent callbackIntent) {
        // A finished save-service operation triggers the same refresh as onResume.
        this.onContactChanged();
    }

    public enum FragmentView {
        VIEW_BROWSER,
        VIEW_DETAIL;
    }
    
    /**
     * Shows the given fragment view and hides the other one.
     */
    public void showFragment(FragmentView fragmentView) {
        // Stored before the transaction so that configureTitle, called at the end, reads the new
        // view.
        mFragmentView = fragmentView;
        if (FragmentView.VIEW_BROWSER.equals(mFragmentView)) {
            getFragmentManager().beginTransaction().show(mBrowseFragment).hide(mDetailFragment)
                    .commitAllowingStateLoss();
        } else if (FragmentView.VIEW_DETAIL.equals(mFragmentView)) {
            getFragmentManager().beginTransaction().hide(mBrowseFragment).show(mDetailFragment)
                .commitAllowingStateLoss();
        }
        // The member list is redrawn on every switch. When opening a group, the load happens right
        // after this.
        mDetailFragment.refreshListAdapter();
        configureTitle();
    }

    public void configureTitle() {
        // In the browse view the bar shows the top title. In the detail view it shows the group
        // title and a subtitle built from the header title, the top title and a plural count; for
        // example, a count of 3 selects the plural form for 3 and inserts 3 into it.
        if (FragmentView.VIEW_BROWSER.equals(mFragmentView)) {
            mActionBar.setTitle(mTopGroupTitle);
            mActionBar.setSubtitle(SmartGroup.getTopSmartGroupHeaderTitle(this));
        } else if (FragmentView.VIEW_DETAIL.equals(mFragmentView)) {
            mActionBar.setTitle(mGroupTitle);
            int count = SmartGroup.getSmartGroupMemberCount(mGroupTitle);
            String countText = getResources().getQuantityString(R.plurals.smart_group_member_count, 
                    count, count);
            mActionBar.setSubtitle(String.format(getResources().getString(
                    R.string.smart_group_group_member_subtitle_format),
                    SmartGroup.getTopSmartGroupHeaderTitle(this),
                    mTopGroupTitle, countText));
        }
    }
    
    public void setContactId(long contactId) {
        mContactId = contactId;
    }
    
    final void resetContactId() {
        mContactId = -1;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Each return to the activity re-checks the groups, because a contact opened from the
        // detail list may have been edited or deleted.
        this.onContactChanged();
    }
    
    private void onContactChanged() {
        // The background step returns a set of group titles. An empty set means nothing to redraw.
        // Otherwise, if the open group still has members it is reloaded; if not, its title is
        // removed and the first remaining title is opened, or the list is shown when none remain.
        // For example, open group "A" now has 0 members and the result is {A, B}: A is removed and
        // B is loaded. The browse list is refreshed in every non-empty case.
        new AsyncTask<Void, Void, Set<String>>() {
           
            @Override
            protected Set<String> doInBackground(Void... params) {
               return SmartGroup.updateSmartGroupInfos(getApplicationContext(), mGroupTitle,
                        mContactId);
            }

            @Override
            protected void onPostExecute(Set<String> result) {
                resetContactId();
                if (result.isEmpty()) {
                    return;
                }
                // With no group open the count is taken as 0, so the code falls through to
                // choosing another group or returning to the list.
                int memberCount = TextUtils.isEmpty(mGroupTitle) ? 0 :
                        SmartGroup.getSmartGroupMemberCount(mGroupTitle);
                if (memberCount > 0) {
                    reloadSmartGroupMembers();
                } else {
                    result.remove(mGroupTitle);
                    if (!result.isEmpty()) {
                        loadSmartGroupMembers(result.iterator().next());
                    } else {
                        backToSmartGroupList();
                    }
                }
                mBrowseFragment.updateSmartGroupInfos();
            }
            
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Rebinds mBrowseFragment to whichever instance is attached, including a restored one, and
        // reloads its list.
        if (fragment instanceof SmartGroupBrowseListFragment) {
            mBrowseFragment = (SmartGroupBrowseListFragment) fragment;
            reloadSmartGroupList();
        }
    }
    
    /**
     * Reload the smart group list.
     */
    public void reloadSmartGroupList() {
        Log.d(TAG, "reloadSmartGroupList()...");
        mBrowseFragment.reloadSmartGroupList();
    }

    /**
     * Updates the smart group infos and reloads the displayed members.
     */
    public void onProcessSmartGroup() {
        Log.d(TAG, "onProcessSmartGroup()...");
        mBrowseFragment.updateSmartGroupInfos();
        reloadSmartGroupMembers();
    }
    
    /**
     * Show the selected smart group member information.
     */
    public void loadSmartGroupMembers(String groupTitle) {
        // The title is set before showFragment so the new title and count appear; showFragment
        // also refreshes the adapter before the load starts.
        mGroupTitle = groupTitle;
        showFragment(FragmentView.VIEW_DETAIL);
        mDetailFragment.loadSmartGroup(mQueryType, mGroupTitle);
    }
    
    public void reloadSmartGroupMembers() {
        // Does nothing unless a group is chosen, the activity is resumed and the detail pane is
        // visible, so refreshes that arrive while paused or on the list view are dropped.
        if (!TextUtils.isEmpty(mGroupTitle) && isResumed() 
                && mFragmentView == FragmentView.VIEW_DETAIL) {
            Log.d(TAG, "reloadSmartGroupMembers()...");
            mDetailFragment.reloadSmartGroup();
        }
    }

    /**
     * Back to the smart group list.
     */
    public void backToSmartGroupList() {
        showFragment(FragmentView.VIEW_BROWSER);
    }

    /**
     * Handle the back press event.
     */
    private void handleBackEvent() {
        // Used by both the home button and the back key: from the detail pane it returns to the
        // list, and from the list it closes the activity.
        if (FragmentView.VIEW_DETAIL.equals(mFragmentView)) {
            showFragment(FragmentView.VIEW_BROWSER);
        } else {
            finish();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackEvent();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackEvent();
    }
}
