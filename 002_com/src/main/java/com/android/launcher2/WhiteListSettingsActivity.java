/*
 * Hosts a WhiteListSettingsView from the white_list_app_select layout. onCreate inflates it and
 * calls init, and onDestroy clears its adapter after the superclass call.
 */
package com.android.launcher2;

import android.app.Activity;
import android.os.Bundle;

import com.android.launcher2.widget.WhiteListSettingsView;
import com.miui.selterix.R;

public class WhiteListSettingsActivity extends Activity {
    private WhiteListSettingsView settingsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.white_list_app_select);
        settingsView = (WhiteListSettingsView) findViewById(R.id.container);
        settingsView.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        settingsView.clearAdapter();
    }
}
