package com.android.contacts.list;

import android.telephony.PhoneNumberUtils;

import com.android.contacts.Collapser;

/**
 * One choice of ShortcutDialogFragment: a phone number of the contact (isPhoneEntry), or the
 * contact itself. Entries of the same number collapse into one, which is primary when either was.
 */
class PhoneEntry implements Collapser.Collapsible<PhoneEntry> {
    final ShortcutDialogFragment dialogFragment;
    final long dataId;
    final String number;
    final String name;
    final long photoId;
    boolean isPrimary;
    final boolean isPhoneEntry;

    PhoneEntry(ShortcutDialogFragment dialogFragment, long dataId, String number, String name, long photoId,
            boolean isPrimary, boolean isPhoneEntry) {
        this.dialogFragment = dialogFragment;
        this.dataId = dataId;
        this.number = number;
        this.name = name;
        this.photoId = photoId;
        this.isPrimary = isPrimary;
        this.isPhoneEntry = isPhoneEntry;
    }

    @Override
    public boolean collapseWith(PhoneEntry other) {
        if (!shouldCollapseWith(other)) {
            return false;
        }
        isPrimary = isPrimary || other.isPrimary;
        return true;
    }

    @Override
    public boolean shouldCollapseWith(PhoneEntry other) {
        if (other == null || isPhoneEntry != other.isPhoneEntry) {
            return false;
        }
        if (number == null || other.number == null) {
            return number == other.number;
        }
        return PhoneNumberUtils.compare(number, other.number);
    }
}
