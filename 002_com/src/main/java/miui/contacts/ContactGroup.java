/*
 * Carries one contact's id, raw contact id, display name and two lists of values, all set once in
 * the constructor and exposed only through getters.
 */
package miui.contacts;

import android.text.TextUtils;

import java.util.List;

public class ContactGroup {
    private long contactId;
    private String mName;
    private int mCount;
    private List<String> primaryValues;
    private List<String> secondaryValues;
    private long mRawContactId;

    public int getCount() {
        return this.mCount;
    }

    public String getName() {
        return this.mName;
    }

    public List<String> getPrimaryValues() {
        return this.primaryValues;
    }

    public long getContactId() {
        return this.contactId;
    }

    public long getRawContactId() {
        return this.mRawContactId;
    }

    public List<String> getSecondaryValues() {
        return this.secondaryValues;
    }

    public ContactGroup(long contactId, String name, List<String> primaryValues, List<String> secondaryValues, long rawContactId) {
        this.contactId = contactId;
        // A null or empty name is stored as the empty string, so getName never returns null.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        this.mName = name;
        // The lists are stored as the same objects the caller passed, so later changes made by the
        // caller show through the getters.
        this.primaryValues = primaryValues;
        this.secondaryValues = secondaryValues;
        this.mRawContactId = rawContactId;
    }
}
