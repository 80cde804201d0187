/*
 * Clickable span drawn as an underlined link in the hyperlink color. A click starts an activity
 * for the MIUI_LICENSE action, passing the stored URL under MiuiLicenseActivity's URL extra key,
 * through the context given at construction.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import normerio.com.miui.internal.app.MiuiLicenseActivity;
import com.miui.selterix.R;

public class LicenseClickableSpan extends ClickableSpan {

    private Context mContext;
    private String mUrl;

    public LicenseClickableSpan(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
        ds.setColor((mContext.getResources().getColor(R.color.hyperlink_text_color)));
    }

    @Override
    public void onClick(View widget) {
        Intent licenseIntent = new Intent("android.intent.action.MIUI_LICENSE");
        licenseIntent.putExtra(MiuiLicenseActivity.URL_EXTRA_KEY, mUrl);
        mContext.startActivity(licenseIntent);
    }
}
