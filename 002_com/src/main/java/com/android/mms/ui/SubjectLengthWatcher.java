/*
 * Enforces a length cap on the subject field: text containing any non-ASCII character may be at
 * most 13 characters. Each edit is snapshotted before it happens; if the result breaks the cap, a
 * toast is shown and the field is rolled back or cut, then the subject is copied to the working
 * message while its editor is visible.
 */
package com.android.mms.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.miui.selterix.R;

class SubjectLengthWatcher implements TextWatcher {
    final MessageEditableActivityBase activity;
    private CharSequence previousText;
    private Toast mToast = null;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Set while this watcher rewrites the field itself, so the nested callbacks from setText
     * neither overwrite the snapshot nor re-check the text.
     */
    private boolean isRestoring = false;

    SubjectLengthWatcher(MessageEditableActivityBase messageEditableActivityBase) {
        this.activity = messageEditableActivityBase;
        this.previousText = null;
        this.selectionStart = 0;
        this.selectionEnd = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!this.isRestoring) {
            this.previousText = s.subSequence(0, s.length());
            this.selectionStart = start;
            // Records the range being replaced so a rollback can restore the user's selection.
            this.selectionEnd = start + count;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!this.isRestoring) {
            if (exceedsNonAsciiLimit(s)) {
                if (this.mToast == null) {
                    this.mToast = Toast.makeText(this.activity, R.string.non_english_subject_limit, 1);
                }
                this.mToast.show();
                // When the text before the edit was empty or already over the cap, there is no
                // valid earlier text to restore, so the new text is cut to its first 13 characters
                // with the cursor at most at 13; e.g. pasting 20 non-ASCII characters into an
                // empty field keeps the first 13.
                if (exceedsNonAsciiLimit(this.previousText) || TextUtils.isEmpty(this.previousText)) {
                    int end;
                    this.isRestoring = true;
                    this.activity.subjectEditor.setText(s.subSequence(0, 13));
                    end = this.selectionStart;
                    if (end > 13) {
                        end = 13;
                    }
                    this.activity.subjectEditor.setSelection(end);
                    this.isRestoring = false;
                } else {
                    this.isRestoring = true;
                    this.activity.subjectEditor.setText(this.previousText);
                    this.activity.subjectEditor.setSelection(this.selectionStart, this.selectionEnd);
                    this.isRestoring = false;
                }
            }
            if (this.activity.isSubjectEditorVisible()) {
                this.activity.workingMessage.setSubject(this.activity.subjectEditor.getText(), true);
            }
        }
    }

    // A subject containing any non-ASCII character may be at most 13 characters long.
    private boolean exceedsNonAsciiLimit(CharSequence s) {
        boolean isEnglish = true;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 127) {
                isEnglish = false;
            }
        }
        if (isEnglish) {
            return false;
        }
        return s.length() > 13;
    }
}
