/*
 * A list row for one gift card. initViews must run first to look up the four text views and bold
 * two of them, and bindRecord then fills them from a PayInfo. bindRecord shows the available and
 * face amounts and an expiry date, and it picks colours and a unit label by the card's state.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

public class GiftcardListItem extends LinearLayout {
    private TextView availableText;
    private TextView unitText;
    private TextView denominationText;
    private TextView expiredText;

    public GiftcardListItem(Context context) {
        super(context);
    }

    public GiftcardListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calling this before initViews throws NullPointerException, because the text view fields are
     * still null.
     */
    public void bindRecord(int position, PayInfo giftcardInfo) {
        // The discount field is shown as the available amount and the amount field as the face
        // value, both through formatAmount.
        String formatted = PaymentUtils.formatAmount(giftcardInfo.discount);
        this.availableText.setText(formatted);
        formatted = PaymentUtils.formatAmount(giftcardInfo.amount);
        TextView textView = this.denominationText;
        Context context = this.getContext();
        Object[] args = new Object[]{giftcardInfo.productDesc, formatted};
        textView.setText(context.getString(R.string.giftcard_acitivity_and_denomination, args));
        Calendar calendar = Calendar.getInstance();
        // The balance field is read as epoch milliseconds for the expiry date. Calendar months are
        // zero-based, so month index 0 shows as 1.
        calendar.setTimeInMillis(giftcardInfo.balance);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        this.expiredText.setText(context.getString(R.string.giftcard_expire, new Object[]{year, month, day}));
        Resources resources = this.getResources();
        // The expiry text is gray in every state.
        this.expiredText.setTextColor(resources.getColor(R.color.text_color_gray));
        // autoRenew is checked first, so it wins when enabled is also true. autoRenew gets gray
        // and the plain unit, enabled gets gray and the frozen label, and any other card gets
        // orange and black with the available label.
        if (giftcardInfo.autoRenew) {
            this.availableText.setTextColor(resources.getColor(R.color.text_color_gray));
            this.unitText.setText(R.string.giftcard_denom);
            this.unitText.setTextColor(resources.getColor(R.color.text_color_gray));
            this.denominationText.setTextColor(resources.getColor(R.color.text_color_gray));
        } else if (giftcardInfo.enabled) {
            this.availableText.setTextColor(resources.getColor(R.color.text_color_gray));
            this.unitText.setText(R.string.giftcard_denom_frozen);
            this.unitText.setTextColor(resources.getColor(R.color.text_color_gray));
            this.denominationText.setTextColor(resources.getColor(R.color.text_color_gray));
        } else {
            this.availableText.setTextColor(resources.getColor(R.color.text_color_orange));
            this.unitText.setText(R.string.giftcard_denom_available);
            this.unitText.setTextColor(resources.getColor(R.color.text_color_orange));
            this.denominationText.setTextColor(resources.getColor(R.color.text_color_black));
        }

    }

    /**
     * The giftcardInfo argument is not read; this only caches the views from the inflated layout.
     */
    public void initViews(PayInfo giftcardInfo) {

        this.availableText = (TextView) this.findViewById(R.id.available);
        this.denominationText = (TextView) this.findViewById(R.id.acitivity_and_denomination);
        this.unitText = (TextView) this.findViewById(R.id.unit);
        this.expiredText = (TextView) this.findViewById(R.id.expired_time);
        // Fake bold is applied to the paint, so it stays on for every later setText.
        this.availableText.getPaint().setFakeBoldText(true);
        this.unitText.getPaint().setFakeBoldText(true);
    }
}
