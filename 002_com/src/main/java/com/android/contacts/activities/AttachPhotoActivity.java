/*
 * Walks the user through attaching a cropped picture to a chosen contact. A fresh start opens a
 * contact picker and keeps the picked contact URI. It then launches a crop screen on the image
 * from the starting intent. The returned bitmap and file name are written into the photo row of
 * each editable raw contact before a save service is started. The contact URI and temp photo URI
 * survive recreation through the saved-instance bundle, and the loader callback hands the loaded
 * contact on through the small Listener interface.
 */
package com.android.contacts.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.contacts.ContactLoader;
import com.android.contacts.ContactLoader.Result;
import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsActivity;
import com.android.contacts.ContactsUtils;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityDelta.ValuesDelta;
import com.android.contacts.model.EntityDeltaList;
import com.android.contacts.model.EntityModifier;
import com.android.contacts.util.ContactPhotoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import normerio.miui.provider.ContactsContract;

/**
 * Attach a picture to a contact
 */
public class AttachPhotoActivity extends ContactsActivity {

    static final String TAG = AttachPhotoActivity.class.getSimpleName();
    private static final int REQUEST_CROP_PHOTO = 2;
    private static final int REQUEST_PICK_CONTACT = 1;

    private static final String KEY_CONTACT_URI = "contact_uri";
    private static final String KEY_TEMP_PHOTO_URI = "temp_photo_uri";

    private ContentResolver mContentResolver;
    private Uri mContactUri;
    private Uri mTempPhotoUri;
    private File mTempPhotoFile;
    private static int mPhotoDim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the picker was already launched, so state is restored instead. The temp
        // photo key is always written by onSaveInstanceState, while the contact key is absent
        // until a contact has been picked, which gives null here.
        if (savedInstanceState != null) {
            String str = savedInstanceState.getString(KEY_CONTACT_URI);
            mContactUri = str == null ? null : Uri.parse(str);
            mTempPhotoUri = Uri.parse(savedInstanceState.getString(KEY_TEMP_PHOTO_URI));
            mTempPhotoFile = new File(mTempPhotoUri.getPath());
        } else {
            // Only a fresh start creates the temp file and opens the picker, so recreating the
            // activity does not reopen the picker.
            mTempPhotoFile = ContactPhotoUtils.generateTempPhotoFile(this);
            mTempPhotoUri = Uri.fromFile(mTempPhotoFile);
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/contact");
            startActivityForResult(ContactsUtils.setIntentPackage(
                    this, intent), REQUEST_PICK_CONTACT);
        }

        mContentResolver = this.getContentResolver();

        /* Find the maximum dimension of a display photo */
        Cursor photoDim = mContentResolver.query(ContactsContract.DisplayPhoto
                .CONTENT_MAX_DIMENSIONS_URI, new String[]{
                "display_max_dim"
                }, null, null, null);

        // Reads the first row's display_max_dim value into the static mPhotoDim, which is shared
        // by all instances, and closes the cursor even if reading throws.
        try {
            photoDim.moveToFirst();
            mPhotoDim = photoDim.getInt(photoDim.getColumnIndex("display_max_dim"));
        } finally {
            photoDim.close();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mContactUri != null) {
            outState.putString(KEY_CONTACT_URI, mContactUri.toString());
        }
        outState.putString(KEY_TEMP_PHOTO_URI, mTempPhotoUri.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed step, whether pick or crop, ends the whole flow.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        if (requestCode == REQUEST_PICK_CONTACT) {
            // Contact has been chosen, so send the new file up for cropping
            mContactUri = data.getData();

            Intent intent = getIntent();
            // Launch CropPhoto activity
            final Intent cropPhotoIntent = new Intent(this, CropPhotoAcitvity.class);
            // The crop screen gets the image URI this activity was started with, not the picked
            // contact URI, plus a newly generated file name under the fileName extra.
            cropPhotoIntent.setData(intent.getData());
            String tempPhotoName = ContactPhotoUtils.generateTempPhotoFileName();
            cropPhotoIntent.putExtra("fileName", tempPhotoName);
            startActivityForResult(cropPhotoIntent, REQUEST_CROP_PHOTO);
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            Bundle extras = data.getExtras();
            // The crop result carries the bitmap in the data extra and a file name in fileName;
            // both are captured by the listener for the asynchronous save.
            final Bitmap bitmap = (Bitmap) extras.getParcelable("data");
            final String data1 = extras.getString("fileName");
            loadContact(mContactUri, new Listener() {
                @Override
                public void onContactLoaded(Result result) {
                    saveContact(result, bitmap, data1);
                }
            });
        }
    }

    /**
     * Starts a one-shot load. When it completes, the loader is reset, with a failure there only
     * logged, and the result is passed to the listener, which runs even if the reset failed.
     */
    private void loadContact(Uri contactUri, final Listener listener) {
        ContactLoader mContactLoader = new ContactLoader(this, contactUri, true);
        mContactLoader.registerListener(0, new Loader.OnLoadCompleteListener<ContactLoader.Result>() {
            @Override
            public void onLoadComplete(Loader<Result> loader, Result data) {
                try {
                    loader.reset();
                } catch (RuntimeException e) {
                    Log.e(TAG, "Error resetting loader", e);
                }
                listener.onContactLoaded(data);
            }
        });
        mContactLoader.startLoading();
    }

    final void saveContact(Result result, Bitmap bm, String data) {
        EntityDeltaList mState = result.createEntityDeltaList();
        // Each editable raw contact gets a photo row and its own save intent, which carries the
        // whole delta list; read-only account types are skipped.
        for (EntityDelta entity: mState) {
            AccountType type = entity.getRawContactAccountType(AttachPhotoActivity.this);
            if (type.isEditable()) {
                ValuesDelta entryValues = EntityModifier.ensureKindExists(
                        entity, type, "vnd.android.cursor.item/photo");
                // A null photo row means this account type cannot hold a photo. The method then
                // returns without finishing the activity or visiting later raw contacts.
                if (entryValues == null) {
                    Log.w(TAG, "cannot attach photo to this account type");
                    return;
                } else {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The bitmap is stored at JPEG quality 100 in data15, with the crop file name
                    // in data1.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    entryValues.put("data15", stream.toByteArray());
                    entryValues.put("data1", data);
                    Log.v(TAG, "all prerequisites met, about to save photo to contact");
                    Intent saveIntent = ContactSaveService.createSaveContactIntent(
                            this, mState, "", 0, result.isUserProfile(),
                            null, null, entity.getRawContactId(),
                            mTempPhotoFile.getAbsolutePath());
                    startService(saveIntent);
                }
            }
        }
        this.finish();
    }

    interface Listener {
        void onContactLoaded(Result result);
    }

}
