/*
 * Holds the name data for the contact matched to one phone number and turns an edited name into
 * provider operations. loadContact must run first: it finds the contact by number and fills the
 * display name, nickname, edited name and suggested nickname, then loadEntities adds the initial,
 * company and title. The caller changes editedName through updateEditedName, setEditedName or
 * resetEditedName. buildOperations compares it with the loaded values and emits an update or
 * insert for each raw contact, using hasData to pick which.
 */
package com.android.contacts.editor;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;

import java.util.ArrayList;

import miui.provider.ContactsUris;
import miui.provider.DataContract;
import miui.provider.NicknameContract;
import miui.provider.RawContactsContract;

public class ContactNameEditor
{

    /**
     * Read by index in loadContact: 0 is the contact id, 1 the display name and 2 the nickname.
     */
    private static final String CONTACT_PROJECTION[] = {
        "contact_id", "display_name", "nickname"
    };
    /**
     * Read by index in loadEntities: 0 is the MIME type, 1 is data1 (company), 2 is data3 (source
     * of the initial) and 3 is data4 (title).
     */
    private static final String ENTITY_PROJECTION[] = {
        "mimetype", "data1", "data3", "data4"
    };
    private String company;
    /**
     * Stays -1 until loadContact finds a match; hasContact counts only values above zero as a
     * loaded contact.
     */
    private long contactId;
    /**
     * Set once a query cursor was obtained, so later loadContact calls do nothing; a null cursor
     * leaves it false and allows a retry.
     */
    private boolean contactLoaded;
    private String displayName;
    /**
     * Starts as the nickname if one exists, else the display name.
     */
    private String editedName;
    private String initial;
    private final Context mContext;
    private String mTitle;
    private final String number;
    private String nickname;
    private String suggestedNickname;

    public ContactNameEditor(Context context, String s)
    {
        contactLoaded = false;
        mContext = context;
        number = s;
        contactId = -1L;
    }

