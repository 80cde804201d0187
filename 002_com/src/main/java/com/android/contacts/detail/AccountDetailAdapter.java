/*
 * Shows a contact's stream items in a list, with one fixed header row in front of the entries.
 * Position 0 is a padding view, and each later position p shows entry p-1, so getCount, getItem,
 * getItemId and getItemViewType all use the same offset. The host calls setContacts to swap in a
 * new list and refresh the list view. Until then the list is empty and the adapter reports no rows
 * at all, not even the header. For each entry row, the entry's account type decides whether the
 * edit listener is passed in and whether the content row can be clicked.
 */
package com.android.contacts.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.util.StreamItemEntry;
import com.google.common.collect.Lists;
import com.miui.selterix.R;

import java.util.List;

public class AccountDetailAdapter extends BaseAdapter {

    /**
     * setContacts replaces this whole list, and the adapter keeps the caller's list object instead
     * of copying it.
     */
    private List<StreamItemEntry> contacts;
    
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Set on content rows whose account type has a sync action; the clicked view's tag carries the
     * entry.
     */
    private final View.OnClickListener itemClickListener;
    /**
     * Passed to row construction only when the entry's account type has a non-null authority;
     * otherwise null is passed.
     */
    private final View.OnClickListener editClickListener;

    public AccountDetailAdapter(
        Context context,
        View.OnClickListener itemClickListener,
        View.OnClickListener editClickListener) {

        mContext = context;
        this.itemClickListener = itemClickListener;
        this.editClickListener = editClickListener;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contacts = Lists.newArrayList();
    }

    @Override
    public int getCount() {
        int size = contacts.size();
        // An empty list gives 0 instead of 1, so the header never shows alone. Three entries give
        // 4 rows: the header plus entries 0 to 2.
        if (size == 0) {
            return 0;
        } else {
            return size + 1; // Add one for the title padding
        }

    }

    @Override
    public Object getItem(int position) {
        // The header has no item, so position 3 maps to contacts.get(2).
        return position == 0 ? null : contacts.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids use the same offset as getItem; the header gets -1.
        return position == 0 ? -1L : position - 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so the list does not handle selection itself. Clicks come
        // only from the listener set on content rows.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The header is inflated fresh each time and never reuses convertView.
            return mInflater.inflate(R.layout.contact_detail_without_tab_padding_top_view, parent,
                    false);
        } else {
            final StreamItemEntry item = (StreamItemEntry) getItem(position);
            final AccountType accountType = AccountTypeManager.getInstance(
                    mContext).getAccountType(item.getAccountType(), item.getDataSet());
            final View view = ContactDisplayUtils.createStreamItemView(mInflater, mContext, 
                    convertView, item, accountType.getAuthority() == null ? null : this.editClickListener);
            final View contentRow = view.findViewById(R.id.stream_item_content);

            // The else branch clears the tag, the listener, focus and clickability because
            // convertView may be a recycled row that had them set.
            if (accountType.getSyncAction() != null) {
                contentRow.setTag(item);
                contentRow.setFocusable(true);
                contentRow.setOnClickListener(this.itemClickListener);
                contentRow.setEnabled(true);
            } else {
                contentRow.setTag(null);
                contentRow.setFocusable(false);
                contentRow.setOnClickListener(null);
                contentRow.setClickable(false);
                contentRow.setEnabled(false);
            }

            return view;
        }
    }
    
    @Override
    public int getViewTypeCount() {
        // Two view types keep the header view from being recycled as an entry row, and an entry
        // row from being recycled as the header.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public void setContacts(List<StreamItemEntry> list) {
        contacts = list;
        // This tells observers to call getCount and getView again for the new list.
        this.notifyDataSetChanged();
    }
}
