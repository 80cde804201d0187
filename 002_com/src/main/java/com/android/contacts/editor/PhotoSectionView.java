/*
 * Base layout for a contact photo section. After inflation it finds its body, divider and photo
 * editor children and copies its own enabled state onto the photo editor. Calls to set, show or
 * check the photo go straight to that editor, while subclasses bind the entity and report the raw
 * contact id.
 */
package com.android.contacts.editor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.contacts.model.AccountType;
import com.android.contacts.model.EntityDelta;

public abstract class PhotoSectionView extends LinearLayout {
    private View body;
    private View divider;
    private PhotoEditorView photoEditor;
    private boolean photoEnabled;
    private boolean photoVisible;

    public abstract void bindEntity(EntityDelta entityDelta, AccountType accountType, RawIdMap rawIdMap, boolean readOnly);

    public abstract long getRawContactId();

    public PhotoSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flag starts false, but the editor view's actual visibility changes only when
        // setPhotoVisible is called.
        this.photoVisible = false;
        this.photoEnabled = true;
    }

    public PhotoSectionView(Context context) {
        super(context);
        this.photoVisible = false;
        this.photoEnabled = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The edit_photo child must exist in the inflated layout, because the following lines use
        // it without a null check.
        this.body = findViewById(com.miui.selterix.R.id.body);
        this.divider = findViewById(com.miui.selterix.R.id.divider);
        this.photoEditor = (PhotoEditorView) findViewById(com.miui.selterix.R.id.edit_photo);
        // The enabled state is copied only once here; later changes to this view's enabled state
        // are not passed on to the editor.
        this.photoEditor.setEnabled(isEnabled());
    }

    public void bindCursor(Cursor cursor) {
    }

    public void setPhoto(Bitmap data, String path) {
        this.photoEditor.setPhoto(data, path);
    }

    protected void setPhotoVisible(boolean photoVisible) {
        this.photoVisible = photoVisible;
        // A hidden photo takes no space.
        this.photoEditor.setVisibility(photoVisible ? View.VISIBLE : View.GONE);
    }

    public boolean hasPhoto() {
        return this.photoEditor.hasPhoto();
    }

    public PhotoEditorView getPhotoEditor() {
        return this.photoEditor;
    }
}
