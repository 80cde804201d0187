/*
 * Adapts PayInfo items to giftcard rows: newView inflates a GiftcardListItem from giftcard_item
 * and initializes it with the item, and bindView fills a row with its position and record.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.BaseListAdapter;

public class GiftcardListAdapter extends BaseListAdapter<PayInfo> {
    private LayoutInflater mInflater;

    public GiftcardListAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
    }

    public View newView(Context context, PayInfo item, ViewGroup group) {
        // Passing false for attach leaves attaching to the list; the cast needs the layout's root
        // to be a GiftcardListItem.
        GiftcardListItem giftcardListItem = (GiftcardListItem) this.mInflater.inflate(R.layout.giftcard_item, group, false);
        giftcardListItem.initViews(item);
        return giftcardListItem;
    }

    public void bindView(View view, int position, PayInfo item) {
        ((GiftcardListItem) view).bindRecord(position, item);
    }
}
