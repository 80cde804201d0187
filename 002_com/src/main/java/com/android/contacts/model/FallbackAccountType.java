package com.android.contacts.model;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import com.android.contacts.simcontacts.SimCommUtils;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The account type of an account that brings no description of its own (and of contacts kept on
 * the phone): the common data kinds of the contacts provider, shown by their main column.
 */
class FallbackAccountType extends AccountType {
    private final boolean editable;

    FallbackAccountType(String accountType, String dataSet, boolean editable) {
        this.accountType = accountType;
        this.dataSet = dataSet;
        this.editable = editable;
        this.titleRes = -1;
        try {
            DataKind phone = kind(Phone.CONTENT_ITEM_TYPE, 10, Phone.NUMBER, Phone.TYPE, Phone.LABEL,
                    new int[] {Phone.TYPE_HOME, Phone.TYPE_MOBILE, Phone.TYPE_WORK, Phone.TYPE_FAX_WORK,
                            Phone.TYPE_FAX_HOME, Phone.TYPE_PAGER, Phone.TYPE_OTHER, Phone.TYPE_CUSTOM});
            // A number's secondary action on the detail screen: a text message.
            phone.secondaryActionIcon = android.R.drawable.sym_action_chat;
            addDataKind(phone);
            addDataKind(kind(Email.CONTENT_ITEM_TYPE, 15, Email.DATA, Email.TYPE, Email.LABEL,
                    new int[] {Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_OTHER, Email.TYPE_MOBILE,
                            Email.TYPE_CUSTOM}));
            addDataKind(kind(Im.CONTENT_ITEM_TYPE, 20, Im.DATA, null, null, null));
            addDataKind(kind(StructuredPostal.CONTENT_ITEM_TYPE, 25, StructuredPostal.FORMATTED_ADDRESS,
                    StructuredPostal.TYPE, StructuredPostal.LABEL, new int[] {StructuredPostal.TYPE_HOME,
                            StructuredPostal.TYPE_WORK, StructuredPostal.TYPE_OTHER, StructuredPostal.TYPE_CUSTOM}));
            addDataKind(kind(Organization.CONTENT_ITEM_TYPE, 30, Organization.COMPANY, null, null, null));
            addDataKind(kind(Nickname.CONTENT_ITEM_TYPE, 35, Nickname.NAME, null, null, null));
            addDataKind(kind(Website.CONTENT_ITEM_TYPE, 40, Website.URL, null, null, null));
            addDataKind(kind(Event.CONTENT_ITEM_TYPE, 45, Event.START_DATE, null, null, null));
            DataKind note = kind(Note.CONTENT_ITEM_TYPE, 50, Note.NOTE, null, null, null);
            note.maxLines = 100;
            addDataKind(note);
            // The contact's picture: no text of its own, so no column is shown for it.
            addDataKind(new DataKind(Photo.CONTENT_ITEM_TYPE, -1, -1));
        } catch (AccountType$DefinitionException e) {
            throw new IllegalStateException(e);
        }
        initialized = true;
    }

    private static DataKind kind(String mimeType, int weight, final String column, String typeColumn,
            String customColumn, int[] types) {
        DataKind kind = new DataKind(mimeType, -1, weight);
        kind.valueInflater = new StringInflater() {
            @Override
            public CharSequence inflate(Context context, ContentValues values) {
                return values.getAsString(column);
            }
        };
        kind.typeColumn = typeColumn;
        kind.column = column;
        List<EditType> typeList = new ArrayList<EditType>();
        if (types != null) {
            for (int type : types) {
                EditType editType = new EditType(type, labelRes(mimeType, type));
                if (type == 0) {
                    editType.customColumn = customColumn;
                }
                typeList.add(editType);
            }
        }
        kind.typeList = typeList;
        return kind;
    }

    private static int labelRes(String mimeType, int type) {
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return Phone.getTypeLabelResource(type);
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return Email.getTypeLabelResource(type);
        }
        return StructuredPostal.getTypeLabelResource(type);
    }

    /** The contacts kept on the phone read as "Phone", not as their account type. */
    @Override
    public CharSequence getDisplayLabel(Context context) {
        return SimCommUtils.isDefaultAccountType(accountType) ? context.getText(R.string.account_phone)
                : super.getDisplayLabel(context);
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public boolean isGroupMembershipSupported() {
        return editable;
    }

    /** Groups of an account that takes changes can be made and given members. */
    @Override
    public boolean isGroupMembershipEditable() {
        return editable;
    }

    @Override
    public boolean isIconCacheable() {
        return false;
    }
}
