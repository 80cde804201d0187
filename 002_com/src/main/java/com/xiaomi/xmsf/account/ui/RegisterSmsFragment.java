/*
 * Fragment with empty, transparent content that drives SMS registration through a confirmation
 * dialog. OK passes the password argument to verifyPassword, which starts an SmsRegisterTask;
 * Cancel only closes the dialog. On creation it looks up an unactivated "com.xiaomi" account. When
 * one is found, registerBySms and selectGateway treat the attempt as a retry; otherwise
 * registerBySms creates a new account.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixtavex.android.app.AlertDialog;

import java.util.List;

import ming.annotation.MiuiLiteHook;

import normerio.miui.net.CloudManager;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.activation.XiaomiAccountHelper;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.CHANGE_CODE)
public class RegisterSmsFragment extends Fragment {
    private AccountManager mAccountManager;
    private Account mAccount;
    private SmsRegisterTask verifyTask;
    ResultCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAccountManager = AccountManager.get(getActivity());
        mAccount = findActivatedAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only the message changes when CloudManager reports no SIM support; the title and buttons
        // stay the same.
        builder.setTitle(getString(R.string.dialog_send_sms_title))
                .setMessage(getString(CloudManager.isSimSupported(getActivity()) ?
                        R.string.dialog_send_sms_content : R.string.dialog_send_sms_content_wo_sim))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new PasswordConfirmListener(this))
                .create();
        builder.show();
    }

    @Override
    public void onDestroy() {
        // A registration task that is still running is cancelled, with interruption allowed,
        // before the fragment goes away.
        if (verifyTask != null) {
            verifyTask.cancel(true);
        }
        super.onDestroy();
    }

    final void verifyPassword(String password) {
        // Only the latest task is kept: a second confirm cancels the earlier task before starting
        // a new one.
        if (verifyTask != null) {
            verifyTask.cancel(true);
        }
        verifyTask = new SmsRegisterTask(this);
        verifyTask.execute(password);
    }

    final void openSecurityPage() {
        XiaomiAccountHelper.sendActivationQuery(getActivity());
    }

    final void startCloudEntry() {
        Intent intent = new Intent(getActivity(), MiCloudEntryRouterActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Returns null when the dual-SIM gateway list is null or empty. With no pending account it
     * uses the first gateway; otherwise the stored retry count plus one picks the index, wrapping
     * by modulo. Example: a count of "2" with three gateways gives 3 % 3 = 0, the first gateway. A
     * missing or non-numeric count falls back to index 0.
     */
    final String selectGateway() {
        List<String> gatewayList = CloudManager.selectDualSimGatewayList(getActivity());
        String gateway = null;
        if (gatewayList != null && gatewayList.size() > 0) {
            // Rotate through the gateways on each registration retry
            int index = 0;
            if (mAccount != null) {
                String retryData = mAccountManager.getUserData(mAccount, "acc_reg_retry_counts");
                if (!TextUtils.isEmpty(retryData) && TextUtils.isDigitsOnly(retryData)) {
                    index = Integer.valueOf(retryData) + 1;
                }
            }
            gateway = gatewayList.get((index) % gatewayList.size());
        }
        return gateway;
    }

    /**
     * Only accounts[0] is examined. It is returned unless its "extra_account_activated" value
     * parses as true; a missing value parses as false, so that account counts as unactivated.
     */
    private Account findActivatedAccount() {
        Account[] accounts = mAccountManager.getAccountsByType("com.xiaomi");
        if (accounts.length > 0 &&
                !Boolean.parseBoolean(mAccountManager.getUserData(accounts[0], "extra_account_activated"))) {
            return accounts[0];
        } else {
            return null;
        }
    }

    /**
     * On a retry, a numeric retry count goes up by one (otherwise it is left as is) and the
     * registration time is refreshed. For a new account, deviceId and simId are joined as
     * "deviceId:simId" and encoded with regKey. The account is stored with a retry count of "0"
     * and an activated flag of "false". If encoding returns an empty result, an error is logged
     * and no account is added.
     */
    final void registerBySms(String deviceId, String simId, final String regKey) {
        if (mAccount != null) {
            String retryData = mAccountManager.getUserData(mAccount, "acc_reg_retry_counts");
            if (!TextUtils.isEmpty(retryData) && TextUtils.isDigitsOnly(retryData)) {
                int retry = Integer.valueOf(retryData);
                mAccountManager.setUserData(mAccount, "acc_reg_retry_counts", String.valueOf(retry + 1));
            }
            mAccountManager.setUserData(mAccount, "acc_reged_time", String.valueOf(System.currentTimeMillis()));
        } else {
            String regInfo = deviceId + ":" + simId;
            String password = XiaomiAccountHelper.encodePassword(regInfo, regKey);
            if (TextUtils.isEmpty(password)) {
                Log.e("SmsAlertDialogFragment", "failed to encrypt reg info for sms reg");
            } else {
                Account account = new Account(getString(R.string.xiaomi_account_name), "com.xiaomi");
                Bundle bundle = new Bundle();
                bundle.putString("reg_type", "reg_sms");
                bundle.putString("reg_pwd", password);
                bundle.putString("reg_data_key", regInfo);
                bundle.putString("acc_random_device_id", deviceId);
                bundle.putString("acc_random_sim_id", simId);
                bundle.putString("acc_reged_time", String.valueOf(System.currentTimeMillis()));
                bundle.putString("acc_reg_retry_counts", String.valueOf(0));
                bundle.putString("extra_account_activated", String.valueOf(false));
                addNewAccount(account, bundle);
            }
        }
    }

    private void addNewAccount(Account account, Bundle bundle) {
        // The account gets a null password; the encoded value is kept only in the "reg_pwd" user
        // data.
        mAccountManager.addAccountExplicitly(account, null, bundle);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
