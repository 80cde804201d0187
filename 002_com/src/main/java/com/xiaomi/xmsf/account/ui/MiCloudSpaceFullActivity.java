/*
 * Full-screen activity that only sets the space-full layout as its content.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

import ixtavex.android.app.MiNGActivity;

import com.xiaomi.xmsf.R;

public class MiCloudSpaceFullActivity extends MiNGActivity {
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.space_full_full_screen);
    }
}
