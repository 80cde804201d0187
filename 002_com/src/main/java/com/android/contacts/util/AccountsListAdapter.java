package com.android.contacts.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;

import java.util.ArrayList;
import java.util.List;

/** The accounts that an account picker offers: each row shows the account's name and its type's label. */
public final class AccountsListAdapter extends BaseAdapter {
    /** Which accounts are offered. */
    public enum AccountListFilter {
        ALL_ACCOUNTS,
        /** Accounts that new contacts can be written to. */
        ACCOUNTS_CONTACT_WRITABLE,
        /** Accounts whose groups can be changed. */
        ACCOUNTS_GROUP_WRITABLE
    }

    private final Context context;
    private final AccountTypeManager accountTypes;
    private final List<AccountWithDataSet> accounts;

    public AccountsListAdapter(Context context, AccountListFilter filter) {
        this.context = context;
        this.accountTypes = AccountTypeManager.getInstance(context);
        this.accounts = new ArrayList<AccountWithDataSet>();
        for (AccountWithDataSet account : accountTypes.getAccounts(filter != AccountListFilter.ALL_ACCOUNTS)) {
            if (filter != AccountListFilter.ACCOUNTS_GROUP_WRITABLE
                    || accountTypes.getAccountType(account.type, account.dataSet).isGroupMembershipEditable()) {
                accounts.add(account);
            }
        }
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public AccountWithDataSet getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        AccountWithDataSet account = accounts.get(position);
        AccountType type = accountTypes.getAccountType(account.type, account.dataSet);
        ((TextView) view.findViewById(android.R.id.text1)).setText(account.name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(type.getDisplayLabel(context));
        return view;
    }
}
