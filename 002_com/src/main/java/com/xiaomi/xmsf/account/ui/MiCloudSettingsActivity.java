/*
 * Account settings screen that swaps its content between an activated and an unactivated fragment
 * based on account user data. Each onResume looks up the first account of type "com.xiaomi" and
 * registers a receiver for three account broadcasts. With no account it routes to the entry screen
 * and closes. Otherwise it shows the fragment that matches the stored activation flag and
 * refreshes the name and avatar views. The receiver is unregistered in onPause, so the broadcasts
 * are only handled while the screen is in the foreground.
 */
package com.xiaomi.xmsf.account.ui;

import miui.widget.SimpleDialogFragment;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixtavex.android.app.AlertDialog;
import ixtavex.android.preference.BasePreferenceActivity;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.MiCloudTaskService;

import normerio.miui.util.ContactPhotoUtils;

public class MiCloudSettingsActivity extends BasePreferenceActivity implements View.OnClickListener, ActivatingCallback {
    Account mAccount;
    AccountManager mAccountManager;
    private boolean isFirstResume = true;
    ImageView avatarView;
    private IntentFilter mIntentFilter;
    TextView nameView;
    /**
     * Listens for the actions added to mIntentFilter in onCreate.
     */
    private BroadcastReceiver mReceiver = new MiCloudAccountReceiver(this);
    View mTitleView;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ActionBar setup is posted to run 100 ms after onCreate rather than inline.
        new Handler().postDelayed(new ActionBarSetupTask(this), 100);
        this.mAccountManager = AccountManager.get(this);
        this.mIntentFilter = new IntentFilter();
        this.mIntentFilter.addAction("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_ACTIVATED");
        this.mIntentFilter.addAction("com.xiaomi.xmsf.action.XIAOMI_USER_INFO_CHANGED");
        this.mIntentFilter.addAction("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_REG_FAILED");
    }

    public void onClick(View view) {
        // mTitleView gets this listener only in updateAccountInfo, and only for an activated
        // account, so only that case opens the detail screen.
        if (view == this.mTitleView) {
            Intent intent = new Intent(this, UserDetailInfoActivity.class);
            intent.putExtra("extra_account", this.mAccount);
            startActivity(intent);
        }
    }

    protected void onResume() {
        super.onResume();
        this.mAccount = getXiaomiAccount();
        // Registered before the null check, so onPause always has a registered receiver to
        // unregister, even on the path that calls finish.
        registerReceiver(this.mReceiver, this.mIntentFilter);
        if (this.mAccount == null) {
            Log.w("MiCloudSettingsActivity", "no Examplecorp account");
            startEntryRouter();
            finish();
            return;
        }
        AccountDialogUtils.showReactivateIfNeeded(this, this.mAccount);
        FragmentManager fragmentManager = getFragmentManager();
        // Boolean.parseBoolean turns a missing value into false, so an account without the flag
        // counts as unactivated.
        if (Boolean.parseBoolean(this.mAccountManager.getUserData(this.mAccount, "extra_account_activated"))) {
            // The tag lookup keeps later resumes from replacing a fragment that is already
            // showing.
            if (fragmentManager.findFragmentByTag("activated") == null) {
                showActivatedFragment(fragmentManager);
            }
            MiCloudTaskService.requestUserInfoQuery(this);
        } else {
            if (fragmentManager.findFragmentByTag("unactivated") == null) {
                showUnactivatedFragment(fragmentManager);
            }
        }
        // On the first resume updateAccountInfo is skipped. Every later resume refreshes the name
        // and avatar.
        if (!this.isFirstResume) {
            updateAccountInfo();
        }
        if (this.isFirstResume) {
            this.isFirstResume = false;
        }
    }

    protected void onPause() {
        unregisterReceiver(this.mReceiver);
        super.onPause();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent while the activity is reused.
        setIntent(intent);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            // This one menu id closes the screen. Every other item goes to the superclass.
            case 16908332:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    private boolean isAccountActivated() {
        // Requires a non-null mAccount. Both the account type and the stored activation flag must
        // match.
        return "com.xiaomi".equals(this.mAccount.type) && Boolean.parseBoolean(this.mAccountManager.getUserData(this.mAccount, "extra_account_activated"));
    }

    /**
     * Package-private, so other classes in this package can trigger a refresh. nameView,
     * avatarView and mTitleView are not set in this class, so each is null-checked before use.
     */
    final void updateAccountInfo() {
        AccountManager accountManager = (AccountManager) getSystemService("account");
        Account account = this.mAccount;
        if (account != null) {
            if (this.nameView != null) {
                if (isAccountActivated()) {
                    String email = accountManager.getUserData(account, "acc_user_email");
                    String phone = accountManager.getUserData(account, "acc_user_phone");
                    String userName = accountManager.getUserData(account, "acc_user_name");
                    // Prefer the user name, then phone, then e-mail, then the account name
                    if (!TextUtils.isEmpty(userName)) {
                        this.nameView.setText(userName);
                    } else if (!TextUtils.isEmpty(phone)) {
                        this.nameView.setText(phone);
                    } else if (TextUtils.isEmpty(email)) {
                        this.nameView.setText(account.name);
                    } else {
                        this.nameView.setText(email);
                    }
                    // Only activated accounts get the button-style background and the click
                    // handler. The unactivated branch clears the background.
                    this.nameView.setBackgroundResource(R.drawable.preference_button_bg);
                    if (this.mTitleView != null) {
                        this.mTitleView.setOnClickListener(this);
                    }
                } else {
                    this.nameView.setText(R.string.user_unactivated_tip);
                    this.nameView.setBackgroundDrawable(null);
                }
            }
            if (this.avatarView == null) {
                return;
            }
            if (isAccountActivated()) {
                // Runs on the thread-pool executor, so the avatar load is not queued behind other
                // AsyncTasks on the default serial executor.
                new AvatarLoadTask(this, accountManager, account).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            } else {
                this.avatarView.setVisibility(View.GONE);
            }
        }
    }

    Bitmap createRoundAvatar(Bitmap bitmap) {
        Resources resources = getResources();
        // The photo is sized to the intrinsic width of the same drawable resource that is passed
        // as the first frame resource.
        return ContactPhotoUtils.createPhoto(resources, resources.getDrawable(2130837570).getIntrinsicWidth(), bitmap, 2130837570, 2130837572, 2130837571, false);
    }

    final void startEntryRouter() {
        startActivity(new Intent(this, MiCloudEntryRouterActivity.class));
    }

    private void showUnactivatedFragment(FragmentManager fragmentManager) {
        Fragment fragment;
        String userData = this.mAccountManager.getUserData(this.mAccount, "reg_type");
        // The stored registration type picks the fragment. SMS registration gets
        // AccountActivatingFragment and e-mail registration gets UnactivatedAccountFragment. Any
        // other value, including none, starts AccountRemovalTask on a new thread and closes the
        // screen.
        if ("reg_sms".equals(userData)) {
            AccountActivatingFragment accountActivatingFragment = new AccountActivatingFragment();
            fragment = accountActivatingFragment;
            accountActivatingFragment.setListener(this);
        } else if ("reg_email".equals(userData)) {
            UnactivatedAccountFragment emailRegisterFragment = new UnactivatedAccountFragment();
            fragment = emailRegisterFragment;
            emailRegisterFragment.setListener(this);
        } else {
            new Thread(new AccountRemovalTask(this)).start();
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("account", this.mAccount);
        fragment.setArguments(bundle);
        // Both unactivated fragments share the "unactivated" tag that onResume checks before
        // adding one.
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(android.R.id.content, fragment, "unactivated").commit();
    }

    final void showActivatedFragment(FragmentManager fragmentManager) {
        MiCloudSettingsFragment miCloudSettingsFragment = new MiCloudSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("account", this.mAccount);
        miCloudSettingsFragment.setArguments(bundle);
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(android.R.id.content, miCloudSettingsFragment, "activated").commit();
    }

    final void showErrorDialog(String str) {
        // The given text is inserted into the error description. The button has no listener, so
        // pressing it only closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.account_error_title).setMessage(getString(R.string.account_error_desc, new Object[]{str})).setPositiveButton(R.string.account_i_know, null).create().show();
    }

    private Account getXiaomiAccount() {
        Account[] accountsByType = this.mAccountManager.getAccountsByType("com.xiaomi");
        // Returns the first account of that type, or null when there is none. A null here makes
        // onResume send the user to the entry router.
        return accountsByType.length > 0 ? accountsByType[0] : null;
    }

    @Override
    public void showConfirmDialog() {
        SimpleDialogFragment.AlertDialogFragmentBuilder alertDialogBuilder = new SimpleDialogFragment.AlertDialogFragmentBuilder(1);
        alertDialogBuilder.setTitle(getString(R.string.account_activate_title));
        alertDialogBuilder.setMessage(getString(R.string.activate_account_fail_desc));
        SimpleDialogFragment dialogFragment = alertDialogBuilder.create();
        dialogFragment.setPositiveButton(R.string.activate_go, new DialogClickListener(this));
        dialogFragment.setNegativeButton(17039360, null);
        dialogFragment.show(getFragmentManager(), null);
    }
}
