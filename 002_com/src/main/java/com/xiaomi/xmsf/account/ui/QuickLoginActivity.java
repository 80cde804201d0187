package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.cloud.TripleHolder;
import com.xiaomi.xmsf.account.data.SetupData;

import ixtavex.android.app.MiNGActivity;
import miui.account.extra.ExtraAccountManager;

/**
 * Signs the device's Xiaomi account in again: asks for its password (with a captcha when the
 * server wants one), or, after a password that needs a second step, for the verification code
 * (LoginStep2Task). MiCloudAuthenticator opens it (extras: accountAuthenticatorResponse,
 * extra_service_url, extra_captcha_url, extra_step1_token, extra_sign/qs/callback, verify_only)
 * and gets its answer through that response; the MiCloud settings open it with verify_only to
 * have the user confirm the password (RESULT_OK when confirmed).
 */
public class QuickLoginActivity extends MiNGActivity implements View.OnClickListener {
    Account mAccount;
    String mServiceId;
    String mCaptchaUrl;
    String mCaptchaCode;
    String mStep1Token;
    TripleHolder mMetaLoginData;
    String captchaToken;
    ImageView captchaImageView;
    CheckBox mToggleCheckBox;

    private boolean mVerifyOnly;
    private AccountAuthenticatorResponse mResponse;
    private Bundle mResult;
    private EditText mPasswordEdit;
    private EditText mCaptchaEdit;
    private View mCaptchaArea;
    private TextView mStatusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResponse = getIntent().getParcelableExtra("accountAuthenticatorResponse");
        mAccount = ExtraAccountManager.getXiaomiAccount(this);
        if (mAccount == null) {
            finish();
            return;
        }
        mServiceId = getIntent().getStringExtra("extra_service_url");
        mCaptchaUrl = getIntent().getStringExtra("extra_captcha_url");
        mStep1Token = getIntent().getStringExtra("extra_step1_token");
        mVerifyOnly = getIntent().getBooleanExtra("verify_only", false);
        String sign = getIntent().getStringExtra("extra_sign");
        if (sign != null) {
            mMetaLoginData = new TripleHolder(sign, getIntent().getStringExtra("extra_qs"),
                    getIntent().getStringExtra("extra_callback"));
        }
        setContentView(R.layout.micloud_login);
        TextView nameView = (TextView) findViewById(R.id.et_account_name);
        nameView.setText(mAccount.name);
        nameView.setEnabled(false);
        mPasswordEdit = (EditText) findViewById(R.id.et_account_password);
        mStatusText = (TextView) findViewById(R.id.tv_status);
        mToggleCheckBox = (CheckBox) findViewById(R.id.show_password);
        mToggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | (checked
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });
        findViewById(R.id.show_password_txt).setOnClickListener(new QuickLoginPasswordToggleListener(this));
        mCaptchaArea = findViewById(R.id.et_captcha_area);
        mCaptchaEdit = (EditText) findViewById(R.id.et_captcha_code);
        captchaImageView = (ImageView) findViewById(R.id.et_captcha_image);
        captchaImageView.setOnClickListener(new QuickLoginCaptchaClickListener(this));
        findViewById(R.id.btn_login).setOnClickListener(this);
        showCaptcha(mCaptchaUrl);
    }

    public void onClick(View view) {
        String input = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(input)) {
            mStatusText.setText(R.string.micloud_error_empty_pwd);
            return;
        }
        mCaptchaCode = mCaptchaUrl == null ? null : mCaptchaEdit.getText().toString();
        if (mCaptchaUrl != null && TextUtils.isEmpty(mCaptchaCode)) {
            mStatusText.setText(R.string.micloud_error_empty_captcha_code);
            return;
        }
        if (mStep1Token != null) {
            // the second step: the input is the verification code
            new LoginStep2Task(this, mAccount.name, input, true).execute();
            return;
        }
        final String password = input;
        Bundle options = new Bundle();
        options.putString("password", password);
        options.putString("captcha_code", mCaptchaCode);
        options.putString("captcha_ick", captchaToken);
        AccountManager.get(this).confirmCredentials(mAccount, options, null, new AccountManagerCallback<Bundle>() {
            public void run(AccountManagerFuture<Bundle> future) {
                Bundle result;
                try {
                    result = future.getResult();
                } catch (Exception e) {
                    mStatusText.setText(R.string.error_network);
                    return;
                }
                if (result.getBoolean("booleanResult")) {
                    onPasswordConfirmed(password);
                } else {
                    mStatusText.setText(R.string.bad_authentication);
                    showCaptcha(result.getString("captcha_url"));
                }
            }
        }, null);
    }

    /** The password is right: in verify mode that is the answer; else the token request retries with it. */
    private void onPasswordConfirmed(String password) {
        SetupData.setUserVerified(true);
        if (!mVerifyOnly) {
            SetupData.setCachedPassword(password);
        }
        Bundle result = new Bundle();
        result.putString("authAccount", mAccount.name);
        result.putString("accountType", "com.xiaomi");
        result.putBoolean("booleanResult", true);
        finishWithResult(result);
    }

    /** Codes as LoginStep2Task gives them: -1 signed in, 1 wrong code, 2 network, 3 server, 4 denied, 6 another code needed, 7 bad user name. */
    final void onLoginStep2Finished(LoginStep2Result result) {
        switch (result.error) {
            case -1: {
                SetupData.setUserVerified(true);
                Bundle bundle = new Bundle();
                bundle.putString("authAccount", mAccount.name);
                bundle.putString("accountType", "com.xiaomi");
                bundle.putString("authtoken", result.serviceToken);
                finishWithResult(bundle);
                return;
            }
            case 1:
                mStatusText.setText(R.string.bad_authentication);
                showCaptcha(result.captchaUrl);
                return;
            case 2:
                mStatusText.setText(R.string.error_network);
                return;
            case 3:
                mStatusText.setText(R.string.error_server);
                return;
            case 4:
                mStatusText.setText(R.string.access_denied);
                return;
            case 6:
                mStep1Token = result.step1Token;
                mMetaLoginData = result.metaLoginData;
                mStatusText.setText(R.string.bad_authentication);
                return;
            case 7:
                mStatusText.setText(R.string.error_user_name);
                return;
            default:
                mStatusText.setText(R.string.error_unknown);
        }
    }

    private void showCaptcha(String captchaUrl) {
        if (captchaUrl != null) {
            mCaptchaUrl = captchaUrl;
            startCaptchaTask();
        }
        mCaptchaArea.setVisibility(mCaptchaUrl != null ? View.VISIBLE : View.GONE);
        mCaptchaEdit.setVisibility(mCaptchaUrl != null ? View.VISIBLE : View.GONE);
        captchaImageView.setVisibility(mCaptchaUrl != null ? View.VISIBLE : View.GONE);
    }

    final void startCaptchaTask() {
        new CaptchaLoadTask2(this, mCaptchaUrl).execute();
    }

    private void finishWithResult(Bundle result) {
        mResult = result;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        if (mResponse != null) {
            if (mResult != null) {
                mResponse.onResult(mResult);
            } else {
                mResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            mResponse = null;
        }
        super.finish();
    }
}
