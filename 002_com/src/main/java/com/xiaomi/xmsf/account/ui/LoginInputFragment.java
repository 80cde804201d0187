/*
 * Login screen that collects an account name, a password and, when the server asks for one, a
 * captcha, then runs the sign-in in a LoginTask. submitLogin checks the fields and starts a new
 * task only when no earlier one is still running. onLoginResult handles the outcome: on success it
 * adds the account through AccountHelper and notifies loginListener; on failure it shows a
 * message, restyles the fields as warnings and attaches errorWatcher to them. A captcha source
 * from a failed result shows the captcha row and starts a CaptchaLoadTask. onDestroy cancels
 * whichever tasks exist.
 */
package com.xiaomi.xmsf.account.ui;

import normerio.miui.net.ExtendedAuthToken;
import miui.widget.SimpleDialogFragment;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import normerio.com.miui.internal.app.MiuiLicenseActivity;
import com.miui.selterix.R;
import com.xiaomi.xmsf.account.MiCloudTaskService;
import com.xiaomi.xmsf.account.cloud.AccountHelper;
import com.xiaomi.xmsf.account.cloud.AnalyticsHelper;
import com.xiaomi.xmsf.account.cloud.TripleHolder;
import com.xiaomi.xmsf.account.data.AccountInfo;
import miui.analytics.g;

import java.util.Map;

