package com.miui.yellowpage.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.miui.yellowpage.ui.BaseFragment;

import ixtavex.android.app.ActionBarBaseActivity;

import miui.provider.yellowpage.utils.AccountHelper;
import miui.v5.bridge.TabController;

/**
 * The base of the yellow page screens: keeps the MIUI action bar, asks for the Xiaomi account when
 * the screen requires a login, and shows the screen's fragments by tag.
 */
public class BaseActivity extends ActionBarBaseActivity {
    protected TabController mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActionBar = getMiuiActionBar();
        if (requireLogin() && !AccountHelper.hasAccount(this)) {
            AccountHelper.addAccount2(this, getServiceTokenId(), null);
        }
    }

    /** Whether the screen needs the Xiaomi account. */
    protected boolean requireLogin() {
        return false;
    }

    /** The service whose token the screen's requests carry. */
    protected String getServiceTokenId() {
        return null;
    }

    /** The fragment that a tag names, for showFragment; null for a tag this screen lacks. */
    protected BaseFragment newFragmentByTag(String tag) {
        return null;
    }

    /**
     * Shows the fragment of the tag (the one already added, else a new one with the arguments) in
     * the content area, titled with title when it is given.
     */
    public void showFragment(String tag, String title, Bundle arguments, boolean addToBackStack) {
        FragmentManager fm = getFragmentManager();
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = newFragmentByTag(tag);
            if (fragment == null) {
                return;
            }
            fragment.setArguments(arguments);
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(android.R.id.content, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commit();
        if (title != null) {
            setTitle(title);
        }
    }
}
