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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import selterix.wiwide.MiuiWifiService;
import stubserver.StubServer;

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

    @Test
    public void theFreeWifiPortalLogsInANumberItKnowsAndRefusesAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(0, java.nio.file.Files.createTempDirectory("stub").toFile());
        try {
            java.nio.file.Files.write(new java.io.File(server.folder("portal"), "numbers.txt").toPath(), "13912345678\n".getBytes("UTF-8"));
            // Connected to the open network that the login screen joined.
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration open = new WifiConfiguration();
            open.SSID = "\"free\"";
            open.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifi.addNetwork(open);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("free");
            shadowOf(info).setBSSID("00:11:22:33:44:55");
            shadowOf(info).setMacAddress("02:00:00:00:00:17");
            shadowOf(wifi).setConnectionInfo(info);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                            NetworkInfo.State.CONNECTED));

            // A number that the portal doesn't know: the login fails and the portal's own page opens.
            assertEquals(OpenWifiSession.STATE_FAILED, logIn(app, "13800000000"));
            Intent page = shadowOf(app).getNextStartedActivity();
            for (int i = 0; i < 100 && page == null; i++) {
                Thread.sleep(50); // the work thread opens the page just after it marks the login failed
                page = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(server.base() + "/portal/generate_204", page.getDataString());

            // The number that it knows: online, and no page opens.
            assertEquals(OpenWifiSession.STATE_ONLINE, logIn(app, "13912345678"));
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    /** Enters the number in the phone number screen, runs the Wi-Fi service that it starts, and waits for the login's end. */
    private static int logIn(Application app, String phoneNumber) throws InterruptedException {
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(FreeWifiInputPhoneNumDialog.class, new Intent(app, FreeWifiInputPhoneNumDialog.class)).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(phoneNumber);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = shadowOf(app).getNextStartedService();
        MiuiWifiService service = Robolectric.buildService(MiuiWifiService.class, check).create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && (service.getOpenWifiState() == OpenWifiSession.STATE_IDLE
                || service.getOpenWifiState() == OpenWifiSession.STATE_IN_PROGRESS); i++) {
            Thread.sleep(50); // the login runs on the service's work thread
        }
        shadowOf(Looper.getMainLooper()).idle();
        return service.getOpenWifiState();
    }
}
