/*
 * Photo editor tied to one photo section of the contact editor fragment. Before starting a picker
 * activity, startPickerActivity stores state on the fragment, including the file name that
 * startCrop later puts into the crop intent. The raw contact id is captured at construction so
 * that startCrop can look up the section again.
 */
package com.android.contacts.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.android.contacts.activities.CropPhotoAcitvity;
import com.android.contacts.model.EntityDeltaList;

final class PhotoCropPicker extends AbstractPhotoEditor {
    final ContactEditorFragment fragment;
    private final PhotoActionHandler photoHandler;
    final long mRawContactId;
    final PhotoSectionView section;

    public PhotoCropPicker(ContactEditorFragment fragment, Context context, PhotoSectionView section, int mode, EntityDeltaList state) {
        super(context, section.getPhotoEditor(), mode, false, state);
        this.fragment = fragment;
        this.section = section;
        this.mRawContactId = section.getRawContactId();
        this.photoHandler = new PhotoCropCallbacks(this);
    }

    @Override
    public PhotoActionHandler getEditorTarget() {
        return this.photoHandler;
    }

    @Override
    public void startPickerActivity(Intent intent, int request, String fileName) {
        // These fields must be set before startActivityForResult, because the result is delivered
        // to the fragment, not to this object.
        this.fragment.mPhotoRawContactId = this.section.getRawContactId();
        this.fragment.mCurrentPhotoEditor = this;
        this.fragment.mStatus = 4;
        this.fragment.mPhotoFileName = fileName;
        this.fragment.startActivityForResult(intent, request);
    }

    @Override
    protected void startCrop(Uri uri, int request) {
        Intent intent = new Intent(this.mContext, CropPhotoAcitvity.class);
        intent.setData(uri);
        intent.putExtra("fileName", this.fragment.mPhotoFileName);
        // If no section exists for that raw contact id, the crop starts without source bounds and
        // without the animate flag.
        PhotoSectionView photoView = this.fragment.getPhotoSection(this.mRawContactId);
        if (photoView != null) {
            View photoEditor = photoView.getPhotoEditor();
            int[] location = new int[2];
            photoEditor.getLocationInWindow(location);
            // The source bounds are the photo editor's rectangle in the window. For example, a
            // view at (40, 120) with size 200x200 gives Rect(40, 120, 240, 320).
            intent.setSourceBounds(new Rect(location[0], location[1], location[0] + photoEditor.getWidth(), location[1] + photoEditor.getHeight()));
            intent.putExtra("animate", true);
        }
        this.fragment.startActivityForResult(intent, request);
    }
}
