/*
 * Sets the owner activity's silentInstallPref to the captured checked state when run; if that
 * preference is still null, nothing changes.
 */
package com.xiaomi.market.ui;

class CheckBoxUpdateRunnable implements Runnable {
    final RootChecker owner;
    final boolean checked;

    CheckBoxUpdateRunnable(RootChecker owner, boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void run() {
        if (this.owner.activity.silentInstallPref != null) {
            this.owner.activity.silentInstallPref.setChecked(this.checked);
        }
    }
}
