package com.android.launcher2.gadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.miui.selterix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The photo frame gadget's picker, started from the intent PhotoFrame sends: it shows the frame
 * zip's pictures and, on confirm, hands the framed photo and the frame zip back to the gadget.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFramePickerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Intent pickIntent(String backupZip) {
        return new Intent("com.miui.home.PHOTO_FRAME_PICK")
                .setPackage(context.getPackageName())
                .putExtra("callback_id", 7L)
                .putExtra("image_width", 40)
                .putExtra("image_height", 30)
                .putExtra("image_entry", "image.png")
                .putExtra("frame_entry", "frame.png")
                .putExtra("filter_entry", "filter.png")
                .putExtra("size_descript_key", "2x2")
                .putExtra("backup_photo_frame_key", backupZip)
                .putExtra("system_theme_path_key", backupZip);
    }

    @Test
    public void confirmReturnsTheFramedPhotoAndTheFrameZip() throws IOException {
        File zip = new File(context.getCacheDir(), "backup.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] { "image.png", "frame.png", "filter.png" }) {
                out.putNextEntry(new ZipEntry(name));
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                out.closeEntry();
            }
        }
        Intent intent = pickIntent(zip.getAbsolutePath());
        assertNotNull("declared for the intent PhotoFrame sends",
                context.getPackageManager().resolveActivity(intent, 0));
        ActivityController<PhotoFramePicker> controller = Robolectric.buildActivity(PhotoFramePicker.class, intent).setup();
        PhotoFramePicker picker = controller.get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // laid out: the photo has a size
        for (int button : new int[] { R.id.select_image, R.id.select_frame, R.id.confirm, R.id.header_action }) {
            assertTrue(((android.widget.Button) picker.findViewById(button)).getText().length() > 0); // each reads a word
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        picker.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals(7L, data.getLongExtra("callback_id", 0));
        assertEquals(zip.getAbsolutePath(), data.getStringExtra("backup_zip"));
        String photo = data.getStringExtra("pick_result");
        assertNotNull(photo);
        assertTrue(new File(photo).isFile());
    }

    @Test
    public void finishesWithoutAFrameZip() {
        PhotoFramePicker picker = Robolectric.buildActivity(PhotoFramePicker.class,
                pickIntent(new File(context.getCacheDir(), "missing.zip").getAbsolutePath())).create().get();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theTurnedPhoneKeepsThePicker() throws IOException {
        File zip = new File(context.getCacheDir(), "turned.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] { "image.png", "frame.png", "filter.png" }) {
                out.putNextEntry(new ZipEntry(name));
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                out.closeEntry();
            }
        }
        ActivityController<PhotoFramePicker> controller = Robolectric.buildActivity(PhotoFramePicker.class,
                pickIntent(zip.getAbsolutePath())).setup();
        controller.recreate(); // the phone turned: the picker is made again from its saved state
        assertFalse(controller.get().isFinishing());
    }
}
