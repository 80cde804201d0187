/*
 * Shows the activation screen for the account passed in the account argument. The registration
 * type stored in AccountManager user data picks the email or SMS panel. An unknown type removes
 * the account in the background and closes the activity. The resend button sends the activation
 * email through SendActivateEmailTask; after a recent send, the button starts disabled and a
 * countdown runs for the rest of the window. Delete taps go to the ActivatingCallback given to
 * setListener, and the timer and task are cancelled when the view is destroyed.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.AccountHelper;

public class UnactivatedAccountFragment extends Fragment implements View.OnClickListener {
    /**
     * Length of the resend window in milliseconds after the last activation send.
     */
    private static final long RESEND_TIMEOUT = 30000L;

    Account mAccount;
    Button resendButton;
    private String mEmail;
    private View smsPanel;
    private View emailPanel;
    private Button deleteButton;
    private TextView emailText;
    private ActivatingCallback listener;
    private CountDownTimer countDownTimer;
    private SendActivateEmailTask checkTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.account_unactivated, container, false);
        resendButton = (Button) fragmentView.findViewById(R.id.btn_resend_email);
        deleteButton = (Button) fragmentView.findViewById(R.id.btn_delete_account);
        emailPanel = fragmentView.findViewById(R.id.activate_email_panel);
        smsPanel = fragmentView.findViewById(R.id.activate_sms_panel);
        emailText = (TextView) fragmentView.findViewById(R.id.tv_email);
        resendButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // A missing argument bundle or account closes the hosting activity at once.
        if (args != null) {
            mAccount = (Account) args.getParcelable("account");
        }
        if (mAccount == null) {
            Log.w("AccountUnactivatedFragment", "no account contains");
            finishActivity();
        } else {
            AccountManager am = (AccountManager) getActivity().getSystemService(Context.ACCOUNT_SERVICE);
            String regType = am.getUserData(mAccount, "reg_type");
            mEmail = am.getUserData(mAccount, "reg_email");

            // The email panel needs both the email reg type and a stored address. SMS hides the
            // email panel and the resend button, because resend only sends email.
            if ("reg_email".equals(regType) && mEmail != null) {
                smsPanel.setVisibility(View.GONE);
                emailText.setText(getString(R.string.micloud_active_email_visit, mEmail));
            } else if ("reg_sms".equals(regType)) {
                emailPanel.setVisibility(View.GONE);
                resendButton.setVisibility(View.GONE);
            } else {
                Log.w("AccountUnactivatedFragment", "unknown reg type: " + regType);

                // Returns early, so no countdown or activation query runs for an account being
                // removed.
                new Thread(new RemoveAccountRunnable(this, am)).start();
                finishActivity();
                return;
            }

            String timeString = am.getUserData(mAccount, "last_activate_time");
            long lastActivateTime = 0;
            // A missing or non-numeric time leaves 0. The difference is then the full current
            // epoch time, far past the window, so no countdown starts.
            if (!TextUtils.isEmpty(timeString) && TextUtils.isDigitsOnly(timeString)) {
                lastActivateTime = Long.valueOf(timeString);
            }
            long curTime = System.currentTimeMillis();
            long timeLeft = curTime - lastActivateTime;
            Log.d("AccountUnactivatedFragment", "time left:" + (RESEND_TIMEOUT - timeLeft));
            // The difference is the time since the last send. A send 10,000 ms ago gives a 20,000
            // ms countdown; a zero or negative difference, such as a stored future time, starts
            // none.
            if (timeLeft < RESEND_TIMEOUT && timeLeft > 0) {
                resendButton.setEnabled(false);
                startCountdown(RESEND_TIMEOUT - timeLeft);
            }
            refreshState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are cancelled and cleared here so neither outlives its view; a recreated view
        // starts with none.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, a delete tap does nothing.
        if (deleteButton == view) {
            if (listener != null) {
                listener.showConfirmDialog();
            }
        } else if (resendButton == view) {
            String accountName = mAccount.name;
            String email = mEmail;
            // Only one send task runs at a time; taps while one is pending or running are ignored.
            if (checkTask == null || AsyncTask.Status.FINISHED == checkTask.getStatus()) {
                checkTask = new SendActivateEmailTask(this, accountName, email);
                checkTask.execute();
            }
        }
    }

    private void finishActivity() {
        getActivity().finish();
    }

    private void refreshState() {
        AccountHelper.queryActivation(getActivity());
    }

    final void startCountdown(long millis) {
        // Ticks every second; the timer is kept so onDestroyView can cancel it.
        countDownTimer = new ResendCountDownTimer(this, millis, 1000L).start();
    }

    public void setListener(ActivatingCallback listener) {
        this.listener = listener;
    }
}
