/*
 * Callback with one method that receives a contact whose photo has loaded.
 */
package com.android.mms.data;

public interface PhotoLoadListener {
    void onPhotoLoaded(Contact contact);
}
