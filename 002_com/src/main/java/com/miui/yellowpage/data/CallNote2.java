package com.miui.yellowpage.data;

public class CallNote2 {

    final CallNoteBinder mCallNoteOwner;

    public Long mCallNoteId;

    public String mCallNoteContent;

    public Long mCallNoteCreatedDate;

    public String mCallNotePhoneNumber;

    /**
     * The owner is fixed once built, while the public note fields stay assignable by callers.
     */
    public CallNote2(CallNoteBinder callNoteOwner, String phoneNumber, Long callNoteId,
            Long callNoteCreatedDate, String callNoteContent) {
        mCallNoteOwner = callNoteOwner;
        mCallNotePhoneNumber = phoneNumber;
        mCallNoteId = callNoteId;
        mCallNoteCreatedDate = callNoteCreatedDate;
        mCallNoteContent = callNoteContent;
    }

}
