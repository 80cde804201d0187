package com.android.contacts.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.miui.selterix.R;

/**
 * The contact's photo on the detail screen. ContactsUtils.setDetailPhoto shows either the default
 * background or the contact's bitmap in it; without a bitmap it shows the stock picture.
 */
public class ContactDetailPhotoView extends ImageView {

    public ContactDetailPhotoView(Context context) {
        super(context);
    }

    public ContactDetailPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhoto(Bitmap photo) {
        if (photo == null) {
            setImageResource(R.drawable.contact_detail_default_photo);
        } else {
            setImageBitmap(photo);
        }
    }
}
