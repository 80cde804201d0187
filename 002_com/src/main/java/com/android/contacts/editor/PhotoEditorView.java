package com.android.contacts.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The photo of a PhotoSectionView (R.id.edit_photo): it shows the picked photo. */
public class PhotoEditorView extends ImageView {
    private boolean hasPhoto;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhoto(Bitmap photo, String path) {
        setImageBitmap(photo);
        this.hasPhoto = photo != null;
    }

    public boolean hasPhoto() {
        return hasPhoto;
    }
}
