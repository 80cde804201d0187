/*
 * Clickable text span that starts PrivacyActivity from the privacy preference activity that owns
 * it when the span is tapped.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyLinkSpan extends ClickableSpan {
    final PrivacyPreferenceActivity activity;

    PrivacyLinkSpan(PrivacyPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
    	Intent privacy = new Intent(this.activity, PrivacyActivity.class);
    	this.activity.startActivity(privacy);
    }
}
