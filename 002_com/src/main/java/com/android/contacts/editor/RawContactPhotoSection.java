package com.android.contacts.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.util.AttributeSet;

import com.android.contacts.model.AccountType;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityDelta.ValuesDelta;

import java.util.ArrayList;

/**
 * The editor's photo of one raw contact (layout contact_editor_photo_section): it shows the raw
 * contact's photo row, and its PhotoCropPicker picks a new one. A new raw contact has id -1.
 */
public class RawContactPhotoSection extends PhotoSectionView {
    private long rawContactId = -1;

    public RawContactPhotoSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindEntity(EntityDelta state, AccountType type, RawIdMap rawIdMap, boolean readOnly) {
        Long id = state.getRawContactId();
        rawContactId = id == null ? -1 : id;
        ArrayList<ValuesDelta> rows = state.getMimeEntries(Photo.CONTENT_ITEM_TYPE);
        byte[] photo = rows == null || rows.isEmpty() ? null : rows.get(0).getAsByteArray(Photo.PHOTO);
        Bitmap bitmap = photo == null ? null : BitmapFactory.decodeByteArray(photo, 0, photo.length);
        setPhoto(bitmap, null);
        setPhotoVisible(true);
        getPhotoEditor().setEnabled(!readOnly);
    }

    @Override
    public long getRawContactId() {
        return rawContactId;
    }
}
