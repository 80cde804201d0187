/*
 * Adapts a list of accounts for a list view, with one row per account showing its name and its
 * contact count. A null list is treated as empty: getCount returns 0 and getItem returns null.
 */
package com.android.contacts.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.contacts.model.AccountWithDataSet;

import java.util.List;

/**
 * The activity reference is stored but never read by the methods shown.
 */
class AccountListAdapter extends BaseAdapter {

    private List<AccountWithDataSet> accounts;
    private Context mContext;
    final MigrateContactsToXiaomiAccountActivity activity;

    public AccountListAdapter(MigrateContactsToXiaomiAccountActivity migratecontactstoxiaomiaccountactivity, Context context, List list) {
        super();
        activity = migratecontactstoxiaomiaccountactivity;
        accounts = list;
        mContext = context;
    }

    /**
     * Returns 0 instead of throwing when no list was supplied, so the list view simply shows no
     * rows.
     */
    public int getCount() {
        int i;
        if (accounts != null) {
            i = accounts.size();
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * The index is not range-checked, so a position at or past the list size throws from List.get.
     */
    public AccountWithDataSet getItem(int i) {
        AccountWithDataSet accountwithdataset;
        if (accounts != null) {
            accountwithdataset = accounts.get(i);
        } else {
            accountwithdataset = null;
        }
        return accountwithdataset;
    }

    public long getItemId(int i) {
        return (long)i;
    }

    /**
     * Reuses the recycled row when one is passed and inflates a new row only when it is null. The
     * row is inflated with a null parent. The list view only asks for positions below getCount, so
     * here the list is non-null and getItem returns an account. The count line picks its plural
     * form from the count itself, so a count of 1 selects the singular string and formats "1" into
     * it.
     */
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(com.miui.selterix.R.layout.account_list_item, null);
        }
        AccountWithDataSet accountwithdataset = getItem(i);
        ((TextView)view.findViewById(com.miui.selterix.R.id.name)).setText(accountwithdataset.name);
        ((TextView)view.findViewById(com.miui.selterix.R.id.count)).setText(String.format(mContext.getResources().getQuantityString(com.miui.selterix.R.plurals.listTotalAllContacts, accountwithdataset.count), new Object[] {
            Integer.valueOf(accountwithdataset.count)
        }));
        return view;
    }
}
