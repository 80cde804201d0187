/*
 * Lists the activity's allItems, each a ContactIntentEntry, as rows of contact_card_edit_item,
 * with the position as the item id. Each row shows the entry's label, with a location suffix for
 * phone entries, and its data text. A secondary action button appears only when the entry has a
 * pendingIntent.
 */
package com.android.contacts.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miui.selterix.R;

class ImportCardEntryAdapter extends BaseAdapter {
    final ImportContactCardActivity activity;
    private Context mContext;
    private LayoutInflater mInflater;

    public ImportCardEntryAdapter(ImportContactCardActivity activity, Context context) {
        this.activity = activity;
        this.mContext = context;
        // The inflater is fetched once from the given context and used for every new row.
        this.mInflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.activity.allItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.allItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardEntryViewHolder panel;
        // A new row caches its child views in a holder stored as its tag, and recycled rows reuse
        // that holder. The check box is always hidden.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.contact_card_edit_item, null);
            panel = new CardEntryViewHolder(this);
            convertView.setTag(panel);
            panel.dataView = (TextView) convertView.findViewById(R.id.data);
            panel.typeView = (TextView) convertView.findViewById(R.id.type);
            panel.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            panel.secondaryActionContainer = convertView.findViewById(R.id.secondary_action_view_container);
            panel.checkBox.setVisibility(View.GONE);
        } else {
            panel = (CardEntryViewHolder) convertView.getTag();
        }
        // getItem reads allItems directly, so position must be from 0 to getCount() - 1.
        ContactIntentEntry entry = (ContactIntentEntry) getItem(position);
        // Only entries whose key is the phone item MIME type get a location lookup; for all others
        // phone stays null and only the label is shown.
        String phone = null;
        if ("vnd.android.cursor.item/phone_v2".equals(entry.key)) {
            phone = miui.telephony.PhoneNumberUtils2.getLocation(this.mContext, entry.mData);
        }
        // For example, label "Mobile" with a non-empty location L gives "Mobile-L", and an empty
        // location gives just "Mobile".
        if (TextUtils.isEmpty(phone)) {
            panel.typeView.setText(entry.label);
        } else {
            panel.typeView.setText(entry.label + "-" + phone);
        }
        // A null or empty data value sets empty text, which clears whatever a recycled row showed
        // before.
        if (!TextUtils.isEmpty(entry.mData)) {
            panel.dataView.setText(entry.mData);
        } else {
            panel.dataView.setText("");
        }
        // The secondary action is visible only for entries that have an intent, and gone
        // otherwise. The listener is set on each bind so a recycled row acts on its current entry.
        boolean showSecondaryAction = false;
        if (entry.pendingIntent != null) {
            panel.secondaryActionContainer.setOnClickListener(new SecondaryActionClickListener(this, entry));
            showSecondaryAction = true;
        }
        panel.secondaryActionContainer.setVisibility(showSecondaryAction ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
