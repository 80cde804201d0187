package com.android.contacts.quickcontact;

import android.view.View;

/** A tap on the firewall-log tab shows its page. */
class FirewallClickListener implements View.OnClickListener {
    final QuickContactActivity activity;

    FirewallClickListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = activity.tabMimeTypes.indexOf("vnd.android.cursor.item/firewall-log");
        if (index >= 0) {
            activity.itemListPager.setCurrentItem(index);
        }
    }
}
