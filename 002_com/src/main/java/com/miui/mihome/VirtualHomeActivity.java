/*
 * Closes at once on creation; relaunchHome enables it only briefly as a home target.
 */
package com.miui.mihome;

import android.app.Activity;
import android.os.Bundle;

public class VirtualHomeActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
