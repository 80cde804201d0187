/*
 * Shows the component picker screen. The base activity inflates the layout named by
 * getContentViewResId, and onCreate titles the action bar with the component label.
 */
package com.android.thememanager.activity;

import android.os.Bundle;

import com.android.thememanager.R;

import miui.mihome.resourcebrowser.activity.ResourceBaseActivity;

public class ComponentActivity extends ResourceBaseActivity {
    private String mPageKeyLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setTitle(R.string.component_title);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.component_layout;
    }
}
