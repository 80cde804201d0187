package selterix.wiwide.openwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import selterix.wiwide.MiuiWifiService;
import selterix.wiwide.WiwideProcessReceiver;

@RunWith(RobolectricTestRunner.class)
public class OpenWifiSessionTest {
    @Test
    public void aConnectivityChangeAsksTheWifiServiceToCheckTheNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).clearStartedServices(); // the app's own start starts services too
        new WiwideProcessReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("miui.intent.action.UPDATE_CURRENT_WIFI_CONFIGURATION", started.getAction());
    }

    @Test
    public void withoutAPhoneNumberTheLoginAsksForOneAndWaits() {
        Application app = RuntimeEnvironment.getApplication();
        OpenWifiSession session = OpenWifiSession.create(app, "00:11:22:33:44:55", "free");
        final List<OpenWifiSession> told = new ArrayList<OpenWifiSession>();
        List<OpenWifiListener> listeners = new ArrayList<OpenWifiListener>();
        listeners.add(new OpenWifiListener() {
            @Override
            public void onOpenWifiStateChanged(OpenWifiSession s) {
                told.add(s);
            }
        });
        session.processLogin(listeners);
        assertEquals(OpenWifiSession.STATE_NEED_PHONE_NUMBER, session.getState());
        assertFalse(session.isFinished());
        assertEquals(1, told.size());
        ShadowApplication shadow = Shadows.shadowOf(app);
        assertEquals(FreeWifiInputPhoneNumDialog.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        // Once entered, it is not asked for again.
        OpenWifiSession.setPhoneNumberEntered(app, true);
        session.processLogin(listeners);
        assertNull(shadow.getNextStartedActivity());
    }

    private static ScanResult network(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    @Test
    public void aScanOffersTheStrongestOpenNetworkOnceUntilWifiDrops() {
        Application app = RuntimeEnvironment.getApplication();
        // Not on Wi-Fi (the host puts the device on it): scanning for one.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.DISCONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Shadows.shadowOf(wifi).setScanResults(Arrays.asList(
                network("weak", "00:00:00:00:00:01", "[ESS]", -80),
                network("locked", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -20),
                network("strong", "00:00:00:00:00:03", "[ESS]", -40)));
        MiuiWifiService service = Robolectric.buildService(MiuiWifiService.class).create().get();
        ShadowApplication shadow = Shadows.shadowOf(app);

        OpenWifiSession.handleScanResults(service);
        Intent offer = shadow.getNextStartedActivity();
        assertEquals(FreeWifiDialog.class.getName(), offer.getComponent().getClassName());
        assertEquals("strong", offer.getStringExtra("wifi_ssid"));

        OpenWifiSession.handleScanResults(service);
        assertNull(shadow.getNextStartedActivity());

        OpenWifiSession.onWifiStateChanged(app, false);
        OpenWifiSession.handleScanResults(service);
        assertEquals("strong", shadow.getNextStartedActivity().getStringExtra("wifi_ssid"));
    }
}
