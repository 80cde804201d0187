package com.android.contacts.list;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.contacts.model.AccountWithDataSet;

/**
 * What a picker was asked for, handed to its pages under "com.android.contacts.extra.CONTACT_REQUEST":
 * the action code of the request (60, 70, 80, 110, 120, 130, 150, 160 as the pages test it),
 * whether it starts in search mode with a query, and whether it came through the legacy
 * (pre-ContactsContract) contacts API; whether it picks contacts rather than their numbers; and
 * which of them the sender offers (a group's members, or those not starred, not in a group, not
 * on the SIM).
 */
public class ContactsRequest implements Parcelable {
    private int actionCode;
    private boolean searchMode;
    private String queryString;
    private boolean legacyCompatibilityMode;
    private boolean contactBased;
    private boolean includesUnknownNumbers;
    private ContactListFilter filter;

    /**
     * The request of a picker opened by this intent: PICK of contact_multiple or of one contact
     * picks contacts, and so do INSERT_OR_EDIT (the contact to add the details to) and
     * CREATE_SHORTCUT (the contact of the shortcut).
     */
    public static ContactsRequest fromIntent(Intent intent) {
        ContactsRequest request = new ContactsRequest();
        request.contactBased = "vnd.android.cursor.dir/contact_multiple".equals(intent.getType())
                || "vnd.android.cursor.dir/contact".equals(intent.getType())
                || Intent.ACTION_INSERT_OR_EDIT.equals(intent.getAction())
                || Intent.ACTION_CREATE_SHORTCUT.equals(intent.getAction());
        // PICK of one number (the phones' URI) is answered with a contact's phone row.
        request.includesUnknownNumbers = !request.contactBased && !Intent.ACTION_PICK.equals(intent.getAction());
        String mode = intent.getStringExtra("android.intent.extra.pick_multiple_contacts_mode");
        long groupId = intent.getLongExtra("com.android.contacts.extra.GROUP_ID", -1);
        if (groupId != -1) {
            // The group message picker: the numbers of the group's members.
            request.filter = ContactListFilter.createGroupFilter(
                    (AccountWithDataSet) intent.getParcelableExtra("com.android.contacts.extra.ACCOUNT"), groupId);
        } else if (intent.hasExtra("com.android.contacts.extra.SMART_GROUP_TITLE")) {
            // A smart group's message picker: the numbers of its members.
            request.filter = ContactListFilter.createSmartGroupFilter(
                    intent.getStringExtra("com.android.contacts.extra.SMART_GROUP_TITLE"));
        } else if ("multi_picker_mode_not_starred".equals(mode)) {
            request.filter = ContactListFilter.createFilterWithType(-7);
        } else if ("multi_picker_mode_not_in_group".equals(mode)) {
            request.filter = ContactListFilter.createNotInGroupFilter(new AccountWithDataSet(
                    intent.getStringExtra("android.intent.extra.pick_account_name"),
                    intent.getStringExtra("android.intent.extra.pick_account_type"),
                    intent.getStringExtra("android.intent.extra.pick_account_dataset")),
                    intent.getLongExtra("android.intent.extra.pick_group_id", -1));
        } else if (intent.getBooleanExtra("com.android.contacts.extra.EXCLUDE_SIM_CONTACT", false)) {
            request.filter = ContactListFilter.createFilterWithType(-14);
        }
        return request;
    }

    public int getActionCode() {
        return actionCode;
    }


    public boolean isSearchMode() {
        return searchMode;
    }


    public String getQueryString() {
        return queryString;
    }


    public boolean isLegacyCompatibilityMode() {
        return legacyCompatibilityMode;
    }

    /** Picked entries are contacts (contact URIs), not numbers (data URIs). */
    public boolean isContactBased() {
        return contactBased;
    }


    /**
     * The page returns the entry tapped (60, 70: pick a contact or a number; 120, 130: call or
     * message it).
     */
    public boolean isSinglePick() {
        return actionCode == 60 || actionCode == 70 || actionCode == 120 || actionCode == 130;
    }

    /** The tapped contact is picked, added to or sent (80, 110, 150) through the picker's helper. */
    public boolean isContactAction() {
        return actionCode == 80 || actionCode == 110 || actionCode == 150;
    }

    /** The page checks its entries and hands each check to the picker (every other code, as fromIntent's). */
    public boolean isMultiSelect() {
        return !isSinglePick() && !isContactAction();
    }

    /**
     * Numbers picked may be ones that no contact holds (a recent caller's): the picks of several
     * numbers, not a PICK of one.
     */
    public boolean includesUnknownNumbers() {
        return includesUnknownNumbers;
    }

    /** The call log's private, unknown and pay-phone markers (-1, -2, -3) are no numbers to pick. */
    public boolean excludesSpecialNumbers() {
        return true;
    }

    /** The contacts the sender offers; null for all. */
    public ContactListFilter getFilter() {
        return filter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionCode);
        dest.writeInt(searchMode ? 1 : 0);
        dest.writeString(queryString);
        dest.writeInt(legacyCompatibilityMode ? 1 : 0);
        dest.writeInt(contactBased ? 1 : 0);
        dest.writeInt(includesUnknownNumbers ? 1 : 0);
        dest.writeParcelable(filter, flags);
    }

    public static final Parcelable.Creator<ContactsRequest> CREATOR = new Parcelable.Creator<ContactsRequest>() {
        @Override
        public ContactsRequest createFromParcel(Parcel in) {
            ContactsRequest request = new ContactsRequest();
            request.actionCode = in.readInt();
            request.searchMode = in.readInt() != 0;
            request.queryString = in.readString();
            request.legacyCompatibilityMode = in.readInt() != 0;
            request.contactBased = in.readInt() != 0;
            request.includesUnknownNumbers = in.readInt() != 0;
            request.filter = in.readParcelable(ContactListFilter.class.getClassLoader());
            return request;
        }

        @Override
        public ContactsRequest[] newArray(int size) {
            return new ContactsRequest[size];
        }
    };
}
