package com.android.contacts.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.miui.selterix.R;

import java.util.List;

/**
 * The rows of the account filter screen: "all contacts" for the filter without an account, else
 * the account's name; the row of the current filter's account is checked.
 */
class AccountFilterAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ContactListFilter> mFilters;
    private final ContactListFilter mCurrent;

    AccountFilterAdapter(Context context, List<ContactListFilter> filters, ContactListFilter current) {
        mContext = context;
        mFilters = filters;
        mCurrent = current;
    }

    @Override
    public int getCount() {
        return mFilters.size();
    }

    @Override
    public ContactListFilter getItem(int position) {
        return mFilters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        ContactListFilter filter = getItem(position);
        view.setText(filter.account == null ? mContext.getString(R.string.list_filter_all_accounts) : filter.account.name);
        boolean current = mCurrent == null ? filter.account == null
                : mCurrent.filterType == ContactListFilter.FILTER_TYPE_ACCOUNT
                        && (mCurrent.account == null ? filter.account == null : mCurrent.account.equals(filter.account));
        view.setChecked(current);
        return view;
    }
}
