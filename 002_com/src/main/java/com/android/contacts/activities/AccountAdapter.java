/*
 * Supplies one row per account to the account dialog's list, each showing the account name and a
 * contact count in the matching plural form. Rows are recycled through convertView, and a null
 * account list is treated as an empty list.
 */
package com.android.contacts.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.contacts.R;
import com.android.contacts.model.AccountWithDataSet;

import java.util.List;

class AccountAdapter extends BaseAdapter {
    final MigrateContactsToXiaomiAccountActivity activity;
    private List<AccountWithDataSet> mAccountList;
    private Context mContext;

    public AccountAdapter(MigrateContactsToXiaomiAccountActivity activity, Context context, List<AccountWithDataSet> accountList) {
        this.activity = activity;
        mAccountList = accountList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view shows nothing instead of failing.
        return mAccountList != null ? mAccountList.size() : 0;
    }

    @Override
    public AccountWithDataSet getItem(int position) {
        return mAccountList != null ? mAccountList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when the list view has no recycled row to reuse; otherwise the old row's
        // text views are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(2130903044, null);
        }
        // The count both picks the plural form and fills its format argument, e.g. a count of 3
        // selects the plural string and shows 3.
        AccountWithDataSet account = getItem(position);
        ((TextView) convertView.findViewById(R.id.account_name)).setText(account.name);
        ((TextView) convertView.findViewById(R.id.contacts_count)).setText(String.format(mContext.getResources().getQuantityString(2131755018, account.count), Integer.valueOf(account.count)));
        return convertView;
    }
}
