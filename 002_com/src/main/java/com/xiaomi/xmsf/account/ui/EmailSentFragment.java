/*
 * Shows the email address passed as the "email" argument in a sent-confirmation layout. When there
 * are no arguments or no such key, the text is set to null, which a TextView shows as empty.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.selterix.R;

public class EmailSentFragment extends BaseAccountFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.micloud_email_sent, container, false);
        Bundle args = getArguments();
        TextView textView = (TextView) view.findViewById(R.id.email);
        String email = args == null ? null : args.getString("email");
        textView.setText(email);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after the view exists, so getView is non-null here.
        updateViewState(getView(), false);
    }

}
