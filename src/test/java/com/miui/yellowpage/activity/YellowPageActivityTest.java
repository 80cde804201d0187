package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.quickcontact.QuickContactActivity;
import com.miui.selterix.R;

import java.util.Locale;

import miui.provider.QuickContactLauncher;

import normerio.miui.provider.yellowpage.model.YellowPage;
import normerio.miui.provider.yellowpage.utils.YellowPageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selterix.a.ActivationHelper;

/**
 * A business opens from the intent that contacts and the dialer send ("com.miui.yellowpage.action.VIEW"
 * with the yellow page's id): its name, its first three numbers, and a last row that opens all of
 * them. Quick contact names a business's number by the stored page and opens the page from its header.
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPageActivityTest {
    @Test
    public void showsTheStoredBusinessAndOpensAllItsNumbers() throws Exception {
        Locale.setDefault(Locale.US);
        YellowPageHandler.insertYellowPage(RuntimeEnvironment.getApplication(), YellowPage.fromJson(
                "{\"id\":42,\"name\":\"City Bank\",\"phones\":[{\"number\":\"4008205551\"},{\"number\":\"4008205552\"},"
                        + "{\"number\":\"4008205553\"},{\"number\":\"4008205554\",\"tag\":\"Cards\"}]}"));
        Intent intent = new Intent("com.miui.yellowpage.action.VIEW");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("com.miui.yellowpage.extra.yid", 42L);
        assertEquals(YellowPageActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        YellowPageActivity activity = Robolectric.buildActivity(YellowPageActivity.class, intent).setup().get();
        // The page is read off the main thread, then shown through the activity's handler.
        for (int i = 0; i < 100 && !"City Bank".contentEquals(activity.getTitle()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("City Bank", activity.getTitle().toString());
        ListView list = activity.getListView();
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertNotNull(all);
        assertEquals(AllNumbersActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(4, all.getStringArrayListExtra("phone_numbers").size());
    }

    /** A page of a few numbers shows no row after them: the hidden row to all numbers takes no room. */
    @Test
    public void aPageOfFewNumbersEndsWithItsLastNumber() throws Exception {
        YellowPageHandler.insertYellowPage(RuntimeEnvironment.getApplication(),
                YellowPage.fromJson("{\"id\":44,\"name\":\"Harbour Ferry\",\"phones\":[{\"number\":\"96107\"}]}"));
        Intent intent = new Intent("com.miui.yellowpage.action.VIEW").putExtra("com.miui.yellowpage.extra.yid", 44L);
        YellowPageActivity activity = Robolectric.buildActivity(YellowPageActivity.class, intent).setup().visible().get();
        ListView list = activity.getListView();
        for (int i = 0; i < 100 && !"Harbour Ferry".contentEquals(activity.getTitle()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getChildAt(0).getBottom(), list.getChildAt(list.getChildCount() - 1).getBottom());
    }

    /** Each number's row shows its message button, a word that reads on its shape; a tap writes a message to that number. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the button's pixels
    public void eachNumberShowsItsMessageButtonWhichWritesToTheNumber() throws Exception {
        YellowPageHandler.insertYellowPage(RuntimeEnvironment.getApplication(),
                YellowPage.fromJson("{\"id\":43,\"name\":\"Harbour Taxi\",\"phones\":[{\"number\":\"96106\"}]}"));
        Intent intent = new Intent("com.miui.yellowpage.action.VIEW").putExtra("com.miui.yellowpage.extra.yid", 43L);
        YellowPageActivity activity = Robolectric.buildActivity(YellowPageActivity.class, intent).setup().visible().get();
        ListView list = activity.getListView();
        for (int i = 0; i < 100 && list.getChildCount() < 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.view.View button = list.getChildAt(0).findViewById(R.id.icon);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        button.draw(new android.graphics.Canvas(drawn));
        int shape = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 5);
        double most = 1;
        for (int x = 0; x < drawn.getWidth(); x++) {
            most = Math.max(most, com.xiaomi.market.ui.MarketStoreTest.contrast(shape, drawn.getPixel(x, drawn.getHeight() / 2)));
        }
        assertEquals("the button shows", 255, shape >>> 24);
        assertEquals("its word reads", true, most >= 4.5);

        com.android.contacts.simcontacts.MiuiSimContactsTest.press(button, 50);
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:96106"), write.getData());
        assertEquals("com.android.mms.ui.NewMessageActivity", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(write, 0).activityInfo.name);
    }

    @Test
    public void quickContactNamesABusinessNumberAndOpensItsPage() throws Exception {
        Locale.setDefault(Locale.US);
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivationHelper.setActivated(app, true);
        YellowPageHandler.insertYellowPage(app, YellowPage.fromJson(
                "{\"id\":42,\"name\":\"City Bank\",\"phones\":[{\"number\":\"4008205551\"}]}"));
        Activity sender = Robolectric.buildActivity(Activity.class).setup().get();
        QuickContactLauncher.showQuickContact(sender, new Rect(10, 20, 110, 120), Uri.parse("tel:4008205551"), 3, null);
        Intent quick = shadowOf(sender).getNextStartedActivity();
        quick.setClassName(app, app.getPackageManager().resolveActivity(quick, 0).activityInfo.name);

        QuickContactActivity card = Robolectric.buildActivity(QuickContactActivity.class, quick).setup().get();
        TextView name = (TextView) card.findViewById(R.id.unknown_photo_container).findViewById(R.id.name);
        for (int i = 0; i < 300 && !"City Bank".contentEquals(name.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("City Bank", name.getText().toString());

        card.findViewById(R.id.unknown_photo_container).performClick();
        Intent open = shadowOf(card).getNextStartedActivity();
        assertEquals(YellowPageActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals(42L, open.getLongExtra("com.miui.yellowpage.extra.yid", 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
