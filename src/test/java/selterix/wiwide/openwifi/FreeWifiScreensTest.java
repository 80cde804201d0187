package selterix.wiwide.openwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The free Wi-Fi screens as the open-network session starts them. */
@RunWith(RobolectricTestRunner.class)
public class FreeWifiScreensTest {
    @Test
    public void theOfferedNetworkIsJoinedThroughTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent offer = new Intent(app, FreeWifiDialog.class)
                .putExtra("wifi_provider", app.getString(R.string.free_wifi_wiwide_provider))
                .putExtra("wifi_ssid", "free");
        FreeWifiDialog dialog = Robolectric.buildActivity(FreeWifiDialog.class, offer).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(dialog).getNextStartedActivity();
        assertEquals(FreeWifiLogin.class.getName(), login.getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        FreeWifiLogin screen = Robolectric.buildActivity(FreeWifiLogin.class, login).setup().get();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"free\"", joined.SSID);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePhoneNumberScreenTakesOnlyAMobileNumber() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        FreeWifiInputPhoneNumDialog screen = Robolectric.buildActivity(FreeWifiInputPhoneNumDialog.class,
                new Intent(app, FreeWifiInputPhoneNumDialog.class)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText number = (EditText) shadowOf(dialog).getView();

        number.setText("12345");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertTrue(dialog.isShowing());
        assertNull(PhoneNumberStore.getPhoneNumber(app));

        number.setText("13812345678");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals("13812345678", PhoneNumberStore.getPhoneNumber(app));
        assertEquals("miui.intent.action.UPDATE_CURRENT_WIFI_CONFIGURATION",
                shadowOf(app).getNextStartedService().getAction());
    }
}
