package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.miui.yellowpage.base.model.Module;
import com.miui.yellowpage.ui.RecentYellowPageFragment;

import java.util.Locale;

import miui.provider.yellowpage.YellowPage;

import normerio.miui.provider.yellowpage.utils.YellowPageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "my yellow pages" screen, opened by a navigation module whose third-app action names it: its
 * recent tab lists the yellow pages last used, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralYellowPageActivityTest {
    @Test
    public void moduleActionOpensTheScreenWithTheRecentPages() throws Exception {
        Locale.setDefault(Locale.US);
        android.app.Application app = RuntimeEnvironment.getApplication();
        YellowPageHandler.insertYellowPage(app, normerio.miui.provider.yellowpage.model.YellowPage.fromJson(
                "{\"id\":42,\"name\":\"City Bank\",\"phones\":[{\"number\":\"4008205551\"}]}"));
        ContentValues used = new ContentValues();
        used.put("last_use_time", System.currentTimeMillis());
        app.getContentResolver().update(YellowPage.CONTENT_URI, used, "yid=?", new String[] {"42"});

        Module module = Module.fromJson(app, "{\"moduleTplId\":3,\"moduleId\":7,\"actions\":[{\"actionName\":"
                + "\"callThirdApp\",\"actionParams\":{\"action\":\"android.intent.action.VIEW\",\"packageClass\":"
                + "\"com.miui.yellowpage.activity.GeneralYellowPageActivity\"}}]}");
        Intent intent = Module.findResolvableIntent(app, module.getActions());
        assertNotNull(intent);
        assertEquals(GeneralYellowPageActivity.class.getName(), intent.getComponent().getClassName());

        GeneralYellowPageActivity activity = Robolectric.buildActivity(GeneralYellowPageActivity.class, intent)
                .setup().get();
        RecentYellowPageFragment recent = (RecentYellowPageFragment) activity.getFragmentManager()
                .findFragmentByTag("RecentYellowPageFragment");
        assertNotNull(recent);
        ListView list = (ListView) recent.getView().findViewById(android.R.id.list);
        for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
    }
}
