/*
 * Shows how far the activation of a Xiaomi account has got, choosing one of three states
 * (activating, delayed, failed) from the time since the account was registered. onResume reads the
 * registration time, refreshStatus maps the elapsed time to a state and schedules a handler
 * message for the next boundary, and updateStatus sets the image, text and buttons.
 * MiCloudTaskService is bound in onCreate and unbound in onDestroy, and its notifications are
 * turned off while the fragment is resumed.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.MiCloudTaskService;
import com.xiaomi.xmsf.account.cloud.AccountHelper;
import com.xiaomi.xmsf.account.data.SetupData;

public class AccountActivatingFragment extends BaseAccountFragment {

    /**
     * Indexed by status. Entry 0 is where the activating state ends (10 s) and entry 1 is where
     * the delayed state ends (50 s), matching getStatusForElapsed; status 2 never indexes it.
     */
    private static final long[] retryDelays = {1000L * 10, 1000 * 50};
    boolean bound = false;
    /**
     * Set only from the result of bindService, so unbindTaskService unbinds only a binding that
     * was made.
     */
    private boolean serviceBound;
    MiCloudTaskService taskService;
    ActivatingCallback listener;
    ItemActionListener statusCallback = new BaseAccountFragmentListener(this);
    private Account mAccount;
    /**
     * Registration time in epoch milliseconds; zero means unknown, and onResume then replaces it
     * with the current time.
     */
    long registeredTime;
    private Handler mHandler = new FragmentMessageHandler(this);
    private ActivatingDialogFragment activatingFragment;
    private ImageView statusImage;
    private TextView descriptionText;
    private ServiceConnection serviceConnection = new CloudServiceConnection(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindTaskService();
        Bundle bundle = getArguments();
        // Arguments must be set, because getParcelable is called on them directly; onResume later
        // replaces this account.
        mAccount = bundle.getParcelable("account");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_activating_fragment, container, false);
        statusImage = (ImageView) view.findViewById(R.id.activate_status);
        descriptionText = (TextView) view.findViewById(R.id.activate_description);
        setItemActionListener(statusCallback);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackButtonText(R.string.micloud_activate_back_btn);
        setNextButtonText(R.string.micloud_activate_retry_btn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the first com.xiaomi account. With none, mAccount becomes null and getPassword can
        // use only the cached password.
        Account[] accounts = AccountManager.get(getActivity()).getAccountsByType("com.xiaomi");
        if (accounts.length > 0) {
            mAccount = accounts[0];
            AccountManager accountManager = AccountManager.get(getActivity());
            String acc_reged_time = accountManager.getUserData(mAccount, "acc_reged_time");
            // Only a non-empty, all-digit value is parsed; otherwise registeredTime keeps its
            // previous value.
            if (!TextUtils.isEmpty(acc_reged_time) && TextUtils.isDigitsOnly(acc_reged_time)) {
                registeredTime = Long.valueOf(acc_reged_time);
            }
        } else {
            mAccount = null;
        }
        // With no usable stored time, counting starts now, so elapsed 0 gives status 0 and a 10 s
        // wait.
        if (registeredTime == 0) {
            registeredTime = System.currentTimeMillis();
        }
        refreshStatus();
        // Notifications stay off while this screen is visible and are turned back on in onPause;
        // if taskService is null, the setting is not touched.
        if (taskService != null) {
            taskService.setNotificationEnabled(false);
        }
    }

    @Override
    public void onPause() {
        if (taskService != null) {
            taskService.setNotificationEnabled(true);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unbindTaskService();
        // Clears the ResendResultListener that showActivatingDialog set, so the dialog no longer
        // reaches this fragment after it is destroyed.
        if (activatingFragment != null) {
            activatingFragment.setListener(null);
        }
        super.onDestroy();
    }

    public void setListener(ActivatingCallback listener) {
        this.listener = listener;
    }

    /**
     * While activating (0) or delayed (1), both buttons are inactive; on failure (2), they become
     * active again with the back and retry labels. Any other value changes nothing.
     */
    private void updateStatus(int status) {
        switch (status) {
            case 2: {
                setBackButtonInactive(false);
                setBackButtonText(R.string.micloud_activate_back_btn);
                setNextButtonInactive(false);
                setNextButtonText(R.string.micloud_activate_retry_btn);
                statusImage.setImageResource(R.drawable.account_activate_failed);
                descriptionText.setText(R.string.micloud_activing_account_failed);
                return;
            }
            case 0: {
                setBackButtonInactive(true);
                setNextButtonInactive(true);
                statusImage.setImageResource(R.drawable.account_activating);
                descriptionText.setText(R.string.micloud_activing_account);
                return;
            }
            case 1: {
                setBackButtonInactive(true);
                setNextButtonInactive(true);
                statusImage.setImageResource(R.drawable.account_activating);
                descriptionText.setText(R.string.micloud_activing_account_delayed);
                return;
            }
        }
    }

    final void refreshStatus() {
        // Example: registered 4 s ago gives len 4000, status 0 and a message in 6000 ms;
        // registered 30 s ago gives status 1 and a message in 20000 ms. No message is sent at
        // status 2.
        long len = System.currentTimeMillis() - registeredTime;
        int status = getStatusForElapsed(len);
        updateStatus(status);
        if (2 != status) {
            mHandler.sendEmptyMessageDelayed(1, retryDelays[status] - len);
        }
    }

    /**
     * Under 10000 ms gives 0, 10000 to 50000 ms inclusive gives 1, and more gives 2, so 50000
     * gives 1 and 50001 gives 2. A negative elapsed time also gives 0.
     */
    private int getStatusForElapsed(long elapsed) {
        if (elapsed < 1000 * 10) {
            return 0;
        } else if (elapsed <= 1000 * 50) {
            return 1;
        }
        return 2;
    }

    /**
     * Prefers the password cached in SetupData; only when that is empty and an account is known
     * does it decode reg_pwd with reg_data_key from the account's user data.
     */
    private String getPassword() {
        AccountManager accountManager = AccountManager.get(getActivity());
        String password = SetupData.getCachedPassword();
        if (TextUtils.isEmpty(password) && mAccount != null) {
            String encodedPassword = accountManager.getUserData(mAccount, "reg_pwd");
            String passwordKey = accountManager.getUserData(mAccount, "reg_data_key");
            password = AccountHelper.decodePassword(passwordKey, encodedPassword);
        }
        return password;
    }

    /**
     * Returns null when no password is found, so callers must handle a missing bundle.
     */
    final Bundle buildPasswordBundle() {
        String password = getPassword();
        if (!TextUtils.isEmpty(password)) {
            Bundle bundle = new Bundle();
            bundle.putString("password", password);
            return bundle;
        }
        return null;
    }

    /**
     * The bind result is kept so that unbinding happens only after a successful bind.
     */
    private void bindTaskService() {
        if (taskService == null) {
            Intent intent = new Intent(getActivity(), MiCloudTaskService.class);
            serviceBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindTaskService() {
        // Unbinds whenever a binding was made, even if the service was not yet delivered.
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Each call replaces the dialog reference that onDestroy uses, and adds the dialog without a
     * container under the tag AccountActivatingFragment.
     */
    final void showActivatingDialog(Bundle bundle) {
        activatingFragment = new ActivatingDialogFragment();
        activatingFragment.setListener(new ResendResultListener(this));
        activatingFragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(activatingFragment, "AccountActivatingFragment");
        transaction.commit();
    }
}
