/*
 * Handles the confirm button: when the password field shows, it checks for input and starts a
 * LoginTask for the session's user; otherwise it calls handleRecharge.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.miui.selterix.R;

class PasswordConfirmClickListener implements View.OnClickListener {
    final PaymentView paymentView;

    PasswordConfirmClickListener(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void onClick(View view) {
        // A password is asked for only when both the area and the
        // field show; otherwise pay or recharge goes ahead directly.
        if (this.paymentView.inputLayout.getVisibility() == View.VISIBLE && this.paymentView.inputEdit.getVisibility() == View.VISIBLE) {
            String password = this.paymentView.inputEdit.getText().toString();
            // An empty password marks the field with the error message and error background and
            // starts nothing. The user must type one and click again, and the background is not
            // reset here.
            if (TextUtils.isEmpty(password)) {
                this.paymentView.inputEdit.setError(this.paymentView.getContext().getString(R.string.password_error));
                this.paymentView.inputEdit.setBackgroundResource(R.drawable.edit_text_error);
            } else {
                String userId = this.paymentView.paymentSession.getUserId();
                (new LoginTask(this.paymentView, userId, password)).execute(new Void[0]);
            }
        } else {
            this.paymentView.handleRecharge();
        }

    }
}
