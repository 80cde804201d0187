package com.android.contacts.activities;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.android.contacts.Collapser;

/**
 * One value of the contact that ContactCardActivity offers to send (a name, a number, an address):
 * its kind, the kind's label, the value, and whether it is checked. Two entries of one kind and
 * one value collapse into one (numbers compare as phone numbers), checked when either was.
 */
class ContactEntryPreviewView implements Collapser.Collapsible<ContactEntryPreviewView> {
    String mimetype;
    String mType;
    String mData;
    String mExtra;
    boolean mChecked;

    @Override
    public boolean collapseWith(ContactEntryPreviewView other) {
        if (!shouldCollapseWith(other)) {
            return false;
        }
        mChecked = mChecked || other.mChecked;
        return true;
    }

    @Override
    public boolean shouldCollapseWith(ContactEntryPreviewView other) {
        if (other == null || !TextUtils.equals(mimetype, other.mimetype)) {
            return false;
        }
        if (Phone.CONTENT_ITEM_TYPE.equals(mimetype) && mData != null && other.mData != null) {
            return PhoneNumberUtils.compare(mData, other.mData);
        }
        return TextUtils.equals(mData, other.mData);
    }
}
