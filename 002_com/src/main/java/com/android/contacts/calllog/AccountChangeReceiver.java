package com.android.contacts.calllog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

/**
 * The header row of the dialer list (layout yellow_page_header) that the yellow page results
 * follow: it shows how many of them there are.
 */
public class AccountChangeReceiver extends LinearLayout {
    public AccountChangeReceiver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int count) {
        ((TextView) findViewById(R.id.yellow_page_count)).setText(String.valueOf(count));
    }
}
