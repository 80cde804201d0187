package com.android.contacts.editor;

/**
 * Photo actions the editor can ask for, including choosing a raw contact.
 */
public interface PhotoActionListener {
    void onCameraRequested();

    void onGalleryRequested();

    void onPhotoRemoved();

    void onPhotoTabRequested();

    void onRawContactSelected(long rawContactId);
}
