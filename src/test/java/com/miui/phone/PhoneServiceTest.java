package com.miui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.miui.selterix.R;

import normerio.miui.provider.yellowpage.model.YellowPage;
import normerio.miui.provider.yellowpage.utils.YellowPageHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** A call from a number of a stored yellow page shows the caller card with the page's name. */
@RunWith(RobolectricTestRunner.class)
public class PhoneServiceTest {
    @BeforeClass
    public static void noServer() {
        // Nothing listens there: the card's online thumbnail fails at once.
        System.setProperty("yellowpage.server.host", "127.0.0.1:9");
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("yellowpage.server.host");
    }

    @Test
    public void aCallFromAYellowPageNumberShowsItsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YellowPageHandler.insertYellowPage(app,
                YellowPage.fromJson("{\"id\":42,\"name\":\"City Bank\",\"phones\":[{\"number\":\"4008205551\"}]}"));
        PhoneService service = Robolectric.buildService(PhoneService.class).create().get();

        Intent ringing = new Intent("android.intent.action.PHONE_STATE");
        ringing.putExtra("state", TelephonyManager.EXTRA_STATE_RINGING);
        ringing.putExtra("incoming_number", "4008205551");
        app.sendBroadcast(ringing);
        for (int i = 0; i < 250 && service.callCardView == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(service.callCardView);
        assertEquals("City Bank", ((TextView) service.callCardView.findViewById(R.id.call_card_name)).getText().toString());
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(service.callCardView));
    }
}
