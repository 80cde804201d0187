/*
 * Background service that tracks a login session for an open Wi-Fi network and drives it on a
 * worker thread. Start intents feed it: a configuration update checks whether the connected
 * network is open, a scan-results action queues scan handling, and a login action starts a session
 * for a BSSID. startOpenWifiLogin keeps one session per BSSID, and notifyOpenWifiHandler posts
 * that session to WifiWorkHandler, which runs the login with the listener list. Bound clients read
 * the state and code through the binder.
 */
package selterix.wiwide;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import selterix.wiwide.openwifi.OpenWifiListener;
import selterix.wiwide.openwifi.OpenWifiSession;
import selterix.wiwide.openwifi.WifiUtils;

public class MiuiWifiService extends Service {
    private WifiManager wifiManager;
    private HandlerThread workThread;
    private Handler workHandler;
    ArrayList<OpenWifiListener> listeners = new ArrayList<>();
    private OpenWifiSession openWifiSession;
    private final IBinder mBinder = new MiuiWifiBinder(this);
    private int retryIntervalMs = 70000;

    @Override
    public void onCreate() {
        super.onCreate();
        // "wifi" is the Context.WIFI_SERVICE name.
        this.wifiManager = (WifiManager) getSystemService("wifi");
        this.workThread = new HandlerThread("WorkHandlerThread");
        this.workThread.start();
        // Login processing and scan handling run on this background looper, not on the main
        // thread.
        this.workHandler = new WifiWorkHandler(this, this.workThread.getLooper());
        // When the service starts on a network that is already connected with a non-empty SSID, it
        // creates a session right away without waiting for an intent.
        if (WifiUtils.isWifiConnected(this)) {
            WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            if (!TextUtils.isEmpty(ssid)) {
                this.openWifiSession = OpenWifiSession.create(this, wifiInfo.getBSSID(), WifiUtils.removeDoubleQuotes(ssid));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are cleared before the looper quits, so no queued work runs against a
        // destroyed service.
        this.workHandler.removeMessages(2);
        this.workHandler.removeMessages(4);
        this.workHandler.removeMessages(5);
        this.workThread.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("miui.intent.action.UPDATE_CURRENT_WIFI_CONFIGURATION".equals(action)) {
                checkOpenWifiConfig();
            } else if ("android.net.wifi.SCAN_RESULTS".equals(action)) {
                // Queues codes 2 and 5 in order. Code 5 runs OpenWifiSession.handleScanResults on
                // the worker thread.
                this.workHandler.sendEmptyMessage(2);
                this.workHandler.sendEmptyMessage(5);
            } else if ("com.miui.action.OPEN_WIFI_LOGIN".equals(action)) {
                handleOpenWifiLogin(intent);
            }
        }
        // 1 is START_STICKY. The system may restart the service with a null intent, which is why
        // the intent is checked for null first.
        return 1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }

    /**
     * Clears the session when Wi-Fi is not connected. Otherwise it looks for the saved
     * configuration whose unquoted SSID matches the current one, and it stops at the first match
     * whether or not that network is open.
     */
    private void checkOpenWifiConfig() {
        if (!WifiUtils.isWifiConnected(this)) {
            this.openWifiSession = null;
            return;
        }
        List<WifiConfiguration> configurationList = this.wifiManager.getConfiguredNetworks();
        WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
        if (configurationList != null && wifiInfo != null) {
            String currentSsid = wifiInfo.getSSID() != null ? WifiUtils.removeDoubleQuotes(wifiInfo.getSSID()) : "";
            for (WifiConfiguration configuration : configurationList) {
                if (configuration.SSID != null) {
                    // Quotes are stripped in the returned configuration objects so the comparison
                    // with currentSsid works. For example, "\"Cafe\"" becomes "Cafe".
                    configuration.SSID = WifiUtils.removeDoubleQuotes(configuration.SSID);
                }
                if (wifiInfo.getBSSID() != null && currentSsid.equals(configuration.SSID)) {
                    // Open network without a WEP key
                    if (configuration.allowedKeyManagement.get(0) && configuration.wepKeys[0] == null) {
                        Uri uri = Uri.parse(System.getProperty("selterix.wifi.probe", "http://clients3.google.com/generate_204"));
                        // Probes with an HTTP request that returns 204 when there is no portal (the
                        // system property selterix.wifi.probe, else the public check).
                        // resume=false means no login page opens if no session can be created.
                        startOpenWifiLogin(wifiInfo.getBSSID(), currentSsid, uri, false);
                        return;
                    }
                    return;
                }
            }
        }
    }

    private void handleOpenWifiLogin(Intent intent) {
        String BSSID = intent.getStringExtra("miui.intent.extra.BSSID");
        String SSID = intent.getStringExtra("miui.intent.extra.OPEN_WIFI_SSID");
        Uri redirectUri = intent.getData();
        // A login intent for the BSSID that already has a session is ignored, so a repeated intent
        // does not reset the session.
        if (this.openWifiSession != null && TextUtils.equals(this.openWifiSession.getBssid(), BSSID)) {
            return;
        }
        startOpenWifiLogin(BSSID, SSID, redirectUri, true);
    }

    /**
     * Reuses the session when the BSSID matches and otherwise replaces it. If create returns null,
     * the login page opens directly only when resume is true. Otherwise the URI is stored and the
     * session is queued for processing.
     */
    public void startOpenWifiLogin(String bssid, String ssid, Uri uri, boolean resume) {
        if (this.openWifiSession == null || !TextUtils.equals(this.openWifiSession.getBssid(), bssid)) {
            this.openWifiSession = OpenWifiSession.create(this, bssid, ssid);
        }
        if (this.openWifiSession == null) {
            if (resume) {
                OpenWifiSession.openLoginPage(this, uri, ssid, bssid);
            }
        } else {
            this.openWifiSession.setLoginUri(uri);
            notifyOpenWifiHandler();
        }
    }

    public void notifyOpenWifiHandler() {
        // Only a session that is neither finished nor in progress is queued, which keeps it from
        // being posted again while it runs.
        if (this.openWifiSession != null && !this.openWifiSession.isFinished() && !this.openWifiSession.isInProgress()) {
            Message msg = this.workHandler.obtainMessage(4);
            // The message carries the session object itself, so the handler works on the session
            // that was current when the message was sent, even if the field is replaced later.
            msg.obj = this.openWifiSession;
            msg.sendToTarget();
        }
    }

    public boolean hasOpenWifiSession() {
        return this.openWifiSession != null;
    }

    public void addListener(OpenWifiListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(OpenWifiListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    public int getOpenWifiState() {
        if (this.openWifiSession != null) {
            return this.openWifiSession.getState();
        }
        // With no session the state is 1 and the code is 0.
        return 1;
    }

    public int getOpenWifiCode() {
        if (this.openWifiSession != null) {
            return this.openWifiSession.getCode();
        }
        return 0;
    }
}
