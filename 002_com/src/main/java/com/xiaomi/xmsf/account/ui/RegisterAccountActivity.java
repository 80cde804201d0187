/*
 * Hosts the account registration flow, starting on an agreement fragment and swapping fragments in
 * the content area, each wired to one shared RegisterFragmentListener. Numbered managed dialogs
 * show a missing SMS service (1), progress (2 checking, 3 registering) and failures (4).
 * Registration work runs in a RegisterAccountTask or an ActivatingDialogFragment for SMS, and
 * email registration stores the account through AccountManager. onDestroy cancels pending work and
 * detaches the SMS listener.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.AccountHelper;
import com.xiaomi.xmsf.account.cloud.FragmentHelper;

import java.util.concurrent.Future;

import ixtavex.android.app.ActionBarBaseActivity;
import ixtavex.android.app.BusyDialog;
import ixtavex.android.widget.LoadingDialog;
import miui.v5.bridge.TabController;

public class RegisterAccountActivity extends ActionBarBaseActivity {
    /**
     * Read once from the "extra_disable_back_key" intent extra, defaulting to false; when true the
     * back key is swallowed.
     */
    private boolean disableBackKey;
    /**
     * Kept so dismissProgressDialogs can tell whether dialog 2 or 3 is on screen; both are set
     * only in onCreateDialog.
     */
    private LoadingDialog checkingDialog;
    private LoadingDialog regingDialog;
    private ActivatingDialogFragment smsRegFragment;
    /**
     * One listener shared by every fragment of the flow; it holds this activity, which the helper
     * runnables reach through its activity field.
     */
    ItemActionListener fragmentListener = new RegisterFragmentListener(this);
    private RegisterAccountTask registerTask;
    /**
     * Given to each ActivatingDialogFragment; onDestroy clears it from the fragment again.
     */
    private RegisterResultListener smsRegListener = new SmsRegisterResultListener(this);
    Future<Bundle> registerFuture;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TabController miuiActionBar = getMiuiActionBar();
        if (miuiActionBar != null) {
            miuiActionBar.setTitle(R.string.title_reg);
            miuiActionBar.setHomeButtonEnabled(true);
        }
        this.disableBackKey = getIntent().getBooleanExtra("extra_disable_back_key", false);
        RegisterAgreementFragment selectNewAccountTypeFragment = new RegisterAgreementFragment();
        selectNewAccountTypeFragment.setItemActionListener(this.fragmentListener);
        FragmentHelper.replaceFragment(getFragmentManager(), android.R.id.content, selectNewAccountTypeFragment);
    }

    public void onBackPressed() {
        if (!this.disableBackKey) {
            super.onBackPressed();
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 16908332:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * onCreateDialog runs only when no dialog is cached for the id, so a dialog's content,
     * including dialog 4's reason, is fixed until removeDialog discards it.
     */
    protected Dialog onCreateDialog(int i, Bundle bundle) {
        Dialog build;
        switch (i) {
            case 1:
                ixtavex.android.app.AlertDialogBuilder alertDialogBuilder = new ixtavex.android.app.AlertDialogBuilder(this);
                alertDialogBuilder.setTitle(getString(R.string.micloud_active_alert_title));
                alertDialogBuilder.setMessage(getString(R.string.error_no_sms_service));
                alertDialogBuilder.setNegativeButton(17039360, null);
                alertDialogBuilder.setIconAttribute(16843605);
                build = alertDialogBuilder.create();
                break;
            case 2:
                this.checkingDialog = new LoadingDialog(this);
                this.checkingDialog.setMessage(R.string.checking_input);
                build = this.checkingDialog.buildPlainDialog();
                // Dismissal of the checking dialog, by the user or by removeDialog, reaches
                // TaskDismissListener; the registering dialog below cannot be cancelled by the
                // user.
                build.setOnDismissListener(new TaskDismissListener(this));
                break;
            case 3:
                this.regingDialog = new LoadingDialog(this);
                this.regingDialog.setMessage(R.string.reging);
                build = this.regingDialog.buildPlainDialog();
                build.setCancelable(false);
                break;
            case 4:
                BusyDialog dialog;
                ixtavex.android.app.AlertDialogBuilder alertDialogBuilder2 = new ixtavex.android.app.AlertDialogBuilder(this);
                alertDialogBuilder2.setTitle(R.string.reg_failed);
                alertDialogBuilder2.setMessage(bundle.getString("reason"));
                // Dialog 4 needs a bundle with "reason" and "result", as showRegisterError
                // supplies; result 1, the duplicate-phone code, replaces the plain button with
                // options to log in, recover the password or cancel.
                if (bundle.getInt("result") == 1) {
                    final View inflate = LayoutInflater.from(this).inflate(R.layout.reg_failed_dup_phone_dialog, null);
                    alertDialogBuilder2.setView(inflate);
                    inflate.findViewById(R.id.login_instead_reg).setOnClickListener(new OpenLoginClickListener(this));
                    inflate.findViewById(R.id.get_back_pwd).setOnClickListener(new HelpClickListener(this));
                    inflate.findViewById(R.id.cancel).setOnClickListener(new CancelDialogClickListener(this));
                } else {
                    alertDialogBuilder2.setNegativeButton(17039360, null);
                }
                alertDialogBuilder2.setIconAttribute(16843605);
                dialog = alertDialogBuilder2.create();
                dialog.setOnDismissListener(new DialogDismissListener(this));
                return dialog;
            default:
                build = super.onCreateDialog(i, bundle);
                break;
        }
        return build;
    }

    protected void onDestroy() {
        // cancel(true) may interrupt work already running, and a cancelled AsyncTask never reaches
        // onPostExecute.
        if (this.registerTask != null) {
            this.registerTask.cancel(true);
        }
        if (this.registerFuture != null) {
            this.registerFuture.cancel(true);
        }
        // Detaching the listener keeps the fragment from calling back into this destroyed
        // activity.
        if (this.smsRegFragment != null) {
            this.smsRegFragment.setListener(null);
        }
        super.onDestroy();
    }

    final void registerEmailAccount(String userId, String regEmail, String password) {
        // The stored password is derived from both the email and the password; an empty result
        // aborts before any account is added.
        String encodePassword = AccountHelper.encodePassword(regEmail, password);
        if (TextUtils.isEmpty(encodePassword)) {
            Log.e("RegisterAccountActivity", "failed to encrypt reg info for sms reg");
            return;
        }
        Account account = new Account(userId, "com.xiaomi");
        Bundle bundle = new Bundle();
        bundle.putString("reg_type", "reg_email");
        bundle.putString("user_id", userId);
        bundle.putString("reg_email", regEmail);
        bundle.putString("reg_pwd", encodePassword);
        bundle.putString("reg_data_key", regEmail);
        bundle.putString("extra_account_activated", String.valueOf(false));
        bundle.putString("acc_reg_retry_counts", String.valueOf(0));
        addAccount(account, bundle);
    }

    private void addAccount(Account account, Bundle userData) {
        // The account gets no password of its own; the encoded one travels in the user data. If
        // the same name and type already exist, nothing is added.
        AccountManager.get(this).addAccountExplicitly(account, null, userData);
    }

    final void openMiCloudSettings() {
        startActivity(new Intent(this, MiCloudSettingsActivity.class));
    }

    /**
     * What a sent SMS registration leaves before the screen closes: the server is asked for the
     * activation, which its message brings, and the account screen opens in its place.
     */
    final void prepareResult() {
        openRegisterHelp();
        openMiCloudSettings();
    }

    final void startRegisterTask(String userId, String password, Runnable postRunnable) {
        // A running task is cancelled first so at most one registration request is in flight; an
        // AsyncTask runs only once, hence a fresh instance each call.
        if (this.registerTask != null) {
            this.registerTask.cancel(true);
        }
        this.registerTask = new RegisterAccountTask(this, postRunnable);
        this.registerTask.execute(userId, password);
    }

    final void dismissProgressDialogs() {
        if (this.checkingDialog != null && this.checkingDialog.isShowing()) {
            // removeDialog both dismisses and drops the cached dialog, so the next showDialog
            // rebuilds it; the fields are cleared either way.
            removeDialog(2);
        }
        this.checkingDialog = null;
        if (this.regingDialog != null && this.regingDialog.isShowing()) {
            removeDialog(3);
        }
        this.regingDialog = null;
    }

    final void showSmsRegFragment(Bundle args) {
        this.smsRegFragment = new ActivatingDialogFragment();
        this.smsRegFragment.setListener(this.smsRegListener);
        this.smsRegFragment.setArguments(args);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(this.smsRegFragment, this.smsRegFragment.getClass().getName());
        // Plain commit throws if the activity state was already saved, unlike switchFragment's
        // commitAllowingStateLoss.
        beginTransaction.commit();
    }

    final void switchFragment(Fragment fragment, boolean clearBackStack) {
        dismissProgressDialogs();
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        if (clearBackStack) {
            FragmentManager fragmentManager = getFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            // Each popBackStack is queued, not run at once; all pops are queued before this
            // transaction commits, so they run first and the replace lands on an empty stack.
            for (int i = 0; i < backStackEntryCount; i++) {
                fragmentManager.popBackStack();
            }
        }
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        beginTransaction.replace(android.R.id.content, fragment);
        // A fragment shown after clearing the back stack becomes the new root.
        if (!clearBackStack) {
            beginTransaction.addToBackStack(null);
        }
        // Allows the switch even after onSaveInstanceState, at the cost of the change being lost
        // if the activity is restored.
        beginTransaction.commitAllowingStateLoss();
    }

    final void openRegisterHelp() {
        AccountHelper.queryActivation(this);
    }

    /**
     * Example: code 1 gives error_dup_phone with the duplicate-phone layout; code 5 or any
     * unlisted code gives error_unknown with the plain button.
     */
    final void showRegisterError(int errorCode) {
        String string;
        switch (errorCode) {
            case 1:
                string = getString(R.string.error_dup_phone);
                break;
            case 2:
                string = getString(R.string.error_network);
                break;
            case 3:
                string = getString(R.string.error_server);
                break;
            case 4:
                string = getString(R.string.error_sim_not_ready);
                break;
            case 6:
                string = getString(R.string.error_invalid_dev_id);
                break;
            default:
                string = getString(R.string.error_unknown);
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("reason", string);
        bundle.putInt("result", errorCode);
        showDialog(4, bundle);
    }
}
