/*
 * Tab bound to an ActionBarHost whose base tab is always given the host's shared sTabListener;
 * listeners set through this class are only kept in fields.
 */
package com.miui.internal.v5.tab;

import android.app.ActionBar;

class TabAdapter extends ixtavex.com.android.internal.actionbar.ActionBarTab {
    final ActionBarHost tabBar;
    ActionBar.TabListener tabListener;
    ActionBar.TabListener secondaryTabListener;

    public TabAdapter(ActionBarHost actionBar) {
        super(actionBar);
        tabBar = actionBar;
        super.setTabListener(ActionBarHost.sTabListener);
    }

    /**
     * Skips the superclass, so the base tab keeps sTabListener; returns this for chaining.
     */
    @Override
    public ActionBar.Tab setTabListener(ActionBar.TabListener tabListener) {
        this.tabListener = tabListener;
        return this;
    }

    ActionBar.Tab setSecondaryTabListener(ActionBar.TabListener tabListener) {
        this.secondaryTabListener = tabListener;
        return this;
    }
}
