package com.android.contacts.photo;

import static miui.mihome.resourcebrowser.activity.LocalThemesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.android.contacts.activities.ContactEditorActivity;
import com.miui.selterix.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.activity.OnlineResourceListFragment;
import miui.mihome.resourcebrowser.activity.ResourceDetailActivity;
import miui.mihome.resourcebrowser.model.Resource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The contact editor photo's "Choose from photos": the store's contact photos, one of which becomes the contact's photo. */
@RunWith(RobolectricTestRunner.class)
public class ContactPhotoBrowserTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startStore() throws Exception {
        // A theme, which the photo browser doesn't list, and a package of contact photos (its
        // "contactphoto" entry: a zip of the photos).
        miui.mihome.resourcebrowser.activity.LocalThemesTest.writeTheme(new File(data.getRoot(), "theme/dawn.mtz"), "Dawn", "Ann");
        new File(data.getRoot(), "theme/ContactPhoto").mkdirs();
        ByteArrayOutputStream photos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(photos)) {
            zip.putNextEntry(new ZipEntry("sun.png"));
            zip.write(png(0xfff0b020));
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data.getRoot(), "theme/ContactPhoto/faces.mtz")))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write("<contactphoto><title>Faces</title><author>Bo</author></contactphoto>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("preview/preview_contactphoto_0.png"));
            zip.write(miui.mihome.resourcebrowser.activity.LocalThemesTest.png());
            zip.putNextEntry(new ZipEntry("contactphoto"));
            zip.write(photos.toByteArray());
        }
        server = StubServer.start(0, data.getRoot());
    }

    @org.junit.Before
    public void setUp() throws Exception {
        // AccountTypeManager keeps one instance a process: drop the one an earlier test's application made.
        java.lang.reflect.Field instance = com.android.contacts.model.AccountTypeManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @org.junit.After
    public void tearDown() throws InterruptedException {
        miui.mihome.resourcebrowser.activity.LocalThemesTest.settle();
    }

    @AfterClass
    public static void stopStore() {
        server.stop();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the cell's pixels
    public void aPhotoOfTheStoresContactPhotosBecomesTheEditedContactsPhoto() throws Exception {
        Intent insert = new Intent("android.intent.action.INSERT", miui.provider.ContactsUris.CONTENT_URI);
        ContactEditorActivity editor = Robolectric.buildActivity(ContactEditorActivity.class, insert).setup().get();
        editor.findViewById(R.id.edit_photo).performClick();
        android.app.AlertDialog popup = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        popup.getListView().performItemClick(null, 2, 2); // "Choose from photos"
        ShadowActivity.IntentForResult browse = shadowOf(editor).getNextStartedActivityForResult();
        PhotoTabActivity browser = Robolectric.buildActivity(PhotoTabActivity.class, new Intent(browse.intent)).setup().get();

        // Its online tab's store section lists each of the store's contact photos once, not its
        // themes, also once the tab's refreshes (its selection and its resume) and loads are done.
        OnlineResourceListFragment online = (OnlineResourceListFragment) browser.getMiuiActionBar().getFragmentAt(0);
        waitFor(() -> titles(online).contains("Faces"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        miui.mihome.resourcebrowser.activity.LocalThemesTest.settle();
        assertEquals(List.of("Faces"), titles(online));

        // A tap opens the package's detail; downloaded, its button picks a photo of it.
        View row = online.mAdapter.getView(0, null, new FrameLayout(browser));
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        Intent open = shadowOf(browser).getNextStartedActivity();
        ResourceDetailActivity detail = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(ResourceDetailActivity.class), open).setup().get();
        android.widget.TextView download = detail.findViewById(R.id.downloadButton);
        waitFor(() -> download.getText().length() > 0);
        download.performClick();
        View select = detail.findViewById(R.id.applyButton);
        waitFor(() -> select.getVisibility() == View.VISIBLE);
        select.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        LocalPhotosActivity photos = Robolectric.buildActivity(LocalPhotosActivity.class, pick.intent).setup().get();
        GridView grid = photos.findViewById(R.id.photo_grid);
        // Its cell shows the photo through the overlay that frames it.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.measure(View.MeasureSpec.makeMeasureSpec(175, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(175, View.MeasureSpec.EXACTLY));
        cell.layout(0, 0, 175, 175);
        Bitmap drawn = Bitmap.createBitmap(175, 175, Bitmap.Config.ARGB_8888);
        cell.draw(new android.graphics.Canvas(drawn));
        assertEquals(Integer.toHexString(0xfff0b020), Integer.toHexString(drawn.getPixel(87, 87)));
        grid.performItemClick(null, 0, 0);

        // The photo goes back through the detail and the browser to the editor, which shows it.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(browser).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(editor).receiveResult(browse.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) editor.findViewById(R.id.edit_photo)).getDrawable()).getBitmap();
        assertEquals(0xfff0b020, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** The titles of the list's store section (group 1; group 0, under its own title, holds the downloaded ones). */
    private static List<String> titles(OnlineResourceListFragment list) {
        List<String> titles = new ArrayList<>();
        for (Resource resource : list.mAdapter.getDataGroup(1)) {
            titles.add(resource.getTitle());
        }
        return titles;
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
