package com.android.contacts.list;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.ContactPhotoManager;
import com.android.contacts.simcontacts.SimCommUtils;

import java.util.HashSet;

/**
 * A list of contacts whose rows can be checked (picked) one by one or all at once. Its cursor
 * rows hold, in this order: contact id, display name, photo id, lookup key, starred, and (where
 * the query has it) the company.
 */
public abstract class MultiSelectListAdapter2 extends ContactListAdapter {
    protected static final int CONTACT_ID = 0;
    protected static final int DISPLAY_NAME = 1;
    protected static final int PHOTO_ID = 2;
    protected static final int LOOKUP_KEY = 3;
    protected static final int STARRED = 4;

    private final HashSet<Long> checkedContactIds = new HashSet<Long>();
    private boolean showCheckBox;

    public MultiSelectListAdapter2(Context context) {
        super(context);
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public Uri getContactUri(int position) {
        Cursor row = (Cursor) getItem(position);
        return row == null ? null : Contacts.getLookupUri(row.getLong(CONTACT_ID), row.getString(LOOKUP_KEY));
    }

    public String getContactName(int position) {
        Cursor row = (Cursor) getItem(position);
        return row == null ? null : row.getString(DISPLAY_NAME);
    }

    public String getDisplayName(int position) {
        return getContactName(position);
    }

    public long getPhotoId(int position) {
        Cursor row = (Cursor) getItem(position);
        return row == null ? 0 : row.getLong(PHOTO_ID);
    }

    /** The company of the row's contact, when the query reads it; else null. */
    public String getCompanyName(int position) {
        Cursor row = (Cursor) getItem(position);
        if (row == null) {
            return null;
        }
        int column = row.getColumnIndex("company");
        return column < 0 ? null : row.getString(column);
    }

    public boolean isStarred(int position) {
        Cursor row = (Cursor) getItem(position);
        return row != null && row.getInt(STARRED) != 0;
    }

    /** Whether the row's contact is kept on a SIM card (one of its raw contacts is a SIM's). */
    public boolean isSimContact(int position) {
        Cursor rawContacts = queryRawContacts(position, RawContacts.ACCOUNT_TYPE);
        if (rawContacts == null) {
            return false;
        }
        try {
            while (rawContacts.moveToNext()) {
                if (SimCommUtils.isSimAccountType(rawContacts.getString(0))) {
                    return true;
                }
            }
            return false;
        } finally {
            rawContacts.close();
        }
    }

    /** Whether no raw contact of the row's contact may be changed. */
    public boolean isReadOnly(int position) {
        Cursor rawContacts = queryRawContacts(position, RawContacts.RAW_CONTACT_IS_READ_ONLY);
        if (rawContacts == null) {
            return false;
        }
        try {
            boolean any = false;
            while (rawContacts.moveToNext()) {
                any = true;
                if (rawContacts.getInt(0) == 0) {
                    return false;
                }
            }
            return any;
        } finally {
            rawContacts.close();
        }
    }

    private Cursor queryRawContacts(int position, String column) {
        if (getItem(position) == null) {
            return null;
        }
        return mContext.getContentResolver().query(RawContacts.CONTENT_URI, new String[] {column},
                RawContacts.CONTACT_ID + "=? AND " + RawContacts.DELETED + "=0",
                new String[] {String.valueOf(getItemId(position))}, null);
    }

    public void setItemChecked(int position, boolean checked) {
        long id = getItemId(position);
        if (checked) {
            checkedContactIds.add(id);
        } else {
            checkedContactIds.remove(id);
        }
    }

    public boolean isItemChecked(int position) {
        return checkedContactIds.contains(getItemId(position));
    }

    /** Checks every listed contact, or unchecks all. */
    public void setAllChecked(boolean checked) {
        checkedContactIds.clear();
        if (checked) {
            for (int i = 0; i < getCount(); i++) {
                checkedContactIds.add(getItemId(i));
            }
        }
        notifyDataSetChanged();
    }

    /** The ids of the checked contacts, as strings. */
    public String[] getCheckedContactIds() {
        String[] ids = new String[checkedContactIds.size()];
        int i = 0;
        for (Long id : checkedContactIds) {
            ids[i++] = String.valueOf(id);
        }
        return ids;
    }

    public void setCheckedContactIds(String[] ids) {
        checkedContactIds.clear();
        for (String id : ids) {
            checkedContactIds.add(Long.valueOf(id));
        }
        notifyDataSetChanged();
    }

    @Override
    protected View newView(Context context, int partition, Cursor cursor, int position, ViewGroup parent) {
        ContactListItemView view = new ContactListItemView(context, null);
        if (showCheckBox) {
            view.showCheckBox();
        }
        return view;
    }

    @Override
    protected void bindView(View itemView, int partition, Cursor cursor, int position) {
        ContactListItemView view = (ContactListItemView) itemView;
        prepareItemView(view);
        view.showDisplayName(cursor, DISPLAY_NAME, getContactNameDisplayOrder());
        view.bindStarView(cursor.getInt(STARRED) != 0);
        if (getDisplayPhotos() && isQuickContactEnabled()) {
            bindQuickContact(view, partition, cursor, PHOTO_ID, CONTACT_ID, LOOKUP_KEY, cursor.getString(DISPLAY_NAME));
        } else if (getDisplayPhotos()) {
            ContactPhotoManager.getInstance(mContext).loadThumbnail(view.getPhotoView(), cursor.getLong(PHOTO_ID),
                    false, cursor.getString(DISPLAY_NAME));
        }
        if (showCheckBox) {
            view.setChecked(checkedContactIds.contains(cursor.getLong(CONTACT_ID)));
        }
    }
}