public class LoginInputFragment extends Fragment implements OnClickListener {
    private static final String TAG = "LoginInputFragment";
    private Button loginButton;
    private TextView forgetPwdView;
    EditText accountInput;
    ImageView captchaImage;
    EditText passwordInput;
    CheckBox showPasswordBox;
    TextView statusView;
    private View captchaArea;
    private TextView captchaInput;
    /**
     * Current captcha download. startCaptchaTask cancels it before replacing it.
     */
    private CaptchaLoadTask captchaTask = null;
    /**
     * Last login task started. A new one is created only when this is null or has finished.
     */
    private AsyncTask loginTask;
    /**
     * Captcha source from the last failed login. While it is non-null the captcha row is shown and
     * submitLogin requires the captcha field.
     */
    String mCaptchaUrl;
    volatile TripleHolder mMetaLoginData;
    AccountCallback loginListener;
    String serviceUrl;
    /**
     * Read from the fragment arguments. It chooses between the find-password dialog and opening
     * the browser when the forget-password link is clicked.
     */
    private boolean findPwdOnPc = false;
    /**
     * Set once a failed login has restyled the fields with warn colours and backgrounds.
     */
    boolean hasError;
    /**
     * Attached to all three inputs only after a failed login.
     */
    final TextWatcher errorWatcher = new ErrorClearWatcher(this);
    volatile String loginUrl;
    g analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional. Without them serviceUrl stays null and findPwdOnPc stays false.
        Bundle args = getArguments();
        if (args != null) {
            serviceUrl = args.getString("extra_service_url");
            findPwdOnPc = args.getBoolean("extra_find_pwd_on_pc", false);
        }
        analytics = g.getInstance();
        analytics.startSession(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.micloud_login, container, false);
        accountInput = ((EditText)contentView.findViewById(R.id.et_account_name));
        passwordInput = ((EditText)contentView.findViewById(R.id.et_account_password));
        loginButton = ((Button)contentView.findViewById(R.id.btn_login));
        forgetPwdView = ((TextView)contentView.findViewById(R.id.tv_forget_pwd));
        statusView = ((TextView)contentView.findViewById(R.id.tv_status));
        showPasswordBox = ((CheckBox)contentView.findViewById(R.id.show_password));
        captchaArea = contentView.findViewById(R.id.et_captcha_area);
        captchaInput = ((EditText)contentView.findViewById(R.id.et_captcha_code));
        captchaImage = ((ImageView)contentView.findViewById(R.id.et_captcha_image));
        initPrivacyPolicy((TextView) contentView.findViewById(R.id.privacy_policy));
        passwordInput.setOnEditorActionListener(new ImeActionListener(6, new CaptchaRefreshRunnable(this)));

        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        showPasswordBox.setOnClickListener(this);
        contentView.findViewById(R.id.show_password_txt).setOnClickListener(new PasswordVisibilityToggleListener(this));
        captchaImage.setOnClickListener(new CaptchaRefreshClickListener(this));
        // Applies the normal, non-warning styling once every view is bound. updateLayout reads
        // captchaArea's visibility, so it must run after the lookups above.
        updateLayout();
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Both tasks are cancelled with interruption allowed, and their references are dropped
        // before the fragment goes away.
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }

        if (captchaTask != null) {
            captchaTask.cancel(true);
            captchaTask = null;
        }
        analytics.endSession();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // show the keyboard and resize the layout for it
        getActivity().getWindow().setSoftInputMode(20);
        // Focus goes to the first field still to be filled: the account name if it is empty,
        // otherwise the password.
        if (TextUtils.isEmpty(accountInput.getText())) {
            accountInput.requestFocus();
        } else {
            passwordInput.requestFocus();
        }
    }

    private void initPrivacyPolicy(TextView contentView) {
        contentView = (TextView)contentView.findViewById(R.id.privacy_policy);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        String p1 = getString(R.string.user_agreement_p1);
        String p2 = getString(R.string.user_agreement_p2);
        String p3 = getString(R.string.user_agreement_p3);
        String p4 = getString(R.string.user_agreement_p4);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Both link spans index into the joined text. If p1 to p4 have lengths 10, 5, 3 and 7, the
        // EULA link covers characters 10 to 15 and the privacy link covers 18 to 25, so p1 and p3
        // stay plain text.
        spannable.append(p1 + p2 + p3 + p4);
        Activity activity = getActivity();
        spannable.setSpan(new LicenseClickableSpan(activity, MiuiLicenseActivity.EULA_URL), p1.length(), p1.length() + p2.length(), 33);
        spannable.setSpan(new LicenseClickableSpan(activity, MiuiLicenseActivity.PRIVACY_URL), p1.length() + p2.length() + p3.length(), p1.length() + p2.length() + p3.length() + p4.length(), 33);
        contentView.setText(spannable);
    }

    public void setLoginListener(AccountCallback callback) {
        this.loginListener = callback;
    }

    final void updateLayout() {
        // International builds show a notice in the status line. Other builds hide it.
        if (normerio.miui.os.Build.IS_INTERNATIONAL_BUILD) {
            statusView.setText(R.string.int_phone_user_notice);
            statusView.setTextAppearance(getActivity(), R.style.LoginNormalNoticeAppearance);
            // View.INVISIBLE keeps the status line's space in
            // the layout.
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.INVISIBLE);
        }
        accountInput.setBackgroundResource(R.drawable.group_first_item_normal_bg);
        EditText editText = passwordInput;
        // The password field is the middle item of the grouped block when the captcha row is
        // visible and the last item otherwise. Its background therefore depends on captchaArea's
        // current visibility.
        int backgroundDrawable = captchaArea.getVisibility() == View.VISIBLE ? R.drawable.group_middle_item_normal_bg : R.drawable.group_last_item_normal_bg;
        editText.setBackgroundResource(backgroundDrawable);
        captchaArea.setBackgroundResource(R.drawable.group_last_item_normal_bg);

        Resources res = getResources();
        int inputTextColor = res.getColor(R.color.text_color_black);
        accountInput.setTextColor(inputTextColor);
        passwordInput.setTextColor(inputTextColor);
        captchaInput.setTextColor(inputTextColor);
    }

    /**
     * Only the account field, password field, forget-password link and login button are toggled.
     * The captcha field and the show-password box keep their state.
     */
    final void setInputsEnabled(boolean states) {
        accountInput.setEnabled(states);
        passwordInput.setEnabled(states);
        forgetPwdView.setEnabled(states);
        loginButton.setEnabled(states);
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            submitLogin();
        } else if (view == forgetPwdView) {
            if (findPwdOnPc) {
                showFindPasswordDialog();
            } else {
                AccountHelper.openBrowser(getActivity());
            }
            AnalyticsHelper.recordEvent(analytics, "user_forgot_pwd");
        }else if(view == showPasswordBox){
            // The input type comes from the checkbox's checked state. The cursor is then put back
            // at the end of the text.
            passwordInput.setInputType(AccountHelper.getCheckBoxFlags(showPasswordBox));
            passwordInput.setSelection(passwordInput.getText().length());
        }
    }

    private void showFindPasswordDialog() {
        SimpleDialogFragment dialogFragment = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(getString(R.string.forget_password)).setMessage(getString(R.string.find_password_on_web_msg)).create();
        dialogFragment.setNegativeButton(R.string.relogin, null);
        // The positive button skips login through CancelClickListener. The negative button only
        // closes the dialog.
        dialogFragment.setPositiveButton(R.string.skip_login, new CancelClickListener(this));
        dialogFragment.show(getFragmentManager(), "FindPassword");
    }

    final void submitLogin(){
        String user = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Captcha stays null unless one is currently required, so its emptiness is checked only in
        // that case.
        String captcha = null;
        if (mCaptchaUrl != null) {
            captcha = captchaInput.getText().toString();
        }
        // Checks stop at the first empty field, and only that field is marked with an error.
        if (TextUtils.isEmpty(user)) {
            accountInput.setError(getString(R.string.micloud_error_empty_username));
        } else if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.micloud_error_empty_pwd));
        } else if ((mCaptchaUrl != null) && (TextUtils.isEmpty(captcha))) {
            captchaInput.setError(getString(R.string.micloud_error_empty_captcha_code));
        } else if (loginTask == null || AsyncTask.Status.FINISHED == loginTask.getStatus()) {
            loginTask = new LoginTask(this, user, password, captcha, serviceUrl).execute(new String[0]);
        }
    }

    final void onLoginResult(LoginResult loginResult) {
        // Inputs are re-enabled for every outcome, including the verification hand-off that
        // returns early.
        setInputsEnabled(true);
        AccountInfo accountInfo = loginResult.accountInfo;
        Activity activity = getActivity();
        // A non-null accountInfo means success. Otherwise loginResult.error selects the message.
        if (accountInfo != null) {
            statusView.setVisibility(View.INVISIBLE);
            AccountManager manager = AccountManager.get(activity);
            String uid = accountInfo.getUserId();
            // The account is named by the user id and has the type com.xiaomi.
            Account account = new Account(uid, "com.xiaomi");
            Bundle userdatas = new Bundle();
            userdatas.putString("user_id", uid);
            userdatas.putString("user_name", loginResult.serviceToken);
            // The service token and the pass token are each paired with their security value and
            // flattened with toPlain before being stored.
            ExtendedAuthToken serviceToken = ExtendedAuthToken.build(accountInfo.getServiceToken(), accountInfo.getSecurity());
            ExtendedAuthToken passToken = ExtendedAuthToken.build(accountInfo.getPassToken(), accountInfo.getPsecurity());
            String password = serviceToken.toPlain();
            String encodePassToken = passToken.toPlain();
            Map<String, String> statExtras = loginResult.extras;
            // Extras are copied into the user data after user_id and user_name, so an extra with
            // either key replaces that value.
            if (statExtras != null) {

                for (Map.Entry entry : statExtras.entrySet()) {
                    userdatas.putString((String) entry.getKey(), (String) entry.getValue());
                }

            }

            AccountHelper.addXiaomiAccount(activity, account, encodePassToken, userdatas);
            // setAuthToken is called only when loginResult.userName is non-empty, and that value
            // is passed as the token type.
            if (!TextUtils.isEmpty(loginResult.userName)) {
                manager.setAuthToken(account, loginResult.userName, password);
            }
            // Find-device status is broadcast only when the user data holds exactly the string
            // true under extra_find_device_enabled.
            if ("true".equals(userdatas.getString("extra_find_device_enabled"))) {
                Log.i(TAG, "find device is enabled");
                MiCloudTaskService.broadcastFindDeviceStatus(activity, true);
            }
            if (loginListener != null) {
                loginListener.onAccountLoggedIn(accountInfo);
            }
        } else {
            String msg;
            Resources res;
            Log.w(TAG, "login failure");
            // Codes 1 and 5 also update the captcha. Code 6 hands off to verification and returns
            // before any error styling. Any unlisted code gets the generic unknown-error message.
            switch (loginResult.error) {
                case 1:
                    msg = getString(R.string.bad_authentication);
                    updateCaptchaUrl(loginResult);
                    break;
                case 2:
                    msg = getString(R.string.error_network);
                    break;
                case 3:
                    msg = getString(R.string.error_server);
                    break;
                case 4:
                    msg = getString(R.string.access_denied);
                    break;
                case 5:
                    msg = getString(R.string.wrong_captcha);
                    updateCaptchaUrl(loginResult);
                    break;
                case 6:
                    if (loginListener != null) {
                        loginListener.onVerificationNeeded(loginResult.serviceToken, loginResult.response.first, loginResult.response.second, loginResult.response.third, loginResult.description, loginResult.userName);
                    }
                    return;
                case 7:
                    msg = getString(R.string.error_user_name);
                    break;
                default:
                    msg = getString(R.string.error_unknown);
                    break;
            }
            // Error styling mirrors updateLayout with warn colours and backgrounds, using the same
            // middle-or-last choice for the password field.
            res = getResources();
            statusView.setTextAppearance(activity, R.style.LoginErrorNoticeAppearance);
            statusView.setText(msg);
            statusView.setVisibility(View.VISIBLE);
            int txtColor = res.getColor(R.color.text_color_warn);
            accountInput.setTextColor(txtColor);
            passwordInput.setTextColor(txtColor);
            captchaInput.setTextColor(txtColor);
            accountInput.setBackgroundResource(R.drawable.group_first_item_warn_bg);
            EditText editText = passwordInput;
            int backgroundDrawable = captchaArea.getVisibility() == View.VISIBLE ? R.drawable.group_middle_item_warn_bg : R.drawable.group_last_item_warn_bg;
            editText.setBackgroundResource(backgroundDrawable);
            captchaArea.setBackgroundResource(R.drawable.group_last_item_warn_bg);
            accountInput.addTextChangedListener(errorWatcher);
            passwordInput.addTextChangedListener(errorWatcher);
            captchaInput.addTextChangedListener(errorWatcher);
            hasError = true;
        }
    }

    private void updateCaptchaUrl(LoginResult result) {
        // A captcha source equal to the current one changes nothing, so a repeated failure with
        // the same source does not reload the image.
        if (!TextUtils.equals(result.nonce, mCaptchaUrl)) {
            mCaptchaUrl = result.nonce;
            // A new non-null source shows the row and loads the image. A null source hides the
            // row, after which submitLogin no longer requires a captcha.
            if (mCaptchaUrl != null) {
                captchaArea.setVisibility(View.VISIBLE);
                startCaptchaTask();
                return;
            }
            captchaArea.setVisibility(View.GONE);
        }
    }

    final void startCaptchaTask() {
        // Any earlier captcha download is cancelled first, so only the newest one runs.
        if (captchaTask != null) {
            captchaTask.cancel(true);
        }

        captchaTask = new CaptchaLoadTask(this, mCaptchaUrl);
        captchaTask.execute(new Void[0]);
    }
}
