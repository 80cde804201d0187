package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.android.contacts.ContactSaveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A picture set as a contact's photo: the screen asks for the contact, has the picture cropped,
 * and saves the crop as the contact's photo in the contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachPhotoActivityTest {
    @Test
    public void theCroppedPictureBecomesThePickedContactsPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PeopleActivityTest.addContact("Ann");
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA, Uri.parse("content://media/external/images/media/1"))
                .setClass(app, AttachPhotoActivity.class);
        AttachPhotoActivity activity = Robolectric.buildActivity(AttachPhotoActivity.class, attach).setup().get();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropPhotoAcitvity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(attach.getData(), crop.intent.getData());

        shadowOf(app).clearStartedServices();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent()
                .putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
                .putExtra("fileName", crop.intent.getStringExtra("fileName")));
        Intent save = null;
        for (int i = 0; i < 200 && save == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            save = shadowOf(app).getNextStartedService();
            Thread.sleep(10);
        }
        assertNotNull(save);
        assertTrue(activity.isFinishing());
        Robolectric.buildService(ContactSaveService.class, save).create().startCommand(0, 1);

        long photoId = 0;
        for (int i = 0; i < 200 && photoId <= 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            Cursor contact = app.getContentResolver().query(Uri.parse("content://com.android.contacts/contacts/1"),
                    new String[] {"photo_id"}, null, null, null);
            assertTrue(contact.moveToFirst());
            photoId = contact.getLong(0);
            contact.close();
        }
        assertTrue(photoId > 0);
    }
}
