/*
 * Routes clicks from three buttons of one account fragment to that fragment's listener by
 * comparing view identity: first to onLogin, second to onRegister, third to onSkip.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;
import android.widget.Button;

class ActionButtonListener implements View.OnClickListener {
    final BaseAccountFragment item;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;

    ActionButtonListener(BaseAccountFragment item, Button firstButton, Button secondButton, Button thirdButton) {
        this.item = item;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public void onClick(View view) {
        if (view == firstButton) {
            // The listener is read at click time, so one set after construction is still used;
            // while it is null, clicks are dropped.
            if (item.listener != null) {
                item.listener.onLogin(item);
            }
        } else if (view == secondButton) {
            if (item.listener != null) {
                item.listener.onRegister(item);
            }
        } else if (view == thirdButton) {
            if (item.listener != null) {
                item.listener.onSkip(item);
            }
        }
    }
}
