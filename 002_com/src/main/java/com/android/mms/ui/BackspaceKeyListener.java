/*
 * Handles key presses on the subject field: a delete press on an empty subject hides the subject
 * editor, moves focus to the text editor and clears the working message's subject.
 */
package com.android.mms.ui;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener implements View.OnKeyListener {

    final MessageEditableActivityBase activity;

    BackspaceKeyListener(MessageEditableActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only a key-down of delete with zero subject characters is consumed; any other key,
            // or delete with text left, returns false so normal editing continues.
            if (keyCode == KeyEvent.KEYCODE_DEL && 0 == activity.subjectEditor.length()) {
                activity.showSubjectEditor(false);
                if (null != activity.textEditor) {
                    activity.textEditor.requestFocus();
                }
                activity.workingMessage.setSubject(null, true);
                return true;
            }
        }

        return false;
    }
}
