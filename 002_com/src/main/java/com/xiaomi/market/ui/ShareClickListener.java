/*
 * Share button handler for the detail bottom bar. It logs a share event with the package name,
 * then opens the system chooser for a plain-text message. The message names the app and includes
 * its detail link.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.market.data.AnalyticsHelper;

import java.util.Map;

class ShareClickListener implements View.OnClickListener {
    final AppDetailBottomBar bar;

    ShareClickListener(AppDetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the bar's app info is set.
        if (this.bar.appInfo != null) {
            Map<String, String> params = AnalyticsHelper.getCommonParams();
            params.put("packageName", this.bar.appInfo.packageName);
            AnalyticsHelper.getInstance().trackEvent("share", params);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", this.bar.getContext().getString(R.string.market_share_subject, new Object[]{this.bar.appInfo.displayName}));
            // The detail link is built from the app id.
            intent.putExtra("android.intent.extra.TEXT", this.bar.getContext().getString(R.string.market_share_text, new Object[]{this.bar.appInfo.displayName, "http://store.example/detail/" + this.bar.appInfo.appId}));
            // The new-task flag is set because the start goes through the bar's context, which
            // need not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.bar.getContext().startActivity(Intent.createChooser(intent, this.bar.getContext().getString(R.string.market_share_button)));
        }
    }
}
