/*
 * Receives the media part the user picked for the slide editor and stores it in the message being
 * edited. A null part shows a failure toast. Otherwise the part is persisted under the message id
 * taken from the activity's mUri, the new Uri replaces the image at the activity's current
 * position, and the replace button's label is updated. An MmsException shows a toast; unsupported
 * content, a resize failure and exceeding the size limit each show their own error dialog.
 */
package com.android.mms.ui;

import android.content.ContentUris;
import android.net.Uri;
import android.widget.Toast;

import com.android.mms.ExceedMessageSizeException;
import com.android.mms.ResolutionException;
import com.android.mms.UnsupportContentTypeException;
import com.google.android.mms.MmsException;
import com.miui.selterix.R;

import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.PduPart;

/**
 * Callback implementation to add the media the user selected
 */
/* package */ class MediaAddCallback implements OnDataLoadedListener {
    final SlideEditorActivity activity;
    
    /* package */ MediaAddCallback(SlideEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaResult(PduPart part, boolean append) {
        final SlideEditorActivity activity = this.activity;
        if (part == null) {
            Toast.makeText(this.activity,
                this.activity.formatMediaString(R.string.failed_to_add_media, this.activity.getMediaTypeName()),
                Toast.LENGTH_SHORT).show();
        } else {
            try {
                // parseId reads the last path segment of mUri as the message id.
                long msgId = ContentUris.parseId(this.activity.mUri);

                Uri newUri = PduPersister.getPduPersister(activity).persistPart(part, msgId, null);
                // Runs only after persistPart succeeds, so a failure in persisting leaves the
                // slide unchanged.
                this.activity.slideshowEditor.changeImage(this.activity.mPosition, newUri);

                this.activity.setReplaceButtonText(R.string.replace_image);
            } catch (MmsException e) {
                // Besides the toast, notifyUser is also passed a fixed message.
                this.activity.notifyUser("add picture failed");
                Toast.makeText(this.activity,
                        this.activity.formatMediaString(R.string.failed_to_add_media, this.activity.getMediaTypeName()),
                        Toast.LENGTH_SHORT).show();
            } catch (UnsupportContentTypeException e) {
                MessageUtils.showErrorDialog(this.activity,
                        this.activity.formatMediaString(R.string.unsupported_media_format, this.activity.getMediaTypeName()),
                        this.activity.formatMediaString(R.string.select_different_media, this.activity.getMediaTypeName()));
            } catch (ResolutionException e) {
                MessageUtils.showErrorDialog(this.activity,
                        this.activity.getResourceString(R.string.failed_to_resize_image),
                        this.activity.getResourceString(R.string.resize_image_error_information));
            } catch (ExceedMessageSizeException e) {
                MessageUtils.showErrorDialog(this.activity,
                        this.activity.getResourceString(R.string.exceed_message_size_limitation),
                        this.activity.formatMediaString(R.string.failed_to_add_media, this.activity.getMediaTypeName()));
            }
        }
    }
}
