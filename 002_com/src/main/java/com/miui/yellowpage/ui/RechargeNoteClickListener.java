/*
 * Opens the recharge note page in the app's internal web activity, passing the page title and
 * address as extras.
 */
package com.miui.yellowpage.ui;

import android.content.Intent;

import com.miui.yellowpage.activity.InternalWebActivity;
import com.miui.yellowpage.utils.ClickListener;

class RechargeNoteClickListener implements ClickListener {
    final ContactBase this$0;

    RechargeNoteClickListener(ContactBase contactBase) {
        this.this$0 = contactBase;
    }

    @Override
    public void onClick() {
        // The intent is explicit, so only InternalWebActivity receives it.
        Intent intent = new Intent(this.this$0.mContext, InternalWebActivity.class);
        intent.putExtra("web_title", this.this$0.getString(2131495300));
        intent.putExtra("web_url", "http://web.comm.example/portal/phone-recharge-note.html");
        this.this$0.startActivity(intent);
    }
}
