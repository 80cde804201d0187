package com.android.mms.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The new-message screen, opened as ComposeMessageRouterActivity routes a message to an address:
 * the typed text goes out as an SMS filed in the outbox and the screen hands on to the thread's
 * conversation, a shared picture goes out as an MMS through the carrier's message center, and
 * text left unsent stays as the thread's draft.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {
    private static java.io.File stubData;
    private static stubserver.StubServer server;

    /** The carrier's message center (stubs/server), with a data folder of this test's own. */
    @org.junit.BeforeClass
    public static void startServers() throws Exception {
        stubData = java.nio.file.Files.createTempDirectory("mmsc").toFile();
        server = stubserver.StubServer.start(0, stubData);
    }

    @org.junit.AfterClass
    public static void stopServers() {
        server.stop();
    }

    private static final Uri SMS = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");

    private ActivityController<NewMessageActivity> open(String address) {
        Application app = RuntimeEnvironment.getApplication();
        Intent compose = ComposeMessageRouterActivity.createIntent(app, 0);
        compose.putExtra("address", address);
        ActivityController<ComposeMessageRouterActivity> router =
                Robolectric.buildActivity(ComposeMessageRouterActivity.class, compose).create();
        Intent routed = Shadows.shadowOf(router.get()).getNextStartedActivity();
        ActivityController<NewMessageActivity> controller = Robolectric.buildActivity(NewMessageActivity.class, routed).setup();
        // A thread of the address that an earlier test made loads its draft on AsyncTask's pool: it
        // lands before the test types, as it does before a user does.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 100 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The body of the rows of type in the SMS store for address, polled while a worker writes. */
    private String bodyOf(String address, int type) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SMS,
                    new String[] { "body" }, "address=? AND type=?", new String[] { address, String.valueOf(type) }, null);
            try {
                if (c != null && c.moveToFirst()) {
                    return c.getString(0);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void typedTextIsSentAsAnSmsThroughTheOutbox() throws Exception {
        ActivityController<NewMessageActivity> controller = open("5551234");
        NewMessageActivity activity = controller.get();
        ((TextView) activity.findViewById(R.id.embedded_text_editor)).setText("hello there");
        ShadowLooper.idleMainLooper(); // the screen handles the typing before the tap, as between a user's keystrokes
        assertTrue(activity.canSend());
        activity.findViewById(R.id.send_button).performClick();
        assertEquals("hello there", bodyOf("5551234", 4));

        // Once the message is stored, the screen hands on to its conversation.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(activity.isFinishing());
        Intent conversation = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeMessageRouterActivity.class.getName(), conversation.getComponent().getClassName());
        assertTrue(conversation.getLongExtra("thread_id", 0) > 0);
        assertEquals(1, conversation.getIntExtra("new_message_count", 0));
    }

    /** A finger's tap at the middle of the view, through its window, once it shows whole on the screen. */
    private static void tap(android.view.View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("on the screen: " + view, view.getGlobalVisibleRect(shown) && view.getHeight() > 0
                && shown.height() == view.getHeight() && shown.bottom <= view.getRootView().getHeight());
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTextTypedToTwoNumbersIsSentByAFingersTapOnSend() throws Exception {
        NewMessageActivity activity = open("5552221;5552222").get();
        TextView editor = activity.findViewById(R.id.embedded_text_editor);
        tap(editor);
        assertTrue(editor.hasFocus());
        editor.setText("both of you");
        ShadowLooper.idleMainLooper();
        tap(activity.findViewById(R.id.send_button));
        // The radio answers each number's text: both are filed as sent, with no exception on the way.
        com.miui.selterix.host.Host.startServices(activity.getApplication());
        assertEquals("both of you", bodyOf("5552221", 2));
        assertEquals("both of you", bodyOf("5552222", 2));
    }

    /** The contrast ratio of two colours (1 to 21), as readability guidelines measure it. */
    static double contrast(int a, int b) {
        double[] l = new double[2];
        for (int k = 0; k < 2; k++) {
            int colour = k == 0 ? a : b;
            double[] c = {(colour >> 16 & 0xff) / 255.0, (colour >> 8 & 0xff) / 255.0, (colour & 0xff) / 255.0};
            for (int i = 0; i < 3; i++) {
                c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
            }
            l[k] = 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
        }
        return (Math.max(l[0], l[1]) + 0.05) / (Math.min(l[0], l[1]) + 0.05);
    }

    /** The colour that view draws at (x, y). */
    static int drawn(android.view.View view, int x, int y) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void theScreenIsTitledNewMessage() {
        assertEquals("New message", open("5553838").get().getActionBar().getTitle().toString());
    }

    /** A link that writes a message holding a percent sign ("50% off", sent as 50%25) opens the screen. */
    @Test
    public void aLinksBodyWithAPercentSignOpensTheScreen() {
        Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5553902?body=50%25%20off"))
                .setClass(RuntimeEnvironment.getApplication(), NewMessageActivity.class);
        assertEquals("New message", Robolectric.buildActivity(NewMessageActivity.class, link).setup().get().getActionBar().getTitle().toString());
    }

    /** A tap on the text before any recipient folds the recipients away into a row that still says what it holds. */
    @Test
    public void theFoldedRecipientsRowNamesItselfBeforeAnyRecipient() {
        Application app = RuntimeEnvironment.getApplication();
        Intent routed = Shadows.shadowOf(Robolectric.buildActivity(ComposeMessageRouterActivity.class,
                ComposeMessageRouterActivity.createIntent(app, 0)).create().get()).getNextStartedActivity();
        NewMessageActivity activity = Robolectric.buildActivity(NewMessageActivity.class, routed).setup().visible().get();
        activity.findViewById(R.id.recipients_editor).requestFocus();
        activity.findViewById(R.id.embedded_text_editor).requestFocus();
        ShadowLooper.idleMainLooper();
        TextView head = activity.findViewById(R.id.recipients_viewer_head);
        assertTrue(activity.findViewById(R.id.recipients_viewer_linear).isShown() && head.isShown());
        assertEquals("To", head.getText().toString());
    }

    /** The attachment panel's kinds, on a phone: each name reads whole in its cell, its words unbroken. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the texts' real widths
    public void theAttachmentPanelsKindsReadWhole() {
        NewMessageActivity activity = open("5553535").visible().get();
        activity.findViewById(R.id.sms_button_show_attachment_panel).performClick();
        ShadowLooper.idleMainLooper();
        android.view.View window = activity.getWindow().getDecorView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        java.util.ArrayList<android.view.View> names = new java.util.ArrayList<>();
        for (int kind : new int[] { R.string.add_contact, R.string.attach_image, R.string.attach_take_photo, R.string.add_festival, R.string.add_timing, R.string.attach_subject }) {
            activity.findViewById(R.id.attachment_panel).findViewsWithText(names, activity.getString(kind), android.view.View.FIND_VIEWS_WITH_TEXT);
        }
        names.removeIf(view -> view.getId() != R.id.attachment_type_name); // the grid's, not the slot bar's Picture
        assertEquals(6, names.size());
        for (android.view.View view : names) {
            TextView name = (TextView) view;
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(name.getText() + " whole", name.getGlobalVisibleRect(shown) && shown.height() == name.getHeight()
                    && name.getBottom() <= ((android.view.View) name.getParent()).getHeight());
            for (int line = 0; line < name.getLayout().getLineCount() - 1; line++) {
                assertEquals(name.getText() + " breaks between words", ' ', name.getText().charAt(name.getLayout().getLineEnd(line) - 1));
            }
        }
    }

    /**
     * The attachment panel's Take photo, with a camera that writes its picture to the request's
     * output: a cancelled shot attaches nothing, a taken one goes out in the MMS.
     */
    @Test
    public void takePhotoInTheAttachmentPanelSendsThePictureThatTheCameraWroteToTheRequestsOutput() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewMessageActivity activity = open("5553737").visible().get();
        activity.findViewById(R.id.sms_button_show_attachment_panel).performClick();
        ShadowLooper.idleMainLooper();
        android.view.View window = activity.getWindow().getDecorView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.findViewById(R.id.attachment_panel).findViewsWithText(found, activity.getString(R.string.attach_take_photo), android.view.View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
        Intent camera = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(!activity.getWorkingMessage().hasAttachment() && activity.findViewById(R.id.send_button).isShown());

        tap(found.get(0));
        camera = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(
                (Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg.toByteArray());
        }
        Shadows.shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getWorkingMessage().hasAttachment());
        Uri parts = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider/part");
        Cursor last = app.getContentResolver().query(parts, new String[] { "max(_id)" }, null, null, null);
        String before = last.moveToFirst() ? String.valueOf(last.getLong(0)) : "0";
        last.close();
        activity.findViewById(R.id.send_button).performClick();
        byte[] sent = null;
        for (int i = 0; i < 50 && sent == null; i++) {
            ShadowLooper.idleMainLooper();
            Cursor part = app.getContentResolver().query(parts,
                    new String[] { "_id" }, "ct=? AND _id>?", new String[] { "image/jpeg", before }, null);
            if (part.moveToFirst()) {
                sent = app.getContentResolver().openInputStream(
                        Uri.parse("content://com.xiaomi.mms.providers.MmsProvider/part/" + part.getLong(0))).readAllBytes();
            }
            part.close();
            Thread.sleep(100);
        }
        assertArrayEquals(jpeg.toByteArray(), sent);
    }

    /** The attachment panel's Contact: the contact picked in the contacts' picker goes out as its card, which names them. */
    @Test
    public void aContactPickedInTheAttachmentPanelGoesOutAsItsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.android.contacts.ContactLoaderTest.addContact("Ann Lee", "5558888");
        NewMessageActivity activity = open("5553939").visible().get();
        activity.findViewById(R.id.sms_button_show_attachment_panel).performClick();
        ShadowLooper.idleMainLooper();
        // The grid takes its cells at its first draw, as the screen shows it.
        android.view.View window = activity.getWindow().getDecorView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.findViewById(R.id.attachment_panel).findViewsWithText(found, activity.getString(R.string.add_contact), android.view.View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        com.android.contacts.activities.ContactPhonePickerActivity picker = Robolectric.buildActivity(
                com.android.contacts.activities.ContactPhonePickerActivity.class, new Intent(started.intent)).setup().get();
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = picker.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Shadows.shadowOf(activity).receiveResult(started.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.send_button).performClick();
        String card = null;
        for (int i = 0; i < 50 && card == null; i++) {
            ShadowLooper.idleMainLooper();
            Cursor part = app.getContentResolver().query(Uri.parse("content://com.xiaomi.mms.providers.MmsProvider/part"),
                    new String[] { "_id" }, "ct=?", new String[] { "text/x-vcard" }, null);
            if (part.moveToFirst()) {
                card = new String(app.getContentResolver().openInputStream(
                        Uri.parse("content://com.xiaomi.mms.providers.MmsProvider/part/" + part.getLong(0))).readAllBytes(), "UTF-8");
            }
            part.close();
            Thread.sleep(100);
        }
        assertTrue(card, card.contains("FN:Ann Lee"));
    }

    @Test
    public void theAttachmentPanelsSlotsShowTheirWordsWholeAndSwitchPagesOnEveryPage() {
        NewMessageActivity activity = open("5553737").get();
        activity.findViewById(R.id.sms_button_show_attachment_panel).performClick();
        ShadowLooper.idleMainLooper();
        int pages = 2 + com.android.mms.util.SmileyParser.CATEGORY_COUNT;
        for (int page = 0; page <= pages; page++) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            activity.findViewById(R.id.attachment_panel).findViewsWithText(found, activity.getString(R.string.mms_phrases), android.view.View.FIND_VIEWS_WITH_TEXT);
            android.view.ViewGroup bar = (android.view.ViewGroup) found.get(found.size() - 1).getParent();
            assertTrue("page " + page + " shown", bar.getChildAt(page % pages).isSelected());
            for (int i = 0; i < bar.getChildCount(); i++) {
                TextView slot = (TextView) bar.getChildAt(i);
                android.graphics.Rect shown = new android.graphics.Rect();
                assertTrue(slot.getText() + " on the screen, page " + page, slot.getGlobalVisibleRect(shown)
                        && shown.width() == slot.getWidth() && shown.height() == slot.getHeight());
                assertEquals(slot.getText() + " in one line", 1, slot.getLayout().getLineCount());
                assertTrue(slot.getText() + " fits", slot.getLayout().getLineWidth(0)
                        <= slot.getWidth() - slot.getTotalPaddingLeft() - slot.getTotalPaddingRight());
            }
            if (page == AttachmentEditor.PAGE_PHRASES) { // a phrase's tap fills the editor
                android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) bar.getParent()).getChildAt(0)).getChildAt(0);
                tap(list.getChildAt(0));
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the list's click follows the press
                assertEquals(list.getItemAtPosition(0), ((TextView) activity.findViewById(R.id.embedded_text_editor)).getText().toString());
            }
            if (page < pages) {
                tap(bar.getChildAt((page + 1) % pages));
            }
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the editor's and the button's pixels
    public void theComposerShowsItsAddButtonAndTheTypedTextAndItsSchedulerItsTitleAndAReadableOk() throws Exception {
        NewMessageActivity activity = open("5553131").get();
        // The button that adds recipients from the contacts shows a word.
        TextView add = activity.findViewById(R.id.add_recipient);
        assertTrue(add.isShown() && add.getWidth() > 0 && add.getText().length() > 0);
        // The recipients read on the panel above, in one line and, a tap on it, each on its own.
        TextView to = activity.findViewById(R.id.recipients_viewer);
        android.view.View panel = activity.findViewById(R.id.contact_panel);
        assertTrue(contrast(to.getCurrentTextColor(), drawn(panel, panel.getWidth() - 1, 1)) >= 4.5);
        tap(to);
        TextView recipient = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.recipient_rows)).getChildAt(0);
        assertEquals("5553131", recipient.getText().toString());
        assertTrue(contrast(recipient.getCurrentTextColor(), drawn(panel, panel.getWidth() - 1, 1)) >= 4.5);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the row takes its art
        assertTrue(recipient.getBackground() != null && contrast(recipient.getCurrentTextColor(), drawn(recipient, 1, 1)) >= 4.5);
        // Typed text reads on the editor's background.
        TextView editor = activity.findViewById(R.id.embedded_text_editor);
        editor.setText("ok");
        android.view.View box = activity.findViewById(R.id.editor_container);
        assertTrue(contrast(editor.getCurrentTextColor(), drawn(box, box.getWidth() * 3 / 4, box.getHeight() / 2)) >= 4.5);

        // The attachment panel's "Add timing" opens the scheduler: it shows the title that the
        // composer gives it and no blank controls, OK reads on its button, and "time" shows the clock.
        activity.findViewById(R.id.sms_button_show_attachment_panel).performClick();
        ShadowLooper.idleMainLooper();
        drawn(activity.findViewById(R.id.attachment_panel), 0, 0); // the grid fills its cells when it is first drawn
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.findViewById(R.id.attachment_panel).findViewsWithText(found, activity.getString(R.string.add_timing), android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) found.get(0).getParent()).performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
        DateTimePickerActivity picker = Robolectric.buildActivity(DateTimePickerActivity.class, pick).setup().visible().get();
        ShadowLooper.idleMainLooper();
        android.view.View screen = picker.getWindow().getDecorView();
        found.clear();
        screen.findViewsWithText(found, "Send at", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown() && found.get(0).getWidth() > 0);
        for (android.view.View view : screen.getTouchables()) {
            assertTrue("a control with a word: " + view, !(view instanceof TextView) || ((TextView) view).getText().length() > 0);
        }
        TextView ok = (TextView) picker.findViewById(android.R.id.button2);
        assertEquals(activity.getString(android.R.string.ok), ok.getText().toString());
        assertTrue(contrast(ok.getCurrentTextColor(), drawn(ok, ok.getWidth() / 8, ok.getHeight() / 2)) >= 4.5);
        tap(picker.findViewById(R.id.time_button));
        assertTrue(picker.findViewById(R.id.time_picker).isShown());
    }

    @Test
    public void aSharedPictureGoesOutAsAnMmsThroughTheMessageCenter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper.getInstance(app).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null); // the threads of earlier tests: the list shows this one alone
        }
        java.io.File picture = new java.io.File(app.getCacheDir(), "shared.png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
        byte[] png = com.android.mms.transaction.PushReceiverTest.picture();
        out.write(png);
        out.close();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        // The share sheet offers the activities whose filters take the share: the composer is one.
        String composer = null;
        for (android.content.pm.ResolveInfo offered : app.getPackageManager().queryIntentActivities(share, 0)) {
            if (NewMessageActivity.class.getName().equals(offered.activityInfo.name)) {
                composer = offered.activityInfo.name;
            }
        }
        assertEquals(NewMessageActivity.class.getName(), composer);
        share.setClassName(app, composer);
        NewMessageActivity activity = Robolectric.buildActivity(NewMessageActivity.class, share).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("the picture is shown in the composer", android.view.View.VISIBLE,
                activity.findViewById(R.id.attachment_view).getVisibility());
        assertTrue(activity.getWorkingMessage().hasAttachment());
        assertTrue(activity.getWorkingMessage().requiresMms());
        ((TextView) activity.findViewById(R.id.recipients_editor)).setText("5559999,");
        ((TextView) activity.findViewById(R.id.embedded_text_editor)).setText("at the beach");
        Shadows.shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.send_button).performClick();
        Uri mms = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider");
        long id = -1;
        for (int i = 0; i < 50 && id < 0; i++) {
            ShadowLooper.idleMainLooper();
            Cursor c = app.getContentResolver().query(mms, new String[] { "_id" }, "msg_box=4", null, null);
            if (c.moveToFirst()) {
                id = c.getLong(0);
            }
            c.close();
            Thread.sleep(100);
        }
        assertTrue(id > 0);
        Cursor parts = app.getContentResolver().query(Uri.withAppendedPath(mms, id + "/part"),
                new String[] { "_id", "ct" }, null, null, null);
        assertTrue(parts.moveToFirst());
        assertTrue(parts.getString(1).startsWith("image/"));
        parts.close();

        // The services that the send starts, as the platform runs them: the outbox hands the
        // message to the transaction service, which posts it to the carrier's message center.
        Intent send = Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(com.android.mms.transaction.SendMessageService.class, send).create().startCommand(0, 1);
        Intent transaction = null;
        for (int i = 0; i < 50 && transaction == null; i++) {
            Thread.sleep(100);
            transaction = Shadows.shadowOf(app).getNextStartedService();
        }
        assertEquals(com.xiaomi.mms.msim.TransactionService.class.getName(), transaction.getComponent().getClassName());
        Robolectric.buildService(com.xiaomi.mms.msim.TransactionService.class, transaction).create().startCommand(0, 1);
        int box = 4;
        for (int i = 0; i < 50 && box != 2; i++) {
            ShadowLooper.idleMainLooper();
            Cursor c = app.getContentResolver().query(Uri.withAppendedPath(mms, String.valueOf(id)),
                    new String[] { "msg_box" }, null, null, null);
            c.moveToFirst();
            box = c.getInt(0);
            c.close();
            Thread.sleep(100);
        }
        assertEquals("filed as sent", 2, box);
        java.io.File[] kept = new java.io.File(stubData, "mmsc").listFiles();
        assertEquals(1, kept.length);
        Cursor sent = app.getContentResolver().query(Uri.withAppendedPath(mms, String.valueOf(id)),
                new String[] { "m_id" }, null, null, null);
        sent.moveToFirst();
        String messageId = sent.getString(0);
        sent.close();
        assertEquals("the center's message id is kept", kept[0].getName().replace(".mms", ""), messageId);
        com.google.android.mms.pdu.RetrieveConf retrieved = (com.google.android.mms.pdu.RetrieveConf) new com.google.android.mms.pdu.PduParser(
                readAll(new java.net.URL(System.getProperty("selterix.mmsc.url") + "/" + messageId)), false).parse();
        assertEquals("the center names the sender", app.getSystemService(android.telephony.TelephonyManager.class).getLine1Number(),
                retrieved.getFrom().getString());
        assertArrayEquals("the center got the picture", png, retrieved.getBody().getPart(0).getData());

        // Its thread opens from the list in the conversation, which shows the picture sent (the
        // test's own call: the conversation screens open behind the activation check).
        selterix.a.ActivationHelper.setActivated(app, true);
        MmsTabActivity list = Robolectric.buildActivity(MmsTabActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName(app, MmsTabActivity.class.getName())).setup().get();
        android.widget.ListView rows = MmsTabActivityTest.rows(list, 1);
        int row = rows.getHeaderViewsCount();
        // Its row shows its text before it is opened, from the preview that the send asks for.
        for (int i = 0; i < 50 && ((TextView) rows.getChildAt(row).findViewById(R.id.subject)).length() == 0; i++) {
            com.miui.selterix.host.Host.startServices(app);
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS); // the list's refresh waits out a burst of changes
            Thread.sleep(100);
        }
        assertEquals("at the beach", ((TextView) rows.getChildAt(row).findViewById(R.id.subject)).getText().toString());
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        com.android.mms.transaction.PushReceiverTest.assertPicture(com.android.mms.transaction.PushReceiverTest.showMessage(list));
    }

    private static byte[] readAll(java.net.URL url) throws java.io.IOException {
        try (java.io.InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void unsentTextIsKeptAsTheThreadsDraft() throws Exception {
        ActivityController<NewMessageActivity> controller = open("5557777");
        ((TextView) controller.get().findViewById(R.id.embedded_text_editor)).setText("later");
        controller.pause().stop();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SMS,
                new String[] { "body", "thread_id" }, "type=3", null, null);
        assertTrue(c.moveToFirst());
        assertEquals("later", c.getString(0));
        long threadId = c.getLong(1);
        assertTrue(threadId > 0);
        c.close();

        // Opening the thread again brings the draft back into the editor.
        Application app = RuntimeEnvironment.getApplication();
        Intent thread = new Intent(app, NewMessageActivity.class).putExtra("thread_id", threadId);
        NewMessageActivity reopened = Robolectric.buildActivity(NewMessageActivity.class, thread).setup().get();
        TextView editor = reopened.findViewById(R.id.embedded_text_editor);
        for (int i = 0; i < 50 && !"later".equals(editor.getText().toString()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("later", editor.getText().toString());
    }

    /** The attachment panel's Subject: the subject field shows, and reads "Subject" while it is empty. */
    @Test
    public void subjectInTheAttachmentPanelShowsTheFieldNamedSubject() {
        NewMessageActivity activity = open("5553838").visible().get();
        activity.findViewById(R.id.sms_button_show_attachment_panel).performClick();
        ShadowLooper.idleMainLooper();
        android.view.View window = activity.getWindow().getDecorView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.findViewById(R.id.attachment_panel).findViewsWithText(found, activity.getString(R.string.attach_subject), android.view.View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        TextView subject = activity.findViewById(R.id.subject);
        assertTrue(subject.isShown());
        assertEquals("Subject", String.valueOf(subject.getHint()));
    }

    /** Picking more contacts than the carrier takes only warns: the recipients already chosen stay. */
    @Test
    public void pickingMoreContactsThanTheCarrierTakesKeepsTheRecipients() {
        android.os.Bundle carrier = new android.os.Bundle();
        carrier.putInt(android.telephony.SmsManager.MMS_CONFIG_RECIPIENT_LIMIT, 2);
        com.miui.selterix.host.HostSmsManager.setCarrierConfig(carrier);
        NewMessageActivity activity = open("5554441").get();
        activity.findViewById(R.id.add_recipient).performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("com.android.contacts.extra.PHONE_URIS", new android.os.Parcelable[] {
                Uri.parse("tel:5554441"), Uri.parse("tel:5554442"), Uri.parse("tel:5554443") });
        Shadows.shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getRecipients().size());
        assertEquals("5554441", activity.getRecipients().get(0).getNumber());
    }

    /** Before the smileys are downloaded, the attachment list offers pictures and no smileys. */
    @Test
    public void withoutTheSmileysTheAttachmentListOffersPicturesAndNoSmileys() {
        Application app = RuntimeEnvironment.getApplication();
        com.android.mms.util.MmsPreferenceManager.setEmojiDownloadFlag(app, false);
        AttachmentTypeListAdapter list = new AttachmentTypeListAdapter(app);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getView(i, null, new android.widget.ListView(app));
            names.add(((TextView) row.findViewById(R.id.attachment_text)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Pictures") && !names.contains("Smileys"));
        assertEquals("Pictures", names.get(list.getAttachmentIndexByType(AttachmentTypeListAdapter.ATTACHMENT_PICTURE)));
    }
}
