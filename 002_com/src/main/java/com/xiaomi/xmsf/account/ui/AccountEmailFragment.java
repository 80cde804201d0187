/*
 * Shows the email address passed in the fragment's arguments under the "email" key, and refreshes
 * the base class's view state each time the fragment resumes.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AccountEmailFragment extends BaseAccountFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.register_email_fragment,
                container, false);

        // With no arguments bundle the text view is given null rather than the code throwing.
        Bundle args = getArguments();
        ((TextView) rootView.findViewById(R.id.email)).setText(args != null ? args
                .getString("email") : null);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after super.onResume and uses the view inflated in onCreateView, passing false to
        // the base class's updateViewState.
        updateViewState(this.getView(), false);
    }

}
