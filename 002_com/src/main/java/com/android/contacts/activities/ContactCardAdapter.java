/*
 * Adapts ContactCardActivity's mSections to the preview list, one checkbox row per entry. Count
 * and items are read live from the activity, so notifyDataSetChanged is enough to show toggled
 * checks. Rows reuse recycled views through a ViewHolder stored in the view's tag.
 */
package com.android.contacts.activities;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.contacts.R;

import normerio.miui.telephony.PhoneNumberUtils;

class ContactCardAdapter extends BaseAdapter {

    /**
     * The owning activity; mSections is read through it on every call, never copied.
     */
    final ContactCardActivity activity;
    private LayoutInflater mInflater;
    private Context mContext;

    public ContactCardAdapter(ContactCardActivity context, Context tmpContext) {
        activity = context;
        mContext = tmpContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return activity.mSections.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.mSections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because mSections has no stable keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder lookups and making the checkbox visible run only when a row is first
        // inflated; recycled rows keep both.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.preview_view_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.mData = (TextView) convertView.findViewById(R.id.text1);
            holder.mType = (TextView) convertView.findViewById(R.id.type);
            holder.mCheckbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.mSecondaryActionViewContainer = convertView.findViewById(R.id.secondary_action_view_container);
            holder.mCheckbox.setVisibility(View.VISIBLE);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactEntryPreviewView preview = (ContactEntryPreviewView) getItem(position);
        String telocationStr = null;
            // For phone entries the type label is recomputed here from mData, not read from
            // mExtra. For example, a type of "Phone" with a non-empty result "X" shows "Phone-X";
            // an empty result shows just "Phone".
            if (Phone.CONTENT_ITEM_TYPE.equals(preview.mimetype)) {
                telocationStr = PhoneNumberUtils.parseTelocationString(mContext, preview.mData);
            }

            if (!TextUtils.isEmpty(telocationStr)) {
                holder.mType.setText(preview.mType + "-" + telocationStr);
            } else {
                holder.mType.setText(preview.mType);
            }
        // An empty value clears the recycled row's previous text.
        if (!TextUtils.isEmpty(preview.mData)) {
            holder.mData.setText(preview.mData);
        } else {
            holder.mData.setText("");
        }
        // The checkbox mirrors mChecked on every bind, since a recycled view may still show
        // another row's state.
        holder.mCheckbox.setChecked(preview.mChecked);
        // The secondary action area is hidden on every bind, not only at inflation.
        holder.mSecondaryActionViewContainer.setVisibility(View.GONE);
        return convertView;
    }

}
