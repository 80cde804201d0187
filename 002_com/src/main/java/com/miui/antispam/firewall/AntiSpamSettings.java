/*
 * Supplies AntiSpamSettingsFragment.newInstance() as the fragment this FragmentHostActivity
 * subclass hosts.
 */
package com.miui.antispam.firewall;

import android.app.Fragment;

public class AntiSpamSettings extends FragmentHostActivity {
    @Override
    protected Fragment createFragment() {
        return AntiSpamSettingsFragment.newInstance();
    }
}
