package com.android.contacts.detail;

import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.contacts.ContactLoader;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.miui.selterix.R;

import java.util.ArrayList;

/** Texts and views of the contact detail screen drawn from a loaded contact. */
public class ContactDisplayUtils {

    private ContactDisplayUtils() {
    }

    /** The contact's name, or the missing-name text. */
    public static CharSequence getDisplayName(Context context, ContactLoader.Result contactData) {
        String name = contactData.getDisplayName();
        return TextUtils.isEmpty(name) ? context.getString(R.string.missing_name) : name;
    }

    /** The first organization: "company, title", or whichever of the two is set; else null. */
    public static String getSubtitle(Context context, ContactLoader.Result contactData) {
        ContentValues organization = findFirst(contactData, Organization.CONTENT_ITEM_TYPE);
        if (organization == null) {
            return null;
        }
        String company = organization.getAsString(Organization.COMPANY);
        String title = organization.getAsString(Organization.TITLE);
        if (TextUtils.isEmpty(company)) {
            return TextUtils.isEmpty(title) ? null : title;
        }
        return TextUtils.isEmpty(title) ? company : company + ", " + title;
    }

    /** The phonetic given, middle and family names of the name's raw contact, space separated. */
    public static String getPhoneticName(Context context, ContactLoader.Result contactData) {
        ContentValues name = null;
        for (Entity entity : contactData.getEntities()) {
            Long rawContactId = entity.getEntityValues().getAsLong(RawContacts._ID);
            for (Entity.NamedContentValues row : entity.getSubValues()) {
                if (StructuredName.CONTENT_ITEM_TYPE.equals(row.values.getAsString(Data.MIMETYPE))
                        && (name == null || (rawContactId != null
                                && rawContactId == contactData.getNameRawContactId()))) {
                    name = row.values;
                }
            }
        }
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String column : new String[] {StructuredName.PHONETIC_GIVEN_NAME,
                StructuredName.PHONETIC_MIDDLE_NAME, StructuredName.PHONETIC_FAMILY_NAME}) {
            String part = name.getAsString(column);
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** The labels of the accounts the contact is kept in, each once, comma separated; else null. */
    public static String getConnectionSummary(Context context, ContactLoader.Result contactData) {
        AccountTypeManager manager = AccountTypeManager.getInstance(context);
        ArrayList<String> labels = new ArrayList<String>();
        for (Entity entity : contactData.getEntities()) {
            ContentValues values = entity.getEntityValues();
            String type = values.getAsString(RawContacts.ACCOUNT_TYPE);
            if (type == null) {
                continue;
            }
            AccountType accountType = manager.getAccountType(type, values.getAsString(RawContacts.DATA_SET));
            CharSequence label = accountType == null ? null : accountType.getDisplayLabel(context);
            if (!TextUtils.isEmpty(label) && !labels.contains(label.toString())) {
                labels.add(label.toString());
            }
        }
        return labels.isEmpty() ? null : TextUtils.join(", ", labels);
    }

    /**
     * Shows the star as the contact's starred state, kept in the view's tag; directory entries and
     * the user's profile can't be starred and show none.
     */
    public static void setStarred(ImageView starView, boolean isDirectoryEntry, boolean isUserProfile,
            boolean starred) {
        if (isDirectoryEntry || isUserProfile) {
            starView.setVisibility(View.GONE);
            return;
        }
        starView.setVisibility(View.VISIBLE);
        starView.setTag(Boolean.valueOf(starred));
        starView.setImageResource(starred ? android.R.drawable.btn_star_big_on
                : android.R.drawable.btn_star_big_off);
    }

    private static ContentValues findFirst(ContactLoader.Result contactData, String mimeType) {
        for (Entity entity : contactData.getEntities()) {
            for (Entity.NamedContentValues row : entity.getSubValues()) {
                if (mimeType.equals(row.values.getAsString(Data.MIMETYPE))) {
                    return row.values;
                }
            }
        }
        return null;
    }
}
