package com.android.contacts.list;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.contacts.model.AccountWithDataSet;

/**
 * Which contacts a list shows. filterType picks the rule that the list adapters turn into their
 * query: 0 the contacts of one account (its account parameters on the URI), 1 the members of one
 * group of an account, -8 the contacts of an account that are not in a group, -9 the starred ones
 * among those, -12 the members of a smart group (by its title), and the plain types that only carry
 * their number (-1 default, -2 all accounts, -3 custom, -4 starred, -5 with phone numbers, ...).
 */
public final class ContactListFilter implements Parcelable {
    public static final int FILTER_TYPE_ACCOUNT = 0;
    public static final int FILTER_TYPE_GROUP = 1;
    public static final int FILTER_TYPE_NOT_IN_GROUP = -8;
    public static final int FILTER_TYPE_STARRED_NOT_IN_GROUP = -9;
    public static final int FILTER_TYPE_SMART_GROUP = -12;

    public final int filterType;
    public final AccountWithDataSet account;
    public final long groupId;
    public final String smartGroup;
    /** Values that a list leaves out (type -15); null for the other types. */
    public String[] excludedValues;

    private ContactListFilter(int filterType, AccountWithDataSet account, long groupId, String smartGroup) {
        this.filterType = filterType;
        this.account = account;
        this.groupId = groupId;
        this.smartGroup = smartGroup;
    }

    public static ContactListFilter createFilterWithType(int filterType) {
        return new ContactListFilter(filterType, null, -1, null);
    }

    public static ContactListFilter createAccountFilter(AccountWithDataSet account) {
        return new ContactListFilter(FILTER_TYPE_ACCOUNT, account, -1, null);
    }

    public static ContactListFilter createGroupFilter(AccountWithDataSet account, long groupId) {
        return new ContactListFilter(FILTER_TYPE_GROUP, account, groupId, null);
    }

    public static ContactListFilter createNotInGroupFilter(AccountWithDataSet account, long groupId) {
        return new ContactListFilter(FILTER_TYPE_NOT_IN_GROUP, account, groupId, null);
    }

    public static ContactListFilter createStarredNotInGroupFilter(AccountWithDataSet account, long groupId) {
        return new ContactListFilter(FILTER_TYPE_STARRED_NOT_IN_GROUP, account, groupId, null);
    }

    public static ContactListFilter createSmartGroupFilter(String title) {
        return new ContactListFilter(FILTER_TYPE_SMART_GROUP, null, -1, title);
    }

    /** Restricts a contacts URI to the filter's account; a filter without one adds nothing. */
    public Uri.Builder appendAccountParameters(Uri.Builder builder) {
        if (account != null) {
            builder.appendQueryParameter("account_name", account.name);
            builder.appendQueryParameter("account_type", account.type);
            if (account.dataSet != null) {
                builder.appendQueryParameter("data_set", account.dataSet);
            }
        }
        return builder;
    }

    /** The account parameters, and the group of a group filter. */
    public Uri.Builder appendExtraParameters(Uri.Builder builder) {
        appendAccountParameters(builder);
        if (groupId != -1) {
            builder.appendQueryParameter("group_id", String.valueOf(groupId));
        }
        return builder;
    }

    @Override
    public String toString() {
        return "[filter type: " + filterType + ", account: " + account + ", group: " + groupId
                + ", smart group: " + smartGroup + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterType);
        dest.writeString(account == null ? null : account.name);
        dest.writeString(account == null ? null : account.type);
        dest.writeString(account == null ? null : account.dataSet);
        dest.writeLong(groupId);
        dest.writeString(smartGroup);
        dest.writeStringArray(excludedValues);
    }

    public static final Parcelable.Creator<ContactListFilter> CREATOR = new Parcelable.Creator<ContactListFilter>() {
        @Override
        public ContactListFilter createFromParcel(Parcel source) {
            int filterType = source.readInt();
            String name = source.readString();
            String type = source.readString();
            String dataSet = source.readString();
            AccountWithDataSet account = name == null || type == null ? null : new AccountWithDataSet(name, type, dataSet);
            ContactListFilter filter = new ContactListFilter(filterType, account, source.readLong(), source.readString());
            filter.excludedValues = source.createStringArray();
            return filter;
        }

        @Override
        public ContactListFilter[] newArray(int size) {
            return new ContactListFilter[size];
        }
    };
}
