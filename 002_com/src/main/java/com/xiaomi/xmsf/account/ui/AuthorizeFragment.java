package com.xiaomi.xmsf.account.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.miui.selterix.R;

/**
 * The find-device step of the login setup: the user turns finding this device on or off, and next
 * reports the choice with the account's name and token to the callback (LoginActivity).
 */
public class AuthorizeFragment extends Fragment implements View.OnClickListener {
    private String mUserId;
    private String authToken;
    private CheckBox findDeviceBox;
    private CredentialCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mUserId = args.getString("authAccount");
        authToken = args.getString("authtoken");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_device_setting, container, false);
        findDeviceBox = (CheckBox) view.findViewById(android.R.id.checkbox);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.onCredentials(findDeviceBox.isChecked(), mUserId, authToken);
        }
    }

    public void setCallback(CredentialCallback callback) {
        this.callback = callback;
    }
}
