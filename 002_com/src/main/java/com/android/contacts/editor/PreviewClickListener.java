package com.android.contacts.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.BusyDialog;

import com.android.contacts.model.EntityDeltaList;

/**
 * The photo popup of an AbstractPhotoEditor: its items (the array resource menuId) take a photo,
 * pick one from the gallery, or open the photo tab, in that order.
 */
class PreviewClickListener implements DialogInterface.OnClickListener {
    final PhotoActionListener listener;

    PreviewClickListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    static BusyDialog createPhotoPopup(Context context, View anchor, PhotoActionListener listener, int menuId,
            EntityDeltaList state) {
        return new AlertDialogBuilder(context).setItems(menuId, new PreviewClickListener(listener)).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            listener.onCameraRequested();
        } else if (which == 1) {
            listener.onGalleryRequested();
        } else {
            listener.onPhotoTabRequested();
        }
        dialog.dismiss();
    }
}
