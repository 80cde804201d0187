/*
 * Supplies an EntryListSupplier fragment through the createFragment hook of FragmentHostActivity.
 */
package com.miui.antispam.firewall;

import android.app.Fragment;

public class QuietModeActivity extends FragmentHostActivity {
    @Override
    protected Fragment createFragment() {
        return new EntryListSupplier();
    }
}
