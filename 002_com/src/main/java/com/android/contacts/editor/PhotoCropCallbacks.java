package com.android.contacts.editor;

import android.graphics.Bitmap;

/**
 * The photo steps of a PhotoCropPicker: the camera writes to the editor's photo file, and the
 * cropped photo goes to the picker's raw contact.
 */
final class PhotoCropCallbacks extends PhotoActionHandler {
    final PhotoCropPicker picker;

    PhotoCropCallbacks(PhotoCropPicker picker) {
        super(picker);
        this.picker = picker;
    }

    @Override
    public String getPhotoPath() {
        return picker.fragment.mPhotoFileName;
    }

    @Override
    public void onPhotoReady(Bitmap bitmap) {
        picker.fragment.setPhoto(picker.mRawContactId, bitmap, picker.fragment.mPhotoFileName);
    }
}
