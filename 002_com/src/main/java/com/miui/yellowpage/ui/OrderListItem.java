/*
 * A list row that shows one order's title, reference id, short info, price, creation date and
 * status. onFinishInflate looks up the six text views once. bindOrder then fills them from an
 * OrderInfo2 each time the row is bound. The id, price and status go through format string
 * resources. The date is written as relative text into a character buffer that the row keeps and
 * reuses.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.OrderInfo2;

import java.nio.CharBuffer;

import miui.util.DateTimeFormatter;

public class OrderListItem extends RelativeLayout {
    private TextView orderIdView;
    private CharBuffer dateBuffer;
    private TextView titleView;
    private TextView shortInfoView;
    private TextView priceView;
    private TextView dateView;
    private TextView statusView;

    public OrderListItem(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        mContext = paramContext;
        // The 64-character buffer is allocated once per row and reused by every bindOrder call, so
        // binding a date makes no new buffer.
        dateBuffer = CharBuffer.allocate(64);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        orderIdView = (TextView) findViewById(R.id.order_id);
        titleView = (TextView) findViewById(R.id.order_title);
        shortInfoView = (TextView) findViewById(R.id.order_short_info);
        priceView = (TextView) findViewById(R.id.order_price);
        dateView = (TextView) findViewById(R.id.order_date);
        statusView = (TextView) findViewById(R.id.order_status);
    }

    public void bindOrder(OrderInfo2 orderInfo) {
        titleView.setText(orderInfo.getOrderTitle());
        // R.string.order_id is a format string that takes the reference id as its argument; price
        // and status below work the same way.
        orderIdView.setText(getResources().getString(R.string.order_id, orderInfo.getOrderRefId()));
        shortInfoView.setText(orderInfo.getOrderShortInfo());
        priceView.setText(getResources().getString(R.string.order_price, orderInfo.getOrderPrice()));
        // clear resets the buffer's position so that the new date is written from the start.
        // Without it, a reused row would append after the previous order's date.
        dateBuffer.clear();
        DateTimeFormatter.appendRelativeDate(mContext, orderInfo.getOrderCreateTime(), false, dateBuffer);
        // The text is taken straight from the buffer's backing array, starting at index 0.
        dateView.setText(dateBuffer.array(), 0, dateBuffer.length());
        statusView.setText(getResources().getString(R.string.order_status, orderInfo.getOrderStatusName()));
    }

}
