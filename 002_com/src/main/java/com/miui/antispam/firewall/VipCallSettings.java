/*
 * Supplies a FirewallPrefs fragment, built with this activity, through the createFragment hook.
 */
package com.miui.antispam.firewall;

import android.app.Fragment;

public class VipCallSettings extends FragmentHostActivity {
    @Override
    protected Fragment createFragment() {
        return new FirewallPrefs(this);
    }
}
