/*
 * Lists a loaded contact's account types as rows with an icon and up to two labels, sorted by
 * AccountTypeComparator. The constructor copies the result's account types once, so later changes
 * to the contact data do not reach the adapter. getView, getCount and getItem all index this
 * sorted copy.
 */
package com.android.contacts.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactLoader;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeComparator;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AccountTypeAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final ArrayList<AccountType> accountTypes;

    public AccountTypeAdapter(Context context, ContactLoader.Result contactData) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        List<AccountType> list = contactData.getAccountTypes();
        accountTypes = new ArrayList<AccountType>(list.size());
        // The adapter copies the list so that sorting does not reorder the list owned by the
        // loader result.
        for (int i = 0; i < list.size(); i++) {
            accountTypes.add(list.get(i));
        }
        Collections.sort(accountTypes, new AccountTypeComparator(mContext));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a layout is inflated only when there is none.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.account_selector_list_item, parent, false);
        }
        final TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
        final TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);
        final ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);

        final AccountType type = accountTypes.get(position);
        CharSequence primary = type.getContactLabel(mContext);
        final CharSequence secondary = type.getDisplayLabel(mContext);

        // When the contact label is null or empty, the display label moves to the first line and
        // the second line is hidden. Otherwise the contact label goes first and the display label
        // second. Visibility is set in both branches because a recycled row may still carry the
        // other state.
        if (TextUtils.isEmpty(primary)) {
            text1.setText(secondary);
            text2.setVisibility(View.GONE);
        } else {
            text1.setText(primary);
            text2.setVisibility(View.VISIBLE);
            text2.setText(secondary);
        }
        icon.setImageDrawable(type.getIcon(mContext));

        return convertView;
    }

    @Override
    public int getCount() {
        return accountTypes.size();
    }

    @Override
    public AccountType getItem(int position) {
        return accountTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids. They stay stable because the list never changes after the
        // constructor.
        return position;
    }

}
