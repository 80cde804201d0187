package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miui.selterix.R;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The email step of a new email account: the address typed in is checked (format, then whether it
 * is still free) by EmailCheckTask when next is pressed; its message shows under the field.
 */
public class AccountFormHost extends BaseAccountFragment {
    private EditText emailInput;
    TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.micloud_input_email, container, false);
        emailInput = (EditText) view.findViewById(R.id.email);
        messageView = (TextView) view.findViewById(R.id.message);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViewState(emailInput, true);
    }

    @Override
    public Future<Bundle> startTask() {
        messageView.setText(null);
        FutureTask<Bundle> task = new FutureTask<Bundle>(new EmailCheckTask(this, emailInput.getText().toString().trim()));
        new Thread(task).start();
        return task;
    }

    /** Shows message in view; callable from the checking thread. */
    void showMessage(TextView view, String message) {
        view.post(new SetTextRunnable(view, message));
    }
}
