/*
 * List row for one express inquiry. onFinishInflate caches its child views, and bindInquiry fills
 * the logistics and serial number texts and toggles the status and state views. getInquiry hands
 * back the record from the last bind.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.InquiryInfo;

public class InquiryHistoryListItem extends RelativeLayout {
    private TextView logistics;
    private TextView serialNumber;
    private View status;
    private TextView state;
    private InquiryInfo inquiry;

    public InquiryHistoryListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logistics = (TextView) findViewById(R.id.logistics);
        serialNumber = (TextView) findViewById(R.id.serial_number);
        status = findViewById(R.id.status);
        state = (TextView) findViewById(R.id.state);
    }

    /**
     * This must run after inflation. A terminated inquiry hides the status view, and the state
     * label shows only when the inquiry reports that it has a state.
     */
    public void bindInquiry(InquiryInfo inquiry, boolean terminated) {
        logistics.setText(inquiry.getLogistics());
        serialNumber.setText(inquiry.getSerialNumber());
        this.inquiry = inquiry;
        status.setVisibility(terminated ? View.GONE : View.VISIBLE);
        state.setVisibility(inquiry.hasState() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null until bindInquiry has run at least once.
     */
    public InquiryInfo getInquiry() {
        return inquiry;
    }
}
