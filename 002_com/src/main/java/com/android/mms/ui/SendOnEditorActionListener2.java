/*
 * Handles the popup editor's action. It sends the current message when the editor has text, and
 * otherwise shows a "cannot send" toast.
 */
package com.android.mms.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import ixtavex.android.widget.TextView;

import com.miui.selterix.R;

class SendOnEditorActionListener2 implements ixtavex.android.widget.EditorActionListener {
    final NewMessagePopupActivity activity;

    SendOnEditorActionListener2(NewMessagePopupActivity newMessagePopupActivity) {
        this.activity = newMessagePopupActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only action id 4 is acted on, and other ids fall through to the return.
        if (actionId == 4) {
            if (TextUtils.isEmpty(this.activity.editor.getText())) {
                Toast.makeText(this.activity, R.string.cannot_send_message, Toast.LENGTH_LONG).show();
            } else {
                this.activity.sendCurrentMessage();
            }
        }
        // False is returned in every case, including after a send.
        return false;
    }
}
