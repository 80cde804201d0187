/*
 * Joins the positive counts of contacts, messages and notes into one text and formats it into the
 * wipe_data_dialog_msg string. That string, the title resource and activity.mOnClickListener are
 * then passed into the ixtavex.android.app.v call chain.
 */
package com.xiaomi.xmsf.account.ui;

import com.miui.selterix.R;

class WipeDataMessageRunnable implements Runnable {
    final RemoveAccountAlertActivity activity;
    final int contactsCount;
    final int mmsCount;
    final int noteCount;

    WipeDataMessageRunnable(RemoveAccountAlertActivity removeAccountAlertActivity, int contactsCount, int mmsCount, int noteCount) {
        this.activity = removeAccountAlertActivity;
        this.contactsCount = contactsCount;
        this.mmsCount = mmsCount;
        this.noteCount = noteCount;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A zero or negative count adds no text, so only counts above zero appear.
        StringBuilder sb = new StringBuilder();
        if (this.contactsCount > 0) {
            sb.append(this.activity.getString(R.string.dirty_contacts_count, Integer.valueOf(this.contactsCount)));
        }
        if (this.mmsCount > 0) {
            // The separator goes only between parts. Counts 3, 0, 2 give the contacts text, the
            // separator, then the notes text, and counts 0, 0, 0 leave an empty string.
            if (sb.length() > 0) {
                sb.append(this.activity.getString(R.string.wipe_data_dialog_msg_separator));
            }
            sb.append(this.activity.getString(R.string.dirty_mms_count, Integer.valueOf(this.mmsCount)));
        }
        if (this.noteCount > 0) {
            if (sb.length() > 0) {
                sb.append(this.activity.getString(R.string.wipe_data_dialog_msg_separator));
            }
            sb.append(this.activity.getString(R.string.dirty_note_count, Integer.valueOf(this.noteCount)));
        }
        // The joined text fills wipe_data_dialog_msg even when it is empty, and
        // activity.mOnClickListener is passed next to android.R.string.ok.
        new ixtavex.android.app.v(this.activity).iQ(R.string.wipe_data_dialog_title).p(this.activity.getString(R.string.wipe_data_dialog_msg, sb.toString())).b(android.R.string.cancel, null).a(android.R.string.ok, this.activity.mOnClickListener).ado().show();
    }
}
