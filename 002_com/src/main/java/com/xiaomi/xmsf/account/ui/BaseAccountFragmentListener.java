/*
 * Handles item actions for one AccountActivatingFragment by reading and driving that fragment's
 * task service, listener and dialogs. Login turns off service notifications and asks for
 * confirmation, register opens either the activating dialog or the register screen, and skip does
 * nothing.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.xmsf.account.cloud.AccountHelper;

class BaseAccountFragmentListener implements ItemActionListener {
    final AccountActivatingFragment fragment;

    BaseAccountFragmentListener(AccountActivatingFragment activatingFragment) {
        fragment = activatingFragment;
    }

    @Override // com.xiaomi.xmsf.account.ui.ItemActionListener
    public void onLogin(BaseAccountFragment item) {
        // taskService is set only while the service is connected (see CloudServiceConnection), so
        // this check covers a login that comes before the connection or after it drops.
        if (fragment.taskService != null) {
            fragment.taskService.setNotificationEnabled(false);
        }
        if (fragment.listener != null) {
            fragment.listener.showConfirmDialog();
        }
    }

    @Override // com.xiaomi.xmsf.account.ui.ItemActionListener
    public void onRegister(BaseAccountFragment item) {
        // A non-null password bundle sends the flow to the activating dialog and returns. Only a
        // null bundle opens RegisterAccountActivity, with a back-navigation intent built from the
        // host activity's own intent.
        Bundle bundle = fragment.buildPasswordBundle();
        if (bundle != null) {
            fragment.showActivatingDialog(bundle);
            return;
        }
        Intent intent = AccountHelper.createBackNavIntent(fragment.getActivity(), fragment.getActivity().getIntent(), RegisterAccountActivity.class);
        fragment.startActivity(intent);
    }

    @Override // com.xiaomi.xmsf.account.ui.ItemActionListener
    public void onSkip(BaseAccountFragment item) {
    }
}
