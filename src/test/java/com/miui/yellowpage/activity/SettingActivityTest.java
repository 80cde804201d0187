package com.miui.yellowpage.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import miui.provider.MessageSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The yellow-page settings: with smart antispam off and its notice not yet agreed to, the screen
 * asks first; agreeing turns the cloud antispam on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {
    @Test
    public void agreeingToTheNoticeTurnsSmartAntispamOn() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "cloud_antispam", 0);
        assertFalse(MessageSettings.isCloudAntispamEnabled(app));

        Robolectric.buildActivity(SettingActivity.class).setup();
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(notice);
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MessageSettings.isCloudAntispamEnabled(app));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the row's pixels
    public void theSmartAntispamRowReadsOnItsBackground() {
        android.app.Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        org.junit.Assert.assertEquals("Settings", activity.getTitle().toString()); // its own title, not the app's name
        android.widget.ListView list = activity.findViewById(android.R.id.list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        android.graphics.Bitmap pixels = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        row.getBackground().setBounds(0, 0, 1, 1);
        row.getBackground().draw(new android.graphics.Canvas(pixels));
        double back = android.graphics.Color.luminance(pixels.getPixel(0, 0)) + 0.05;
        for (int id : new int[] {android.R.id.title, android.R.id.summary}) {
            double text = android.graphics.Color.luminance(((android.widget.TextView) row.findViewById(id)).getCurrentTextColor()) + 0.05;
            assertTrue(Math.max(text, back) / Math.min(text, back) >= 4.5);
        }
    }

    /** Each "about" row opens its page, which the documents host serves, under the row's title. */
    @Test
    public void theAboutRowsShowTheirPagesUnderTheirTitles() throws Exception {
        stubserver.StubServer server = stubserver.StubServer.start(0, new java.io.File("stubs/server/data"));
        try {
            android.app.Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            android.widget.ListView list = activity.findViewById(android.R.id.list);
            for (int i = 1; i <= 2; i++) {
                String title = ((android.preference.Preference) list.getAdapter().getItem(i)).getTitle().toString();
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                assertTrue(openedPage(activity, title).contains("<h1>" + title.toLowerCase() + "</h1>"));
            }
        } finally {
            server.stop();
        }
    }

    /** The notice's links to the user agreement and the privacy policy open those pages of the documents host under their names. */
    @Test
    public void theNoticesLinksShowTheAgreementAndThePrivacyPolicy() throws Exception {
        stubserver.StubServer server = stubserver.StubServer.start(0, new java.io.File("stubs/server/data"));
        try {
            Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "cloud_antispam", 0);
            android.app.Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            android.widget.TextView message = ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message);
            android.text.Spanned text = (android.text.Spanned) message.getText();
            for (android.text.style.ClickableSpan link : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                link.onClick(message);
                String title = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
                assertTrue(openedPage(activity, title).contains("<h1>" + title.toLowerCase() + "</h1>"));
            }
        } finally {
            server.stop();
        }
    }

    /** The web page that the activity opened last: its title is the given one; the page as served, in lower case. */
    private static String openedPage(android.app.Activity activity, String title) throws Exception {
        InternalWebActivity page = Robolectric.buildActivity(InternalWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        org.junit.Assert.assertEquals(title, page.getTitle().toString());
        android.webkit.WebView web = (android.webkit.WebView) page.getFragmentManager().findFragmentById(com.miui.selterix.R.id.web_fragment).getView();
        return new String(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).toLowerCase();
    }
}