    /**
     * Reports whether at least one row exists under NicknameContract.CONTENT_URI for the raw
     * contact. The cursor is closed on every path, including when moveToFirst throws.
     */
    private boolean hasData(long rawContactId)
    {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(NicknameContract.CONTENT_URI, new String[] {
            "data1"
        }, "raw_contact_id=?", new String[] {
            String.valueOf(rawContactId)
        }, null);
        if(cursor != null)
        {
            boolean hasRow;
            try
            {
                hasRow = cursor.moveToFirst();
            }
            catch(Throwable throwable)
            {
                cursor.close();
                throw throwable;
            }
            if(hasRow)
            {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public ArrayList<ContentProviderOperation> buildOperations()
    {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Nothing is written when there is no contact, when the edit equals the current nickname,
        // or when the edit equals the display name while the nickname is empty. Example: display
        // name "Alice", nickname null, edited "Alice" gives an empty list.
        if((!TextUtils.equals(editedName, displayName) || !TextUtils.isEmpty(nickname)) && !TextUtils.equals(nickname, editedName) && hasContact())
        {
            ContentResolver resolver = mContext.getContentResolver();
            android.net.Uri uri = RawContactsContract.CONTENT_URI;
            String projection[] = new String[1];
            projection[0] = "_id";
            // Collects every raw contact id of the contact, because operations are built per raw
            // contact.
            Cursor cursor = resolver.query(uri, projection, "contact_id=?", new String[] {
                String.valueOf(contactId)
            }, null);
            if(cursor != null)
            {
                ArrayList rawContactIds = new ArrayList();
                try
                {
                    for(; cursor.moveToNext(); rawContactIds.add(Long.valueOf(cursor.getLong(0)))) { }
                }
                finally
                {
                    cursor.close();
                }
                if(rawContactIds.size() > 0)
                {
                    // Example: edited "Al", raw contacts 5 and 7, and only 5 has a row. The result
                    // is an update on the URI with 5 appended that sets data1 to "Al", plus an
                    // insert with raw_contact_id 7 and data1 "Al".
                    if(!TextUtils.isEmpty(editedName) && (TextUtils.isEmpty(nickname) || !TextUtils.equals(nickname, editedName)))
                    {
                        for(int i = 0; i < rawContactIds.size(); i++)
                            if(hasData(((Long)rawContactIds.get(i)).longValue()))
                            {
                                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(NicknameContract.CONTENT_URI, ((Long)rawContactIds.get(i)).longValue()));
                                ContentValues contentvalues = new ContentValues();
                                contentvalues.put("data1", editedName);
                                builder.withValues(contentvalues);
                                operations.add(builder.build());
                            } else
                            {
                                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(NicknameContract.CONTENT_URI);
                                ContentValues contentvalues1 = new ContentValues();
                                contentvalues1.put("raw_contact_id", (Long)rawContactIds.get(i));
                                contentvalues1.put("data1", editedName);
                                builder.withValues(contentvalues1);
                                operations.add(builder.build());
                            }

                    } else
                    if(TextUtils.isEmpty(editedName) && !TextUtils.isEmpty(nickname))
                    {
                        for(int j = 0; j < rawContactIds.size(); j++)
                        {
                            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(NicknameContract.CONTENT_URI, ((Long)rawContactIds.get(j)).longValue()));
                            ContentValues contentvalues2 = new ContentValues();
                            contentvalues2.put("data1", "");
                            builder.withValues(contentvalues2);
                            operations.add(builder.build());
                        }

                    }
                }
            }
        }
        return operations;
    }

    public String getCompany()
    {
        return company;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getEditedName()
    {
        return editedName;
    }

    public String getInitial()
    {
        return initial;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getNumber()
    {
        return number;
    }

    public String getSuggestedNickname()
    {
        return suggestedNickname;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public boolean hasContact()
    {
        return contactId > 0L;
    }

    public void loadContact()
    {
        if(!contactLoaded)
        {
            // Separators are stripped before matching, and PHONE_NUMBERS_EQUAL lets the provider
            // compare numbers loosely; only the first matching row is used.
            String s = PhoneNumberUtils.stripSeparators(number);
            ContentResolver resolver = mContext.getContentResolver();
            android.net.Uri uri = DataContract.CONTENT_URI;
            String projection[] = CONTACT_PROJECTION;
            String selectionArgs[] = new String[1];
            selectionArgs[0] = s;
            Cursor cursor = resolver.query(uri, projection, "PHONE_NUMBERS_EQUAL(data1,?) AND mimetype='vnd.android.cursor.item/phone_v2'", selectionArgs, null);
            if(cursor != null)
            {
                try
                {
                    if(cursor.moveToFirst())
                    {
                        contactId = cursor.getLong(0);
                        displayName = cursor.getString(1);
                        nickname = cursor.getString(2);
                        if(nickname == null)
                            s = displayName;
                        else
                            s = nickname;
                        editedName = s;
                        // Must be set before loadEntities runs, because its initial falls back to
                        // the first character of this suggestion.
                        suggestedNickname = NickNameEditListAdapter.suggestNickname(displayName);
                        loadEntities(contactId);
                    } else
                    {
                        // With no match, the unstripped number becomes the display name and the
                        // edited name stays null, so buildOperations returns nothing.
                        contactId = -1L;
                        displayName = number;
                        nickname = null;
                        editedName = null;
                    }
                }
                finally
                {
                    cursor.close();
                    contactLoaded = true;
                }
            }
        }
    }

    /**
     * Returns true only when the text actually changed. A null Editable counts as null text.
     */
    public boolean updateEditedName(Editable editable)
    {
        String text;
        if(editable == null)
            text = null;
        else
            text = editable.toString();
        if(TextUtils.equals(text, editedName))
        {
            return false;
        } else
        {
            editedName = text;
            return true;
        }
    }

    /**
     * Applies the same nickname-then-display-name rule as loadContact.
     */
    public void resetEditedName()
    {
        String name;
        if(nickname == null)
            name = displayName;
        else
            name = nickname;
        editedName = name;
    }

    public void setEditedName(String name)
    {
        editedName = name;
    }

    public void setNickname(String s)
    {
        nickname = s;
    }

    /**
     * Scans every entity row of the contact; if several name or organization rows exist, the last
     * one wins.
     */
    private void loadEntities(long contactId)
    {
        android.net.Uri uri = ContactsUris.CONTENT_URI.buildUpon().appendPath(String.valueOf(contactId)).appendPath("entities").build();
        Cursor cursor = mContext.getContentResolver().query(uri, ENTITY_PROJECTION, (new StringBuilder()).append("contact_id=").append(contactId).toString(), null, null);
        if(cursor != null)
        {
            String mimeType;
            try
            {
                while(cursor.moveToNext()) 
                {
                    mimeType = cursor.getString(0);
                    if("vnd.android.cursor.item/name".equals(mimeType))
                    {
                        initial = cursor.getString(2);
                        // Only the first character is kept. An empty data3 falls back to the
                        // suggested nickname, and if that is empty too, the initial keeps the
                        // empty or null value read.
                        if(!TextUtils.isEmpty(initial))
                        {
                            initial = initial.substring(0, 1);
                        } else
                        if(!TextUtils.isEmpty(suggestedNickname))
                            initial = suggestedNickname.substring(0, 1);
                    } else
                    if("vnd.android.cursor.item/organization".equals(mimeType))
                    {
                        company = cursor.getString(1);
                        mTitle = cursor.getString(3);
                    }
                }
            }
            finally
            {
                cursor.close();
            }
        }
    }
}
