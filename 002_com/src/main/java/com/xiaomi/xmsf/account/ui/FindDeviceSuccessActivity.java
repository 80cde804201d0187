/*
 * Shows the find-device success layout and has AccountUiHelper fill its info text. Any view that
 * routes its clicks to this activity closes the screen.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ixtavex.android.app.x;

import com.miui.selterix.R;

public class FindDeviceSuccessActivity extends x implements View.OnClickListener {
    @Override // ixtavex.android.app.x, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_device_success);
        // The cast expects the R.id.info view in find_device_success to be a TextView.
        AccountUiHelper.showFindDeviceNotice(this, (TextView) findViewById(R.id.info));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        finish();
    }
}
