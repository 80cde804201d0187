package com.android.contacts.model;

import android.text.TextUtils;

/** Identifies an account type together with its data set, as a map key. */
public final class AccountTypeKey {
    public final String accountType;
    public final String dataSet;

    private AccountTypeKey(String accountType, String dataSet) {
        this.accountType = accountType;
        this.dataSet = dataSet;
    }

    public static AccountTypeKey create(String accountType, String dataSet) {
        return new AccountTypeKey(accountType, dataSet);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountTypeKey
                && TextUtils.equals(accountType, ((AccountTypeKey) o).accountType)
                && TextUtils.equals(dataSet, ((AccountTypeKey) o).dataSet);
    }

    @Override
    public int hashCode() {
        return (accountType == null ? 0 : accountType.hashCode()) * 31
                + (dataSet == null ? 0 : dataSet.hashCode());
    }
}
