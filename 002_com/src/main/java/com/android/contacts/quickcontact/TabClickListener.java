package com.android.contacts.quickcontact;

import android.view.View;

/** A tap on a mime type's tab shows its page; the tab's tag is the mime type. */
class TabClickListener implements View.OnClickListener {
    final QuickContactActivity activity;

    TabClickListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = activity.tabMimeTypes.indexOf(v.getTag());
        if (index >= 0) {
            activity.itemListPager.setCurrentItem(index);
        }
    }
}
