/*
 * Settings screen that places an antispam settings fragment into its container and enables the
 * action bar home button. Selecting home finishes the activity; every other menu item returns
 * false, leaving it unhandled.
 */
package com.miui.yellowpage.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.miui.selterix.R;
import com.miui.yellowpage.ui.AntispamSettingsFragment;

import ixtavex.android.app.ActionBarBaseActivity;

public class SettingActivity extends ActionBarBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        getFragmentManager().beginTransaction().add(R.id.switcher_container, new AntispamSettingsFragment()).commit();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // 4 is ActionBar.DISPLAY_HOME_AS_UP; passing it as both value and mask turns on only
            // that flag and leaves the other display options unchanged.
            actionBar.setDisplayOptions(4, 4);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }
}
