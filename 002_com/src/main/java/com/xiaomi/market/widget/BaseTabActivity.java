/*
 * Base activity that builds one action-bar tab per index the subclass reports, each backed by the
 * fragment class and arguments from createTabSpec. onCreate runs setupTabs after the base
 * onCreate. readIntentExtras stores the tab index from the extra_tab extra, which setupTabs and
 * onNewIntent then select.
 */
package com.xiaomi.market.widget;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.collect.Maps;

import java.util.Map;

public abstract class BaseTabActivity extends BaseActionBarActivity {
    protected int initialTab;
    /**
     * Keyed by tab title, so two tabs with the same title leave only the later one in this map.
     */
    protected Map<String, ActionBar.Tab> tabsByKey = Maps.newHashMap();

	@Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setupTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(initialTab);
    }

    @Override
    protected boolean readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        // Falls back to tab 0 when the intent has no extra_tab extra.
        initialTab = intent.getIntExtra("extra_tab", 0);
        return true;
    }

    protected void setupTabs() {
        mActionBar.attach(this, fragmentManager);
        
        for (int i = 0; i < getTabCount(); i++) {
            String name = getTabTitle(i);

            ActionBar.Tab tab = mActionBar.newTab().setText(name);
            TabInfo tabInfo = createTabSpec(i);
            tabsByKey.put(name, tab);
            // The fragment tag is the title with a tag- prefix, e.g. tag-Apps for a tab titled
            // Apps.
            mActionBar.addTabFragment("tag-" + name, tab, tabInfo.fragmentClass, 
                    tabInfo.fragmentArgs, tabInfo.addToBackStack);
        }

        selectTab(initialTab);
    }

    private void selectTab(int index) {
    	ActionBar.Tab tab = mActionBar.getTabAt(initialTab);
        mActionBar.selectTab(tab);
    }

    public int getSelectedTabIndex() {
        return mActionBar.getSelectedNavigationIndex();
    }
    
    public ActionBar.Tab getTabByKey(String key) {
        return tabsByKey.get(key);
    }
    
    protected abstract int getTabCount();
    protected abstract TabInfo createTabSpec(int tabIndex);
    protected abstract String getTabTitle(int index);
}
