/*
 * Opens the draft's attachment while a processing dialog is shown. A slideshow launches
 * SlideshowActivity on the draft's URI. Otherwise the first slide's video, audio or image goes to
 * a view intent that grants read permission. The dialog is created in onPreExecute and dismissed
 * in onPostExecute, so each instance holds it for exactly one execution.
 */
package com.android.mms.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import ixtavex.android.app.ProgressDialogCompat;

import com.android.mms.data.WorkingMessage;
import com.android.mms.model.MediaModel;
import com.android.mms.model.SlideModel;
import com.android.mms.model.SlideshowModel;
import com.miui.selterix.R;

class OpenAttachmentTask extends AsyncTask<Void, Void, Void> {
    final AttachmentEditor owner;

    /**
     * Set before the background work starts and dismissed after it ends.
     */
    ProgressDialogCompat progressDialog;

    OpenAttachmentTask(AttachmentEditor attachmentEditor) {
        super();

        this.owner = attachmentEditor;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialogCompat.show(owner.activity, null,
                owner.activity.getString(R.string.processing));
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The working message is not null-checked, so it must exist when the task runs.
        WorkingMessage m_objMMSModel = owner.activity.getWorkingMessage();
        Uri firstAttachmentUri = m_objMMSModel.getUri(false);
        SlideshowModel arrMedia = m_objMMSModel.getAttachments();

        // With no attachments nothing opens, but the dialog still shows and closes.
        if ((arrMedia != null) && (arrMedia.size() != 0)) {
            if (m_objMMSModel.isSlideshow()) {
                Intent intent = new Intent(owner.activity, SlideshowActivity.class);
                intent.setData(firstAttachmentUri);
                owner.activity.startActivity(intent);
            } else {
                MediaModel media;
                // Only the first slide is checked, in the order video, audio, image, so a slide
                // with both video and image opens the video.
                SlideModel m_objPageModel = arrMedia.get(0);

                if (m_objPageModel.isVideo()) {
                    media = m_objPageModel.getVideo();
                } else if (m_objPageModel.isAudio()) {
                    media = m_objPageModel.getAudio();
                } else if (m_objPageModel.isImage()) {
                    media = m_objPageModel.getImage();
                } else {
                    // A slide with none of the three media types opens nothing.
                    media = null;
                }

                if (media != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Read permission lets the receiving viewer open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String mimeType;

                    // DRM-protected media uses its DRM model's content type instead of its own.
                    if (media.isDrmProtected()) {
                        mimeType = media.getDrmModel().getContentType();
                    } else {
                        mimeType = media.getContentType();
                    }

                    intent.setDataAndType(media.getUri(), mimeType);

                    owner.activity.startActivity(intent);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        progressDialog.dismiss();
    }
}
