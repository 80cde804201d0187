/*
 * Reacts to account-fragment actions for an AccountActivatingFragment: login silences the
 * connected task service's notifications and asks the listener for a confirm dialog, while
 * register either starts activation or opens the registration screen.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.xmsf.account.activation.XiaomiAccountHelper;

class LoginResultListener implements ItemActionListener {
    final AccountActivatingFragment fragment;

    LoginResultListener(AccountActivatingFragment accountactivatingfragment) {
        fragment = accountactivatingfragment;
    }
    
    /**
     * Skipping needs no action here.
     */
    public void onSkip(BaseAccountFragment baseregfragment) {
    }
    
    public void onLogin(BaseAccountFragment baseregfragment) {
        // taskService stays null until the service connection delivers it, so this step is skipped
        // before binding completes.
        if (fragment.taskService != null) {
            fragment.taskService.setNotificationEnabled(false);
        }
        if (fragment.listener != null) {
            fragment.listener.showConfirmDialog();
        }
    }
    
    public void onRegister(BaseAccountFragment baseregfragment) {
        Bundle bundle = fragment.buildPasswordBundle();
        // A non-null bundle from buildPasswordBundle goes to the activating dialog; null falls
        // back to RegisterAccountActivity, launched with extras built from this activity's intent.
        if(bundle != null) {
            fragment.showActivatingDialog(bundle);
        } else {
            Intent intent = XiaomiAccountHelper.buildIntentWithExtras(fragment.getActivity(), fragment.getActivity().getIntent(), RegisterAccountActivity.class);
            fragment.startActivity(intent);
        }
    }
}
