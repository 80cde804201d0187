package com.miui.yellowpage.utils;

import android.content.Context;
import android.content.Intent;

import com.miui.selterix.R;
import com.miui.yellowpage.activity.InternalWebActivity;

/**
 * The agreement link of the user agreement dialog: opens that page of the documents host
 * (selterix.docs.server) in InternalWebActivity, titled with the link's text.
 */
class LicenseAgreementListener implements ClickListener {
    private final Context context;

    LicenseAgreementListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(this.context, InternalWebActivity.class);
        intent.putExtra("web_title", this.context.getString(R.string.user_agreement2));
        intent.putExtra("web_url", System.getProperty("selterix.docs.server", "http://www.docs.example") + "/res/doc/eula.html");
        this.context.startActivity(intent);
    }
}
