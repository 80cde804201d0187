package ixtavex.com.android.vcard;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stores each card as a raw contact of the card's account, with one data row a property. */
public class VCardEntryCommitter implements VCardEntryHandler {
    private static final String TAG = "VCardEntryCommitter";

    private final ContentResolver mResolver;

    public VCardEntryCommitter(ContentResolver resolver) {
        mResolver = resolver;
    }

    public void onEntryCreated(VCardEntry entry) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, entry.account == null ? null : entry.account.name)
                .withValue(RawContacts.ACCOUNT_TYPE, entry.account == null ? null : entry.account.type)
                .build());
        addName(ops, entry);
        for (VCardProperty property : entry.properties) {
            String text = property.getText();
            if (property.name.equals("TEL")) {
                addRow(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, text, Phone.TYPE, phoneType(property));
            } else if (property.name.equals("EMAIL")) {
                addRow(ops, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, text, Email.TYPE,
                        type(property, Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_OTHER));
            } else if (property.name.equals("ADR")) {
                List<String> parts = property.getValues();
                StringBuilder address = new StringBuilder();
                for (String part : parts) {
                    if (part.trim().length() > 0) {
                        address.append(address.length() > 0 ? " " : "").append(part.trim());
                    }
                }
                addRow(ops, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS,
                        address.toString(), StructuredPostal.TYPE,
                        type(property, StructuredPostal.TYPE_HOME, StructuredPostal.TYPE_WORK, StructuredPostal.TYPE_OTHER));
            } else if (property.name.equals("ORG")) {
                addRow(ops, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY,
                        TextUtils.join(" ", property.getValues()).trim(), Organization.TYPE, Organization.TYPE_WORK);
            } else if (property.name.equals("TITLE")) {
                addRow(ops, Organization.CONTENT_ITEM_TYPE, Organization.TITLE, text, Organization.TYPE,
                        Organization.TYPE_WORK);
            } else if (property.name.equals("NOTE")) {
                addRow(ops, Note.CONTENT_ITEM_TYPE, Note.NOTE, text, null, 0);
            } else if (property.name.equals("URL")) {
                addRow(ops, Website.CONTENT_ITEM_TYPE, Website.URL, text, Website.TYPE, Website.TYPE_OTHER);
            } else if (property.name.equals("NICKNAME")) {
                addRow(ops, Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, text, null, 0);
            }
        }
        try {
            mResolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException e) {
            Log.e(TAG, "cannot store a vCard entry", e);
        } catch (OperationApplicationException e) {
            Log.e(TAG, "cannot store a vCard entry", e);
        }
    }

    /** N (family;given;middle;prefix;suffix) and FN as the display name. */
    private static void addName(ArrayList<ContentProviderOperation> ops, VCardEntry entry) {
        VCardProperty n = entry.get("N");
        VCardProperty fn = entry.get("FN");
        if (n == null && fn == null) {
            return;
        }
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        if (n != null) {
            List<String> parts = n.getValues();
            String[] columns = {StructuredName.FAMILY_NAME, StructuredName.GIVEN_NAME,
                    StructuredName.MIDDLE_NAME, StructuredName.PREFIX, StructuredName.SUFFIX};
            for (int k = 0; k < columns.length && k < parts.size(); k++) {
                if (parts.get(k).length() > 0) {
                    builder.withValue(columns[k], parts.get(k));
                }
            }
        }
        if (fn != null && fn.getText().length() > 0) {
            builder.withValue(StructuredName.DISPLAY_NAME, fn.getText());
        }
        ops.add(builder.build());
    }

    private static void addRow(ArrayList<ContentProviderOperation> ops, String mimeType, String column,
            String value, String typeColumn, int type) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType)
                .withValue(column, value);
        if (typeColumn != null) {
            builder.withValue(typeColumn, type);
        }
        ops.add(builder.build());
    }

    private static int phoneType(VCardProperty property) {
        if (property.types.contains("FAX")) {
            return property.types.contains("HOME") ? Phone.TYPE_FAX_HOME : Phone.TYPE_FAX_WORK;
        }
        if (property.types.contains("CELL")) {
            return Phone.TYPE_MOBILE;
        }
        if (property.types.contains("PAGER")) {
            return Phone.TYPE_PAGER;
        }
        return type(property, Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_OTHER);
    }

    private static int type(VCardProperty property, int home, int work, int other) {
        if (property.types.contains("HOME")) {
            return home;
        }
        return property.types.contains("WORK") ? work : other;
    }
}
