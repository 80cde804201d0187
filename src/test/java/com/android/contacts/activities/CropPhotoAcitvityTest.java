package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The photo crop screen as AttachPhotoActivity starts it: the picture's URI and a photo key in
 * "fileName"; OK returns the centred square at the contact photo size, and a full-size copy when
 * the picture is larger.
 */
@RunWith(RobolectricTestRunner.class)
public class CropPhotoAcitvityTest {
    private static Uri registerPicture(String name, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        final byte[] bytes = out.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    private static Button okButton(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (Button) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void okReturnsTheCropAtPhotoSizeAndKeepsTheLargeCopy() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPhotoAcitvity.class)
                .setData(registerPicture("1", 300, 200)).putExtra("fileName", "ContactPhoto-test.jpg");
        CropPhotoAcitvity activity = Robolectric.buildActivity(CropPhotoAcitvity.class, intent).setup().get();

        okButton(activity).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bitmap photo = shadow.getResultIntent().getParcelableExtra("data");
        assertNotNull(photo);
        assertEquals(CropPhotoAcitvity.PHOTO_SIZE, photo.getWidth());
        assertEquals(CropPhotoAcitvity.PHOTO_SIZE, photo.getHeight());
        String large = shadow.getResultIntent().getStringExtra("fileName");
        assertTrue(large.endsWith("ContactPhoto-test.jpg"));
        assertTrue(new File(large).length() > 0);
    }

    @Test
    public void smallPictureKeepsItsSizeAndNoLargeCopy() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPhotoAcitvity.class)
                .setData(registerPicture("2", 40, 60)).putExtra("fileName", "ContactPhoto-small.jpg");
        CropPhotoAcitvity activity = Robolectric.buildActivity(CropPhotoAcitvity.class, intent).setup().get();

        okButton(activity).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Bitmap photo = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        assertEquals(40, photo.getWidth());
        assertEquals(40, photo.getHeight());
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("fileName"));
    }

    @Test
    public void unreadablePictureEndsWithoutResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPhotoAcitvity.class)
                .setData(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png")));
        CropPhotoAcitvity activity = Robolectric.buildActivity(CropPhotoAcitvity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
