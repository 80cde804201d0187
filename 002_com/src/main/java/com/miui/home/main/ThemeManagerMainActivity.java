/*
 * Opens the theme tab activity and records a start event for analytics. Pressing back runs the
 * normal back handling and then ends the whole process.
 */
package com.miui.home.main;

import android.os.Bundle;
import android.util.Log;

import com.android.thememanager.activity.ThemeTabActivity;

import miui.mihome.resourcebrowser.util.AnalyticsUtils;

public class ThemeManagerMainActivity extends ThemeTabActivity {
    private static String TAG = "ThemeManagerMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.traceEvent(this, "thememanager_start");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(TAG, "click back and exit theme process!");
        // System.exit(0) ends the process after super has handled back, so everything else running
        // in that process stops too.
        System.exit(0);
    }
}
