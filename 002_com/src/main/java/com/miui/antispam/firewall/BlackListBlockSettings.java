/*
 * Supplies BlockSettingsFragment.newInstance() as the fragment this FragmentHostActivity subclass
 * hosts.
 */
package com.miui.antispam.firewall;

import android.app.Fragment;

public class BlackListBlockSettings extends FragmentHostActivity {
    @Override
    protected Fragment createFragment() {
        return BlockSettingsFragment.newInstance();
    }
}
