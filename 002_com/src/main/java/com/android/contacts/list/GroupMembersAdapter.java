package com.android.contacts.list;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.android.contacts.group.SmartGroup;

import java.util.ArrayList;

/**
 * The contacts that a filter names, for the group and favorites screens and the multiple contact
 * picker: all, starred, not starred, without SIM contacts, of one account, of a group, of an
 * account but not yet in a group (starred or not), or of a smart group; sorted by name.
 */
public class GroupMembersAdapter extends MultiSelectListAdapter2 {
    private static final String[] CONTACT_COLUMNS = new String[] {
            Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_ID, Contacts.LOOKUP_KEY, Contacts.STARRED};
    private static final String[] MEMBER_COLUMNS = new String[] {
            Data.CONTACT_ID, Data.DISPLAY_NAME_PRIMARY, Data.PHOTO_ID, Data.LOOKUP_KEY, Data.STARRED};
    private static final String IN_ACCOUNT = Contacts._ID + " IN (SELECT contact_id FROM raw_contacts"
            + " WHERE account_name=? AND account_type=? AND deleted=0)";
    private static final String NOT_IN_GROUP = Contacts._ID + " NOT IN (SELECT contact_id FROM view_data"
            + " WHERE mimetype=? AND data1=?)";

    public GroupMembersAdapter(Context context) {
        super(context);
    }

    public GroupMembersAdapter(Context context, boolean showCheckBox) {
        super(context);
        setShowCheckBox(showCheckBox);
    }

    @Override
    public void configureLoader(CursorLoader loader, long directoryId) {
        ContactListFilter filter = getFilter();
        ArrayList<String> args = new ArrayList<String>();
        String selection = null;
        loader.setUri(Contacts.CONTENT_URI);
        loader.setProjection(CONTACT_COLUMNS);
        int type = filter == null ? -1 : filter.filterType;
        switch (type) {
            case ContactListFilter.FILTER_TYPE_GROUP:
                loader.setUri(Data.CONTENT_URI);
                loader.setProjection(MEMBER_COLUMNS);
                selection = Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?";
                args.add(GroupMembership.CONTENT_ITEM_TYPE);
                args.add(String.valueOf(filter.groupId));
                break;
            case -4:
                selection = Contacts.STARRED + "!=0";
                break;
            case -7:
                selection = Contacts.STARRED + "=0";
                break;
            case -14:
                selection = Contacts._ID + " NOT IN (SELECT contact_id FROM raw_contacts WHERE deleted=0 AND"
                        + " (UPPER(account_type) LIKE ? OR UPPER(account_type) LIKE ?))";
                args.add("%SIM%");
                args.add("%UIM%");
                break;
            case ContactListFilter.FILTER_TYPE_ACCOUNT:
                if (filter.account != null) {
                    selection = IN_ACCOUNT;
                    args.add(filter.account.name);
                    args.add(filter.account.type);
                }
                break;
            case ContactListFilter.FILTER_TYPE_NOT_IN_GROUP:
            case ContactListFilter.FILTER_TYPE_STARRED_NOT_IN_GROUP:
                selection = IN_ACCOUNT + " AND " + NOT_IN_GROUP;
                args.add(filter.account.name);
                args.add(filter.account.type);
                args.add(GroupMembership.CONTENT_ITEM_TYPE);
                args.add(String.valueOf(filter.groupId));
                if (type == ContactListFilter.FILTER_TYPE_STARRED_NOT_IN_GROUP) {
                    selection += " AND " + Contacts.STARRED + "!=0";
                }
                break;
            case ContactListFilter.FILTER_TYPE_SMART_GROUP:
                ArrayList<String> marks = new ArrayList<String>();
                for (Long id : SmartGroup.getSmartGroupContactIds(filter.smartGroup)) {
                    marks.add("?");
                    args.add(String.valueOf(id));
                }
                selection = Contacts._ID + " IN (" + TextUtils.join(",", marks) + ")";
                break;
            default:
                break;
        }
        loader.setSelection(selection);
        loader.setSelectionArgs(args.isEmpty() ? null : args.toArray(new String[args.size()]));
        loader.setSortOrder((getSortOrder() == ORDER_PRIMARY ? Contacts.SORT_KEY_PRIMARY : Contacts.SORT_KEY_ALTERNATIVE)
                + " COLLATE LOCALIZED ASC");
    }
}
