package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.AccountHelper;
import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.data.SetupData;

import java.util.List;

import normerio.miui.net.CloudManager;
import normerio.miui.net.exception.InvalidResponseException;

/**
 * Holds no view: it asks in a dialog before the registration SMS goes out; OK sends it with the password of the arguments
 * ("password") through RegisterSmsTask, which reports to the listener. Used for a new phone
 * account (RegisterAccountActivity) and for a retry of an unactivated one
 * (AccountActivatingFragment).
 */
public class ActivatingDialogFragment extends Fragment {
    RegisterResultListener registerListener;
    private RegisterSmsTask registerTask;

    public void setListener(RegisterResultListener listener) {
        this.registerListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_send_sms_title)
                .setMessage(CloudManager.isSimSupported(getActivity())
                        ? R.string.dialog_send_sms_content : R.string.dialog_send_sms_content_wo_sim)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new PasswordRetryListener(this))
                .show();
    }

    @Override
    public void onDestroy() {
        if (registerTask != null) {
            registerTask.cancel(true);
        }
        super.onDestroy();
    }

    final void submitPassword(String password) {
        if (registerTask != null) {
            registerTask.cancel(true);
        }
        registerTask = new RegisterSmsTask(this);
        registerTask.execute(password);
    }

    /** The account being registered: the first com.xiaomi account while it is not activated. */
    private Account findUnactivatedAccount(AccountManager am) {
        Account[] accounts = am.getAccountsByType("com.xiaomi");
        if (accounts.length > 0 && !Boolean.parseBoolean(am.getUserData(accounts[0], "extra_account_activated"))) {
            return accounts[0];
        }
        return null;
    }

    /**
     * The SMS gateway to send to (fetched when none is kept), or null when none is known. Each retry of the same account takes
     * the next gateway of the list.
     */
    final String getRegisterContent() {
        List<String> gateways = CloudManager.selectDualSimGatewayList(getActivity());
        if (gateways == null || gateways.isEmpty()) {
            // None kept yet: fetched from the server and kept, as the activation service does.
            try {
                Settings.System.putString(getActivity().getContentResolver(), "sms_gw_config", CloudHelper.fetchSmsGateway());
                gateways = CloudManager.selectDualSimGatewayList(getActivity());
            } catch (InvalidResponseException e) {
                Log.e("ActivatingDialogFragment", "failed to fetch the sms gateways", e);
            }
        }
        if (gateways == null || gateways.isEmpty()) {
            return null;
        }
        int index = 0;
        AccountManager am = AccountManager.get(getActivity());
        Account account = findUnactivatedAccount(am);
        if (account != null) {
            String retries = am.getUserData(account, "acc_reg_retry_counts");
            if (!TextUtils.isEmpty(retries) && TextUtils.isDigitsOnly(retries)) {
                index = Integer.valueOf(retries) + 1;
            }
        }
        return gateways.get(index % gateways.size());
    }

    /**
     * After the SMS went out: a retry counts one more attempt and restarts the activation clock;
     * a new registration adds the unactivated account, its password kept encoded under the
     * device and SIM tokens.
     */
    final void saveRegisterInfo(String deviceToken, String simToken, String password) {
        AccountManager am = AccountManager.get(getActivity());
        Account account = findUnactivatedAccount(am);
        if (account != null) {
            String retries = am.getUserData(account, "acc_reg_retry_counts");
            if (!TextUtils.isEmpty(retries) && TextUtils.isDigitsOnly(retries)) {
                am.setUserData(account, "acc_reg_retry_counts", String.valueOf(Integer.valueOf(retries) + 1));
            }
            am.setUserData(account, "acc_reged_time", String.valueOf(System.currentTimeMillis()));
            return;
        }
        String dataKey = deviceToken + ":" + simToken;
        String encoded = AccountHelper.encodePassword(dataKey, password);
        if (TextUtils.isEmpty(encoded)) {
            Log.e("ActivatingDialogFragment", "failed to encrypt reg info for sms reg");
            return;
        }
        Bundle data = new Bundle();
        data.putString("reg_type", "reg_sms");
        data.putString("reg_pwd", encoded);
        data.putString("reg_data_key", dataKey);
        data.putString("acc_random_device_id", deviceToken);
        data.putString("acc_random_sim_id", simToken);
        data.putString("acc_reged_time", String.valueOf(System.currentTimeMillis()));
        data.putString("acc_reg_retry_counts", String.valueOf(0));
        data.putString("extra_account_activated", String.valueOf(false));
        am.addAccountExplicitly(new Account(getString(R.string.xiaomi_account_name), "com.xiaomi"), null, data);
    }

    /** The password was only kept for this step: it now stands encoded in the account. */
    final void clearRegisterState() {
        SetupData.setCachedPassword(null);
    }

    final void closeRegisterPage() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
