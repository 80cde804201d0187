package com.xiaomi.xmsf.account.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.cloud.TripleHolder;
import com.xiaomi.xmsf.account.data.AccountInfo;

/**
 * The second login step, for an account that asks for a verification code: the code typed in
 * (and whether to trust this device) finishes the login of the first step's name (arguments
 * extra_username, extra_service_url, extra_sign/qs/callback, extra_step1_token). The callback
 * (LoginActivity) hears of the account, of the user leaving, or of a login that must start over.
 */
public class AccountHolder extends Fragment implements View.OnClickListener {
    String userName;
    String serviceId;
    String step1Token;
    TripleHolder metaLoginData;
    AccountCallback2 callback;
    private EditText codeInput;
    private CheckBox trustBox;
    private TextView statusView;
    private View loginButton;
    private VerifyCodeTask verifyTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        userName = args.getString("extra_username");
        serviceId = args.getString("extra_service_url");
        step1Token = args.getString("extra_step1_token");
        metaLoginData = new TripleHolder(args.getString("extra_sign"), args.getString("extra_qs"), args.getString("extra_callback"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.micloud_login_step2, container, false);
        statusView = (TextView) view.findViewById(R.id.tv_status);
        codeInput = (EditText) view.findViewById(R.id.et_vcode);
        trustBox = (CheckBox) view.findViewById(R.id.trust_device);
        loginButton = view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.skip_login).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        if (verifyTask != null) {
            verifyTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                codeInput.setError(getString(R.string.micloud_error_empty_captcha_code));
            } else if (verifyTask == null) {
                loginButton.setEnabled(false);
                verifyTask = new VerifyCodeTask(this, code, trustBox.isChecked());
                verifyTask.execute();
            }
        } else if (callback != null) {
            callback.onCancelled();
        }
    }

    /** error: -1 logged in, 1 login must start over, 2 network, 3 server, 5 wrong code. */
    final void onVerifyResult(int error, AccountInfo info) {
        verifyTask = null;
        loginButton.setEnabled(true);
        if (error == -1) {
            if (callback != null) {
                callback.onAccountLoaded(info);
            }
        } else if (error == 1) {
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            statusView.setText(error == 5 ? R.string.wrong_captcha
                    : error == 2 ? R.string.error_network : R.string.error_server);
            statusView.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(AccountCallback2 callback) {
        this.callback = callback;
    }
}
