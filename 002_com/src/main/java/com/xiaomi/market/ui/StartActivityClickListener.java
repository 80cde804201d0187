/*
 * Click handler that starts the intent given at construction through the owning
 * UpdateHistoryItem's context; every click starts it again.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

class StartActivityClickListener implements View.OnClickListener {
    final Intent intent;
    final UpdateHistoryItem owner;

    StartActivityClickListener(UpdateHistoryItem owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public void onClick(View paramView) {
        this.owner.getContext().startActivity(this.intent);
    }
}
