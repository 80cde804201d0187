package com.xiaomi.market.ui;

/**
 * Sets the activity's checkbox state. It is skipped when the checkbox is null.
 */
class CheckBoxUpdateRunnable implements Runnable {
    final CommandEnvironment owner;
    final boolean checked;

    CheckBoxUpdateRunnable(CommandEnvironment owner, boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void run() {
        if (this.owner.activity.checkBox != null) {
            this.owner.activity.checkBox.setChecked(this.checked);
        }
    }
}
