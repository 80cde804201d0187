/*
 * Shows a license dialog that cannot be cancelled, with part of its message made into a link to
 * the license. The cancel and ok buttons go to DisagreeClickListener and LicenseConfirmListener,
 * both given this activity. The launching intent's "payment_intent" extra is kept in a
 * package-visible field.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import normerio.com.miui.internal.app.MiuiLicenseActivity;
import com.miui.selterix.R;
import com.xiaomi.xmsf.account.ui.LicenseClickableSpan;

public class MibiLicenseActivity extends PaymentBaseActivity {
    Intent paymentIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.paymentIntent = (Intent) this.getIntent().getParcelableExtra("payment_intent");
        String title = this.getString(R.string.mibi_license_title);
        String spanText = this.getString(R.string.mibi_license_message_span);
        String message = this.getString(R.string.mibi_license_message, new Object[]{spanText});

        // Turns the span text inside the message into a link to the license
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        // spanText is formatted into the message, so indexOf finds it, and start to end covers
        // exactly its characters.
        int start = message.indexOf(spanText);
        int end = spanText.length() + start;
        builder.setSpan(new LicenseClickableSpan(this, MiuiLicenseActivity.MIBI_LICENSE_URL), start, end, 33);
        ixtavex.android.app.s dialog = (new ixtavex.android.app.v(this)).o(title).p(builder).b(android.R.string.cancel, new DisagreeClickListener(this)).a(android.R.string.ok, new LicenseConfirmListener(this)).adp();
        // Without this, back could dismiss the dialog without either button running; now the user
        // must choose one.
        dialog.setCancelable(false);
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        // LinkMovementMethod lets a tap on the span reach its ClickableSpan; a plain TextView
        // would ignore the tap.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setTextColor(this.getResources().getColor(R.color.text_color_black));
    }
}
