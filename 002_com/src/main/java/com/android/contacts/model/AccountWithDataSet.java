package com.android.contacts.model;

import android.accounts.Account;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * An account together with the data set of the sync adapter that owns its contacts
 * (null for the plain account).
 */
public class AccountWithDataSet extends Account {
    public final String dataSet;
    /** Number of contacts held under this account, where a query has counted them. */
    public int count;

    public AccountWithDataSet(String name, String type, String dataSet) {
        super(name, type);
        this.dataSet = dataSet;
    }

    public static AccountWithDataSet create(String name, String type, String dataSet) {
        return new AccountWithDataSet(name, type, dataSet);
    }

    /** An account whose contacts come from a data set of a plug-in sync adapter, not raw contacts of its own. */
    public boolean isNonRawContactSyncAccount() {
        return !TextUtils.isEmpty(dataSet);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(dataSet);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountWithDataSet && super.equals(o)
                && TextUtils.equals(dataSet, ((AccountWithDataSet) o).dataSet);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (dataSet == null ? 0 : dataSet.hashCode());
    }

    @Override
    public String toString() {
        return "AccountWithDataSet {name=" + name + ", type=" + type + ", dataSet=" + dataSet + "}";
    }
}
