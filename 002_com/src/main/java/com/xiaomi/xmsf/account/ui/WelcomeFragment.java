/*
 * Welcome screen with login and register buttons and an optional skip link, forwarding clicks to a
 * SetupCallback given through setListener. Login passes the service URL from the arguments, or
 * null, to onStepTokenReceived, and register calls onCancelled. The skip link is shown and wired
 * only when the arguments ask for it. Tapping it opens a confirmation dialog whose positive button
 * is handled by ConfirmClickListener. Buttons are bound only in onCreateView, so onClick depends
 * on that having run.
 */
package com.xiaomi.xmsf.account.ui;

import miui.widget.SimpleDialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miui.selterix.R;

public class WelcomeFragment extends Fragment implements View.OnClickListener {
    private Button loginButton;
    /**
     * Null until setListener is called. Every click path checks it and does nothing while it is
     * unset.
     */
    SetupCallback listener;
    private View skipLoginButton;
    private Button registerButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Stays false without arguments or when the flag is absent, since getBoolean returns false
        // for a missing key.
        boolean hasSkipLoginButton = false;
        View view = layoutInflater.inflate(R.layout.micloud_welcome, viewGroup, false);
        this.loginButton = (Button) view.findViewById(R.id.btn_login);
        this.registerButton = (Button) view.findViewById(R.id.btn_reg);
        this.loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            hasSkipLoginButton = arguments.getBoolean("extra_show_skip_login");
        }
        if (hasSkipLoginButton) {
            // When hidden, skipLoginButton stays null, so the onClick comparison against it never
            // matches a real view.
            this.skipLoginButton = view.findViewById(R.id.tv_skip_login);
            this.skipLoginButton.setVisibility(View.VISIBLE);
            this.skipLoginButton.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Stays null if the arguments or the URL extra are missing, and the listener then receives
        // null.
        String serviceUrl = null;
        if (view == this.loginButton) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                serviceUrl = arguments.getString("extra_service_url");
            }
            if (this.listener != null) {
                this.listener.onStepTokenReceived(serviceUrl);
            }
        } else if (view == this.registerButton) {
            if (this.listener != null) {
                this.listener.onCancelled();
            }
        } else if (view == this.skipLoginButton) {
            SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(1)
                    .setTitle(getString(R.string.skip_setup_account_title))
                    .setMessage(getString(R.string.skip_setup_account_msg));
            SimpleDialogFragment alertDialogFragment = builder.create();
            alertDialogFragment.setNegativeButton(android.R.string.cancel, null);
            // Only the positive button acts. Cancel is given no listener.
            alertDialogFragment.setPositiveButton(R.string.confirm, new ConfirmClickListener(this));
            alertDialogFragment.show(getFragmentManager(), "SkipAlert");
        }
    }

    public void setListener(SetupCallback callback) {
        this.listener = callback;
    }
}
