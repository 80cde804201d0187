/*
 * Routes events from the registration fragments through the activity. Back pops the fragment back
 * stack; finish starts the cloud entry, sets result -1 (RESULT_OK) and closes the activity. A step
 * event picks the next step by fragment type. Steps that need a server check cancel the activity's
 * earlier pendingTask, store the new Future there, show dialog 2 and pass the Future to a runnable
 * on a new thread. Fragment types not handled here are only logged.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.Future;

class FragmentEventHandler implements FragmentListener {
    final RegisterAccountActivity activity;

    FragmentEventHandler(RegisterAccountActivity regActivity) {
        activity = regActivity;
    }

    @Override
    public void onBack(BaseRegFragment baseRegFragment) {
        activity.getFragmentManager().popBackStack();
    }

    @Override
    public void onEvent(BaseRegFragment baseRegFragment) {
        BaseRegFragment fragment;
        if (baseRegFragment instanceof RegisterAgreementFragment) {
            RegisterAgreementFragment agreementFragment = (RegisterAgreementFragment) baseRegFragment;
            // Type 0 leads to an SMS password step and type 1 to the account form, shown without
            // any check; other types do nothing.
            switch (agreementFragment.getRegType()) {
                case 0:
                    fragment = new RegPasswordFragment();
                    fragment.setListener(this);
                    ((RegPasswordFragment) fragment).setRegType("reg_sms");
                    // Only the newest check is kept: the previous one is cancelled, with
                    // interruption allowed, before it is replaced.
                    if (activity.pendingTask != null) {
                        activity.pendingTask.cancel(true);
                    }
                    activity.pendingTask = agreementFragment.startTask();
                    Future<Bundle> checkFuture = activity.pendingTask;
                    activity.showDialog(2);
                    // The password fragment is not shown here; it goes to the runnable together
                    // with the Future.
                    new Thread(new CheckPhoneRunnable(this, checkFuture, (RegPasswordFragment) fragment)).start();
                    break;
                case 1:
                    BaseRegFragment fragment2 = new AccountFormHost();
                    ((AccountFormHost) fragment2).setFormHost(activity.formHost);
                    activity.showFragment(fragment2, false);
                    break;
                default:
                    break;
            }
        } else if (baseRegFragment instanceof RegPasswordFragment) {
            RegPasswordFragment passwordFragment = (RegPasswordFragment) baseRegFragment;
            if (activity.pendingTask != null) {
                activity.pendingTask.cancel(true);
            }
            activity.pendingTask = passwordFragment.startTask();
            Future<Bundle> checkFuture = activity.pendingTask;
            activity.showDialog(2);
            new Thread(new RegisterSmsCheckRunnable(this, passwordFragment ,checkFuture )).start();
        } else if (baseRegFragment instanceof AccountFormHost) {
            AccountFormHost accountFormHost = (AccountFormHost) baseRegFragment;
            if (activity.pendingTask != null) {
                activity.pendingTask.cancel(true);
            }
            activity.pendingTask = accountFormHost.startTask();
            Future<Bundle> checkFuture = activity.pendingTask;
            // On the email path the password fragment is built after the check starts and is
            // tagged "reg_email" instead of "reg_sms".
            fragment = new RegPasswordFragment();
            fragment.setListener(this);
            ((RegPasswordFragment) fragment).setRegType("reg_email");
            activity.showDialog(2);
            new Thread(new RegisterEmailCheckRunnable(this, checkFuture, (RegPasswordFragment) fragment )).start();
        } else {
            Log.w("RegisterAccountActivity", "unhandled fragment events:" + baseRegFragment);
        }
    }

    @Override
    public void onFinish(BaseRegFragment fragment) {
        Log.v("RegisterAccountActivity", "on button finish clicked");
        activity.startCloudEntry();
        activity.setResult(-1);
        activity.finish();
    }
}
