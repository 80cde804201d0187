package com.android.contacts.model;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

/** Orders account types by their display label (as the user reads it), then by type name. */
public class AccountTypeComparator implements Comparator<AccountType> {
    private final Context mContext;
    private final Collator mCollator = Collator.getInstance();

    public AccountTypeComparator(Context context) {
        mContext = context;
    }

    @Override
    public int compare(AccountType a, AccountType b) {
        CharSequence labelA = a.getDisplayLabel(mContext);
        CharSequence labelB = b.getDisplayLabel(mContext);
        int result = mCollator.compare(labelA == null ? "" : labelA.toString(),
                labelB == null ? "" : labelB.toString());
        if (result != 0) {
            return result;
        }
        String typeA = a.accountType == null ? "" : a.accountType;
        String typeB = b.accountType == null ? "" : b.accountType;
        return typeA.compareTo(typeB);
    }
}
