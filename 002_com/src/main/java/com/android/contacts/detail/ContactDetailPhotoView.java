package com.android.contacts.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The contact's photo on the detail screen. ContactsUtils.setDetailPhoto shows either the default
 * background or the contact's bitmap in it.
 */
public class ContactDetailPhotoView extends ImageView {

    public ContactDetailPhotoView(Context context) {
        super(context);
    }

    public ContactDetailPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhoto(Bitmap photo) {
        setImageBitmap(photo);
    }
}
