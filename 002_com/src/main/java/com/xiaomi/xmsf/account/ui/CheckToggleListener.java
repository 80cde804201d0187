/*
 * Click listener that flips the owning AccountItemView's checkbox each time the view it is
 * attached to is clicked.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {
    final AccountItemView owner;

    CheckToggleListener(AccountItemView owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.checkBox.setChecked(!owner.checkBox.isChecked());
    }
}
