/*
 * Registration step in which the user enters a password and confirms it. Building the view wires
 * focus validation on the first field, plus click handlers on the show-password box and on its
 * container. regType holds the path tag that the event handler sets, such as "reg_sms" or
 * "reg_email".
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import com.xiaomi.xmsf.R;

public class RegPasswordFragment extends BaseAccountFragment {
    EditText confirmPasswordView;
    EditText mPasswordView;

    CheckBox showPasswordBox;
    private String regType;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xiaomi_account_setting_view, container, false);
        mPasswordView = (EditText) view.findViewById(R.id.account_password);
        confirmPasswordView = (EditText) view.findViewById(R.id.account_password_confirm);
        // The IME "next" action on the confirm field acts as the next button.
        confirmPasswordView.setOnEditorActionListener(new EditorActionListener(
                EditorInfo.IME_ACTION_NEXT, new NextStepRunnable(this)));
        // Focus starts in the password field, so moving on to the confirm field triggers the focus
        // validation.
        mPasswordView.requestFocus();
        mPasswordView.setOnFocusChangeListener(new PasswordFocusListener(this));
        showPasswordBox = (CheckBox) view.findViewById(R.id.show_password);
        showPasswordBox.setOnClickListener(new PasswordVisibilityListener(this));
        view.findViewById(R.id.show_password_container).setOnClickListener(new PasswordToggleListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViewState(mPasswordView, true);
    }

    @Override
    public Future<Bundle> startTask() {
        FutureTask<Bundle> f = new FutureTask<Bundle>(new PasswordValidationCallable(this));
        // run() executes the validation at once on the calling thread, so the returned Future is
        // already done and get() does not block; any exception is stored and rethrown by get().
        f.run();
        return f;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getPassword() {
        return mPasswordView.getText().toString();
    }
}
