package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

import java.util.concurrent.Future;

/**
 * Drives RegisterAccountActivity's steps: the account type (RegisterAgreementFragment), then the
 * password (RegPasswordFragment), then the SMS registration or the email one. Back goes one step
 * back; the next button of a step runs its check off the main thread and moves on when it passes.
 */
class RegisterFragmentListener implements ItemActionListener {
    final RegisterAccountActivity activity;
    /** The password step that follows the email step. */
    private RegPasswordFragment emailPasswordFragment;

    RegisterFragmentListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(BaseAccountFragment item) {
        activity.onBackPressed();
    }

    @Override
    public void onRegister(BaseAccountFragment item) {
        if (item instanceof RegisterAgreementFragment) {
            RegisterAgreementFragment typeFragment = (RegisterAgreementFragment) item;
            RegPasswordFragment passwordFragment = new RegPasswordFragment();
            passwordFragment.setItemActionListener(this);
            if (typeFragment.getRegType() == 0) {
                passwordFragment.setRegType("reg_sms");
                Future<Bundle> check = startCheck(typeFragment);
                new Thread(new PhoneCheckRunnable(this, check, passwordFragment)).start();
            } else {
                passwordFragment.setRegType("reg_email");
                AccountFormHost emailFragment = new AccountFormHost();
                emailFragment.setItemActionListener(this);
                emailPasswordFragment = passwordFragment;
                activity.switchFragment(emailFragment, false);
            }
        } else if (item instanceof AccountFormHost) {
            Future<Bundle> check = startCheck(item);
            new Thread(new FutureResultRunnable(this, check, emailPasswordFragment)).start();
        } else if (item instanceof RegPasswordFragment) {
            // The password check runs at once on this thread (it marks the fields).
            Future<Bundle> check = item.startTask();
            new Thread(new RegisterResultRunnable(this, (RegPasswordFragment) item, check)).start();
        }
    }

    @Override
    public void onSkip(BaseAccountFragment item) {
    }

    /** Starts the step's check behind the checking dialog; a check still running is dropped. */
    private Future<Bundle> startCheck(BaseAccountFragment item) {
        if (activity.registerFuture != null) {
            activity.registerFuture.cancel(true);
        }
        activity.registerFuture = item.startTask();
        activity.showDialog(2);
        return activity.registerFuture;
    }
}
