/*
 * Carries one call note's id, text, creation time and phone number, plus the CallNote it belongs
 * to; the owner is fixed at construction while the other fields are public and can be reassigned.
 */
package com.miui.yellowpage.data;

import com.android.contacts.detail.CallNote;

public class CallNote2 {

    final CallNote mCallNoteOwner;

    public Long mCallNoteId;

    public String mCallNoteContent;

    public Long mCallNoteCreatedDate;

    public String mCallNotePhoneNumber;

    public CallNote2(CallNote callNoteOwner, String phoneNumber, Long callNoteId,
            Long callNoteCreatedDate, String callNoteContent) {
        mCallNoteOwner = callNoteOwner;
        mCallNotePhoneNumber = phoneNumber;
        mCallNoteId = callNoteId;
        mCallNoteCreatedDate = callNoteCreatedDate;
        mCallNoteContent = callNoteContent;
    }

}
