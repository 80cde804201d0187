/*
 * A sign-in choice screen that inflates its layout and sends the continue, cancel and optional
 * skip clicks through a single onClick. It passes the user's choice on to a SetupGuideListener.
 * The fragment arguments decide whether the skip button is visible and which service URL is passed
 * on sign-in. The listener must be set with setListener before clicks do anything; with no
 * listener, continue and cancel taps are ignored.
 */
package com.xiaomi.xmsf.account.ui;

import miui.widget.SimpleDialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaomi.xmsf.R;

public class AccountSelectFragment extends Fragment implements View.OnClickListener {
    private Button continueButton;
    private Button cancelButton;
    private View skipView;
    SetupGuideListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_select_layout,
                container, false);

        continueButton = (Button) view.findViewById(R.id.btn_continue);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        continueButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Bundle args = getArguments();
        // the skip option is only shown when the caller asks for it
        boolean showSkipLogin = args != null && args.getBoolean("extra_show_skip_login");
        // skipView stays null when the flag is false, and a clicked view is never null, so the
        // skip branch in onClick cannot match in that case.
        if (showSkipLogin) {
            skipView = view.findViewById(R.id.btn_skip_login);
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == continueButton) {
            // With no arguments, or no "extra_service_url" key, onSignIn receives null.
            String serviceString = null;
            Bundle args = getArguments();
            if (args != null) {
                serviceString = args.getString("extra_service_url");
            }
            if (listener != null) {
                listener.onSignIn(serviceString);
            }
        } else if (v == cancelButton) {
            // The cancel button leads to onSignUp rather than ending the flow.
            if (listener != null) {
                listener.onSignUp();
            }
        } else if (v == skipView) {
            // show confirm dialog
            SimpleDialogFragment skipDialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(1)
                    .setTitle(getString(R.string.skip_login_title))
                    .setMessage(getString(R.string.skip_login_msg))
                    .create();
            // A null negative handler only lets the dialog close; the positive button acts through
            // a ConfirmDialogClickListener that holds this fragment.
            skipDialog.setNegativeButton(android.R.string.cancel, null);
            skipDialog.setPositiveButton(R.string.btn_sure, new ConfirmDialogClickListener(AccountSelectFragment.this));
            skipDialog.show(getFragmentManager(), "SkipAlert");
        }
    }

    public void setListener(SetupGuideListener listener) {
        this.listener = listener;
    }

}
