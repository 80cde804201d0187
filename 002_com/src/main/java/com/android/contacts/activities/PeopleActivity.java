package com.android.contacts.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.list.ContactsDisplayFragment;
import com.miui.receiver.ProcessAction;
import com.miui.selterix.R;

/**
 * The contacts app's main screen: the dialer with its call log, the contacts and the yellow
 * pages, one tab each. Started as TwelveKeyDialer, or with a dial intent, it opens on the dialer;
 * otherwise on the contacts. The dialer's digit row and dialpad belong to this screen's layout,
 * and the dialer tab shows and hides them through showDialpad.
 */
public class PeopleActivity extends ixtavex.android.app.ActionBarBaseActivity {
    private boolean mSearchMode;
    public boolean inSearchMode() { return mSearchMode; }
    public normerio.miui.v5.view.SearchActionMode enterSearchMode(miui.v5.view.SearchModeCallback callback) {
        normerio.miui.v5.view.SearchActionMode mode = (normerio.miui.v5.view.SearchActionMode) startActionMode(callback);
        mSearchMode = mode != null;
        return mode;
    }

    private static final String TAG = "PeopleActivity";

    /** PreloadService starts this screen ahead of use only while no instance of it lives. */
    public static boolean sShouldPreload = true;

    static final int TAB_DIALER = 0;
    static final int TAB_CONTACTS = 1;
    static final int TAB_YELLOW_PAGE = 2;

    /** The tab fragments, made when their tab is first shown. */
    private static final String[] TAB_CLASSES = {
            "com.android.contacts.list.TwelveKeyDialerFragment",
            "com.android.contacts.list.ContactListFragment",
            "com.android.contacts.yellowpage.NavigationFragment"
    };
    private static final int[] TAB_TITLES = {
            R.string.people_tab_dialer, R.string.people_tab_contacts, R.string.people_tab_yellow_page
    };

    private final Fragment[] mTabs = new Fragment[TAB_CLASSES.length];
    private int mCurrentTab = -1;
    private ViewGroup mTabStrip;
    private View mDialpad;
    private boolean mDialpadShown;
    private boolean mEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sShouldPreload = false;
        setContentView(R.layout.people_activity);
        mTabStrip = (ViewGroup) findViewById(R.id.people_tabs);
        mDialpad = findViewById(R.id.dialpad);
        for (int i = 0; i < TAB_CLASSES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.people_tab_text));
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        selectTab(tabFor(getIntent()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sShouldPreload = true;
        ProcessAction.broadcastProcessAction(getApplicationContext(), "action_process_contact", 1002);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(tabFor(intent));
        if (currentTab() != null) {
            currentTab().handleOnNewIntent(intent);
        }
    }

    /** The dialer for the TwelveKeyDialer entry and for dial or call-button intents. */
    private static int tabFor(Intent intent) {
        if (intent == null) {
            return TAB_CONTACTS;
        }
        String className = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Uri data = intent.getData();
        if ("com.android.contacts.activities.TwelveKeyDialer".equals(className)
                || Intent.ACTION_DIAL.equals(intent.getAction())
                || Intent.ACTION_CALL_BUTTON.equals(intent.getAction())
                || (data != null && "tel".equals(data.getScheme()))) {
            return TAB_DIALER;
        }
        return TAB_CONTACTS;
    }

    public final void selectTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mCurrentTab >= 0 && mTabs[mCurrentTab] != null) {
            transaction.hide(mTabs[mCurrentTab]);
        }
        if (mTabs[index] == null) {
            try {
                mTabs[index] = Fragment.instantiate(this, TAB_CLASSES[index]);
                transaction.add(R.id.people_tab_content, mTabs[index], TAB_CLASSES[index]);
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot show tab " + TAB_CLASSES[index], e);
                transaction.commitAllowingStateLoss();
                return;
            }
        } else {
            transaction.show(mTabs[index]);
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = index;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == index);
        }
        // The dialpad belongs to the dialer tab only.
        if (index != TAB_DIALER) {
            showDialpad(false, false);
        }
        invalidateOptionsMenu();
    }

    private ContactsDisplayFragment currentTab() {
        Fragment tab = mCurrentTab >= 0 ? mTabs[mCurrentTab] : null;
        return tab instanceof ContactsDisplayFragment ? (ContactsDisplayFragment) tab : null;
    }

    /** Showing the dialpad brings the dialer tab forward. The layout has no animation for it. */
    public void showDialpad(boolean show, boolean animate) {
        if (show && mCurrentTab != TAB_DIALER) {
            selectTab(TAB_DIALER);
        }
        mDialpadShown = show;
        mDialpad.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isDialpadShown() {
        return mDialpadShown;
    }

    /** While digits are typed the dialer shows its results in place of the tabs. */
    public void setCallLogMode(boolean callLogMode) {
        mTabStrip.setVisibility(callLogMode ? View.VISIBLE : View.GONE);
    }

    /** A tab is being edited while an action mode (its multiple selection) is open. */
    public boolean isEditMode() {
        return mEditMode;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        mEditMode = true;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        mEditMode = false;
        mSearchMode = false;
    }

    public boolean isCurrentTab(Fragment fragment) {
        return fragment != null && mCurrentTab >= 0 && mTabs[mCurrentTab] == fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        if (currentTab() != null) {
            currentTab().handleMenuItem(item);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return (currentTab() != null && currentTab().handleKeyLongPress(keyCode, event))
                || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_CALL && currentTab() != null
                && currentTab().handleCallKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
