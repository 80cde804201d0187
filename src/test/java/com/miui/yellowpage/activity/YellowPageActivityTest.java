package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.Locale;

import normerio.miui.provider.yellowpage.model.YellowPage;
import normerio.miui.provider.yellowpage.utils.YellowPageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A business opens from the intent that contacts and the dialer send ("com.miui.yellowpage.action.VIEW"
 * with the yellow page's id): its name, its first three numbers, and a last row that opens all of
 * them.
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
        for (int i = 0; i < 100 && activity.mYellowPageInfo == null; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("City Bank", activity.getTitle().toString());
        ListView list = activity.getListView();
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertNotNull(all);
        assertEquals(AllNumbersActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(4, all.getStringArrayListExtra("phone_numbers").size());
    }
}
