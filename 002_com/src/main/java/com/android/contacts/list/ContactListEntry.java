/*
 * Holds one contact row for the list: id, lookup key, display name, a numeric status, and checked
 * and expanded flags. These sit on top of a base entry built from header and collapsible flags.
 * Values are plain fields set and read through accessors, with no checks.
 */
package com.android.contacts.list;

public final class ContactListEntry extends com.android.common.b.d {

    private long contactId;
    private String lookupKey;
    private String displayName;
    private boolean checked;
    private boolean expanded;
    private int mStatus;

    public ContactListEntry(boolean isGroupHeader, boolean isCollapsible) {
        super(isGroupHeader, isCollapsible);
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Only status values 0 and 1 count as active; every other value, negatives included, is
     * inactive.
     */
    public boolean isActive() {
        return mStatus == 0 || mStatus == 1;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
