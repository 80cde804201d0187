package com.android.contacts.quickcontact;

import android.view.View;

/** A tap on the email_v2 tab shows its page. */
class EmailClickListener implements View.OnClickListener {
    final QuickContactActivity activity;

    EmailClickListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = activity.tabMimeTypes.indexOf("vnd.android.cursor.item/email_v2");
        if (index >= 0) {
            activity.itemListPager.setCurrentItem(index);
        }
    }
}
