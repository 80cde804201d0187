/*
 * Runs a network diagnosis screen that gathers Wi-Fi, telephony and connectivity readings into the
 * shared mResults map, shows progress text and later uploads the map. Wi-Fi broadcasts,
 * phone-state messages routed through DiagnosticsHandler, and resume callbacks all write to
 * mResults on the UI thread. DiagnoseTask calls the probe methods on a background thread, so each
 * write and the upload's read synchronize on the map itself. The probes return display text and
 * stream lines through appendOutput, which hops to the UI thread. The start button first launches
 * DiagnoseTask and, once mDiagnosed is set, UploadInfoTask.
 */
package com.xiaomi.market.testutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.telephony.PhoneStateIntentReceiver;
import com.xiaomi.market.R;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.model.SignedConnection2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDiagnosticsActivity extends Activity {
    /**
     * Ends every failure string, and appendOutput adds it after each text, so a text that already
     * ends with it shows a blank line.
     */
    final String mLineSeparator = System.getProperty("line.separator");
    /**
     * Written by DiagnoseTask at the end of its background work and read by the click listener to
     * pick the next task; onCreate resets it.
     */
    boolean mDiagnosed = false;
    ProgressDialog mProgressDialog;
    /**
     * Holds every collected reading as string values keyed by name, and is later serialized whole
     * by UploadInfoTask. It also serves as the lock for all threads.
     */
    ContentValues mResults;
    /* UI Widgets*/
    Button mStartButton;
    View mHintView;
    TextView mOutputText;
    /* BroadcastReceivers for catching broadcast intents */
    private final BroadcastReceiver mWifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action decides which reading is refreshed; other actions are ignored.
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);
                updateWifiState(wifiState);
            } else if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                // A missing extra is recorded as rssi 0.
                int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
                updateRssi(rssi);
            }
        }
    };
    private View.OnClickListener mOnClickListener = new DiagnoseClickListener(this);
    private PhoneStateIntentReceiver mPhoneStateReceiver;
    private Handler mHandler = new DiagnosticsHandler(this);
    private IntentFilter mWifiFilter;
    private TelephonyManager mTelephonyManager;

    final void updateRssi(int rssi) {
        synchronized (mResults) {
            mResults.put("rssi", String.valueOf(rssi));
        }
    }

    final void updateWifiState(int wifiState) {
        // Stays "bad" when the state matches none of the known constants.
        String state = "bad";
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                state = "disabling";
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                state = "disabled";
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                state = "enabling";
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                state = "enabled";
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                state = "unknown";
                break;
            default:
                break;
        }
        synchronized (mResults) {
            mResults.put("wifiState", state);
        }
    }

    final void updateSignal() {
        mPhoneStateReceiver.getServiceState().getState();
        // A reading of -1 is stored as 0. For example, dBm -85 and asu -1 give the value "-85 dBm
        // 0 asu".
        int dBm = mPhoneStateReceiver.getSignalStrengthDbm();
        if (-1 == dBm) {
            dBm = 0;
        }

        int asu = mPhoneStateReceiver.getSignalStrengthLevelAsu();
        if (-1 == asu) {
            asu = 0;
        }
        String signal = String.valueOf(dBm) + " dBm   " + String.valueOf(asu) + " asu";
        synchronized (mResults) {
            mResults.put("signal", signal);
        }
    }

    private final void updateGprsState() {
        int state = mTelephonyManager.getDataState();
        // Stays "unknown" for any data state not listed below.
        String gprsState = "unknown";
        switch (state) {
            case TelephonyManager.DATA_DISCONNECTED:
                gprsState = "disconnected";
                break;

            case TelephonyManager.DATA_CONNECTING:
                gprsState = "connecting";
                break;

            case TelephonyManager.DATA_CONNECTED:
                gprsState = "connected";
                break;

            case TelephonyManager.DATA_SUSPENDED:
                gprsState = "suspended";
                break;

            default:
                break;
        }
        synchronized (mResults) {
            mResults.put("gprsState", gprsState);
        }
    }

    private final void updateNetworkType() {
        // Falls back to "unknown" when the system property is not set.
        String state = SystemProperties.get("gsm.network.type", "unknown");
        synchronized (mResults) {
            mResults.put("network", state);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            // Up/home closes the screen; other items return whatever the superclass decides.
            case android.R.id.home:
                finish();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // State is rebuilt on each create. mResults must exist before the receivers below are
        // registered, because their callbacks write to it.
        mDiagnosed = false;
        mResults = new ContentValues();
        mWifiFilter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        setContentView(R.layout.network_diagnostics_activity);

        setTitle(R.string.network_diagnostics_title);

        mHintView = findViewById(R.id.hint);
        mStartButton = (Button) findViewById(R.id.start_btn);
        mOutputText = (TextView) findViewById(R.id.output);

        mStartButton.setOnClickListener(mOnClickListener);

        // Create a phone state intent receiver to receive signal strength (message 200)
        // and service state (message 300) updates.
        mPhoneStateReceiver = new PhoneStateIntentReceiver(this, mHandler);
        // Only 200 is acted on by DiagnosticsHandler; 300 reaches its default branch.
        mPhoneStateReceiver.notifySignalStrength(200);
        mPhoneStateReceiver.notifyServiceState(300);

        //Register for wifi state intents.
        registerReceiver(mWifiStateReceiver, mWifiFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the unregister in onPause.
        registerReceiver(mWifiStateReceiver, mWifiFilter);
        // Update signal field in case it changed while stopped
        updateGprsState();
        updateNetworkType();
        updateSignal();

        // The phone-state receiver only delivers messages between this call and the
        // unregisterIntent in onPause.
        mPhoneStateReceiver.registerIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(mWifiStateReceiver);

        mPhoneStateReceiver.unregisterIntent();
    }

    final String getLocalIp() {
        try {
            // Interfaces are scanned in enumeration order, and the first non-loopback IPv4 address
            // wins. IPv6 addresses are skipped, and the winning address is stored as localIp.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ipAddress)) {
                            synchronized (mResults) {
                                mResults.put("localIp", ipAddress);
                            }
                            return ipAddress + mLineSeparator;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no interface has a matching address or when any exception is thrown during
        // the scan.
        return "Get local ip address failed!" + mLineSeparator;
    }

    final String getDnsInfo() {
        try {
            StringBuilder output = new StringBuilder();
            String dns;
            // Runs getprop and reads its standard output line by line.
            Process process = Runtime.getRuntime().exec("getprop");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The line is split on ':'. For example, "[net.dns1]: [ ]" has "dns" in its
                    // first token, but its value strips to empty once spaces and brackets are
                    // removed, so it is skipped. A line with a non-empty value is kept whole.
                    StringTokenizer tok = new StringTokenizer(line, ":");
                    int index = TextUtils.indexOf(tok.nextToken(), "dns");
                    if (index > -1) {
                        dns = tok.nextToken();
                        if (!TextUtils.isEmpty(dns) && !TextUtils.isEmpty(dns.replaceAll("[ \\[\\]]", ""))) {
                            output.append(line + mLineSeparator);
                        }
                    }
                }
            } finally {
                // The process and reader are released even when reading throws.
                process.destroy();
                reader.close();
            }
            // If no line matched, an empty string is stored and returned rather than the failure
            // text.
            synchronized (mResults) {
                mResults.put("dnsInfo", output.toString());
            }
            return output.toString();
        } catch (IOException ignored) {
        }
        return "Get DNS ip address failed!" + mLineSeparator;
    }

    final String getGatewayInfo() {
        String url = String.format("http://api.chat.example/v2/user/%s/network/bucket", 0);
        // A plain GET without base, device or session parameters.
        Connection conn = new Connection(url);
        conn.setNeedBaseParams(false);
        conn.setNeedDeviceParams(false);
        conn.setNeedSession(false);
        conn.setUseGet(true);
        if (conn.requestJson() == Connection.NetworkError.OK) {
            JSONObject result = conn.getResponse();
            // optString gives an empty string for a missing S, so a missing status fails this
            // check like any value other than ok.
            if (result != null && "ok".equalsIgnoreCase(result.optString("S"))
                    && result.optJSONObject("R") != null) {
                try {
                    // getString throws for any missing field, which falls through to the failure
                    // text, so gatewayInfo is only stored when all five fields are present.
                    JSONObject R = result.getJSONObject("R");
                    String gatewayInfo = "isp=" + R.getString("isp") + mLineSeparator;
                    gatewayInfo += "province=" + R.getString("province") + mLineSeparator;
                    gatewayInfo += "city=" + R.getString("city") + mLineSeparator;
                    gatewayInfo += "country=" + R.getString("country") + mLineSeparator;
                    gatewayInfo += "ip=" + R.getString("ip") + mLineSeparator;

                    synchronized (mResults) {
                        mResults.put("gatewayInfo", gatewayInfo);
                    }
                    return gatewayInfo;
                } catch (JSONException ignored) {
                }
            }
        }
        return "Get gateway info failed!" + mLineSeparator;
    }

    final String pingCdn() {
        try {
            StringBuilder result = new StringBuilder();
            String host = "file.appstore.example";
            // Sends 5 echo requests. Each output line goes to the screen as it arrives and is also
            // concatenated, without separators, into cdnInfo.
            Process process = Runtime.getRuntime().exec("ping -c 5 " + host);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                    appendOutput(line);
                }
            } finally {
                process.destroy();
                reader.close();
            }
            // Separates the ping output from the next heading; appendOutput adds a second
            // separator, leaving a blank line.
            appendOutput(mLineSeparator);
            synchronized (mResults) {
                mResults.put("cdnInfo", result.toString());
            }
            return result.toString();
        } catch (IOException ignored) {
        }
        return "Get CDN ip failed!" + mLineSeparator;
    }

    final String measureDownloadSpeed() {
        // download
        SignedConnection2 conn = new SignedConnection2(ApiUrls.downloadUrl,
                "1122");
        // A signed GET whose ref params mark the request as a speed test.
        conn.setUseGet(true);
        RequestParams params = new RequestParams(conn);
        params.putString("ref", "speedTest");
        params.putString("refPosition", "-1");

        // The JSON response must carry host and apk, which are trimmed and concatenated into the
        // download URL. A missing field or any later exception returns the failure text.
        if (conn.requestJson() == Connection.NetworkError.OK) {
            JSONObject result = conn.getResponse();
            try {
                String apkUrl = result.getString("host").trim() + result.getString("apk").trim();
                URL url = new URL(apkUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                try {
                    // Connecting and each read give up after 10 seconds.
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                    urlConnection.connect();

                    int code = urlConnection.getResponseCode();
                    synchronized (mResults) {
                        // "http" records pass only for status 200; any other status records fail
                        // and skips the timing.
                        mResults.put("http", code == 200 ? "pass" : "fail");
                    }
                    String downloadSpeed;
                    if (code == 200) {
                        BufferedInputStream stream = new BufferedInputStream(
                                urlConnection.getInputStream());
                        byte[] buffer = new byte[1024];
                        int len;
                        int count = 0;
                        int fileSize = 0;
                        long startTime = System.currentTimeMillis();
                        try {
                            // Stops after 100 reads of up to 1024 bytes (at most 102400 bytes),
                            // after more than 10 seconds of reading, or when a read returns no
                            // bytes.
                            while (count < 100) {
                                len = stream.read(buffer, 0, 1024);
                                if (len > 0) {
                                    fileSize += len;
                                    if (System.currentTimeMillis() - startTime > 10000) {
                                        break;  // break after 10 sec.
                                    }
                                    count++;
                                } else {
                                    break;
                                }
                            }
                        } finally {
                            stream.close();
                        }
                        // Bytes per elapsed millisecond times 1000 gives bytes per second. For
                        // example, 51200 bytes in 400 ms gives 128000, which formatFileSize
                        // renders before "/S" is added.
                        downloadSpeed = MarketUtils.formatFileSize(
                                fileSize * 1000 / (System.currentTimeMillis() - startTime)) + "/S";
                    } else {
                        downloadSpeed = "download failed : errorCode = " + code;
                    }
                    synchronized (mResults) {
                        mResults.put("downloadSpeed", downloadSpeed);
                    }
                    return downloadSpeed;
                } finally {
                    // Runs after the return and after any exception, so the connection is always
                    // released.
                    urlConnection.disconnect();
                }
            } catch (Exception ignored) {
            }
        }
        return "Get download speed failed!" + mLineSeparator;
    }

    /**
     * Overwrites any rssi stored from broadcasts with the current connection's reading and adds
     * link speed in Mbps, SSID and MAC address.
     */
    final void recordWifiInfo() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        synchronized (mResults) {
            mResults.put("linkSpeed", String.valueOf(wifiInfo.getLinkSpeed()) + " Mbps");
            mResults.put("rssi", String.valueOf(wifiInfo.getRssi()));
            mResults.put("ssid", wifiInfo.getSSID());
            mResults.put("macAddr", wifiInfo.getMacAddress());
        }
    }

    final void appendOutput(String output) {
        // Probes call this from the background thread. The runnables are posted in call order, so
        // lines appear in the order DiagnoseTask emits them.
        runOnUiThread(new AppendOutputRunnable(this, output));
    }

}
