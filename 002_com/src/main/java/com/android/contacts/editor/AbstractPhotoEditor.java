/*
 * Lets a contact editor capture or pick a photo, crop it, and hand the cropped bitmap to a
 * PhotoActionHandler. A click opens a popup built by PreviewClickListener, but only when a handler
 * exists and a writable raw contact is found. Subclasses start the camera or gallery activity and
 * the crop step through startPickerActivity and startCrop. The host must route every activity
 * result into handleActivityResult, which sends camera and gallery results on to cropping and
 * cropped bitmaps to onPhotoReady. A cancelled crop reopens the source it came from.
 */
package com.android.contacts.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import ixtavex.android.app.BusyDialog;

import com.android.contacts.model.EntityDeltaList;
import com.android.contacts.util.PhotoPathUtils;

import java.io.File;

public abstract class AbstractPhotoEditor
        implements View.OnClickListener {
    private static final String TAG = AbstractPhotoEditor.class.getSimpleName();

    /**
     * Request codes that tag each step of the flow; handleActivityResult switches on them, so they
     * must stay distinct from any other request codes the host uses.
     */
    private static final int CAMERA_WITH_DATA = 1001;
    private static final int PHOTO_PICKED_WITH_DATA = 1002;
    private static final int CROP_CAMERA_PHOTO = 1003;
    private static final int CROP_GALLERY_PHOTO = 1004;
    private static final int PHOTO_WITH_DATA = 1005;

    /**
     * When true, findWritableRawContactId reports -1, so clicks never open the photo popup.
     */
    private final boolean forceNewContact;
    private final EntityDeltaList entityDeltaList;
    private BusyDialog popup;

    /**
     * Anchor of the photo popup shown on click
     */
    private final View anchorView;
    private final int menuId;
    protected final Context mContext;

    public AbstractPhotoEditor(Context context, View anchorview, int menuid, boolean forceNewContact,
                               EntityDeltaList entityDeltaList) {
        mContext = context;
        anchorView = anchorview;
        menuId = menuid;
        this.forceNewContact = forceNewContact;
        this.entityDeltaList = entityDeltaList;
    }

    /**
     * Receives the photo events; onClick stops early when this returns null.
     */
    public abstract PhotoActionHandler getEditorTarget();


    /**
     * Must start the given intent so that its result, tagged with requestCode, comes back through
     * handleActivityResult.
     */
    protected abstract void startPickerActivity(Intent intent, int requestCode, String id);

    /**
     * Must start cropping of the image at uri so that the result, tagged with requestCode, carries
     * the bitmap in its "data" extra.
     */
    protected abstract void startCrop(Uri uri, int requestCode);

    @Override
    public void onClick(View v) {
        PhotoActionHandler photoHandler = getEditorTarget();
        if (photoHandler == null) return;
        if (findWritableRawContactId() == -1) return;
        popup = PreviewClickListener.createPhotoPopup(mContext, anchorView, photoHandler, menuId, entityDeltaList);

        popup.show();
    }

    /**
     * Returns true when the request code belongs to this flow and the result was acted on, so the
     * caller can offer other codes elsewhere; a result other than RESULT_OK is acted on only for
     * the two crop codes.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, final Intent data) {
        boolean processed = false;
        PhotoActionHandler editorTarget = getEditorTarget();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_WITH_DATA: {
                    // The camera wrote to photoFilePath(id) through EXTRA_OUTPUT, so this finds
                    // that file only when the id given to launchCamera equals the target's
                    // getPhotoPath.
                    final String path = PhotoPathUtils.photoFilePath(editorTarget.getPhotoPath());
                    Uri myUri = Uri.fromFile(new File(path));
                    startCrop(myUri, CROP_CAMERA_PHOTO);
                    processed = true;
                }
                break;
                case PHOTO_PICKED_WITH_DATA: {
                    Uri selectedImage = data.getData();
                    startCrop(selectedImage, CROP_GALLERY_PHOTO);
                    processed = true;
                }
                break;
                case CROP_CAMERA_PHOTO:
                case CROP_GALLERY_PHOTO: {
                    // Cropped images come back as a Bitmap in the "data" extra of the result
                    // intent.
                    final Bitmap bitmap = data.getParcelableExtra("data");
                    editorTarget.onPhotoReady(bitmap);
                    processed = true;
                }
                break;
                case PHOTO_WITH_DATA: {
                    final Bitmap bitmap = data.getParcelableExtra("data");
                    editorTarget.onPhotoReady(bitmap);
                    processed = true;
                }
                break;
            }
        } else {
            // A cancelled or failed crop reopens the camera or the gallery so another image can be
            // chosen; other cancelled requests return false.
            switch (requestCode) {
                case CROP_CAMERA_PHOTO: {
                    PhotoActionHandler photoHandler = getEditorTarget();
                    photoHandler.onCameraRequested();
                    processed = true;
                } break;
                case CROP_GALLERY_PHOTO: {
                    PhotoActionHandler photoHandler = getEditorTarget();
                    photoHandler.onGalleryRequested();
                    processed = true;
                } break;
            }
        }
        return processed;
    }

    //-1 when no writable raw contact can be used
    private int findWritableRawContactId()
    {
        // Gives the EntityDeltaList index, or -1 when a new contact is forced; onClick treats -1
        // as having no editable target.
        return forceNewContact ? -1 : entityDeltaList.indexOfFirstWritableRawContact(mContext);
    }

    /**
     * Builds and starts an intent to launch the camera app for capturing a photo.
     */
    final void launchCamera(String id) {
        Intent intent = createCameraIntent(id);
        startPickerActivity(intent, CAMERA_WITH_DATA, id);
    }

    /**
     * Builds and starts an intent to launch the gallery picker app for choosing a photo.
     */
    final void launchGallery(String id) {
        Intent intent = createGalleryIntent(id);
        startPickerActivity(intent, PHOTO_PICKED_WITH_DATA, id);
    }

    /**
     * Create an Intent to pick image from gallery
     */
    private Intent createGalleryIntent(String id) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Create an Intent to capture picture with camera
     */
    private static Intent createCameraIntent(String id) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // The camera writes the full image to this file rather than returning it in the result.
        final String filePath = PhotoPathUtils.photoFilePath(id);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));

        return intent;
    }
}
