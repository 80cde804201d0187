package normerio.miui.net;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.hash.HashUtils;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import miui.telephony.exception.IllegalDeviceException;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.CipherException;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.InvalidResponseException;
import normerio.miui.net.exception.NoActivateAccountException;
import normerio.miui.net.exception.OperationCancelledException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client of the cloud services: the server addresses, the device facts the requests carry,
 * and the calls to the app's cloud manager service (SIM activation), each answered through a
 * CloudManagerFuture. The server host is the system property "micloud.server.host" when set (so
 * a run can point it at this machine), else the vendor's.
 */
public class CloudManager {
    private static final String TAG = "CloudManager";
    private static final String HOST = System.getProperty("micloud.server.host", "cloud.vendor.example");

    public static final String URL_ACCOUNT_BASE = "https://" + HOST + "/pass";
    public static final String URL_ACOUNT_API_BASE = "https://" + HOST + "/api";
    public static final String URL_ACCOUNT_API_V2_BASE = URL_ACOUNT_API_BASE + "/v2";
    public static final String URL_ACCOUNT_API_V3_BASE = URL_ACOUNT_API_BASE + "/v3";
    public static final String URL_ACCOUNT_SAFE_API_BASE = "https://" + HOST + "/safe";
    public static final String URL_FIND_DEVICE_BASE = "https://" + HOST + "/finddevice";
    public static final String URL_CONTACT_BASE = "http://" + HOST + "/contacts";
    public static final String URL_MMS_BASE = "http://" + HOST + "/mms";
    public static final String URL_CALL_LOG_BASE = "http://" + HOST + "/calllog";
    public static final String URL_RICH_MEDIA_BASE = "http://" + HOST + "/richmedia";

    /** The service that answers the calls: the app's SIM activation service. */
    private static final String SERVICE_CLASS = "com.xiaomi.xmsf.account.ActivateService";
    private static final String GATEWAY_SETTING = "sms_gw_config";
    private static final int ERROR_NO_ACCOUNT = 3;

    private final Context mContext;

    private CloudManager(Context context) {
        mContext = context;
    }

    public static CloudManager get(Context context) {
        Context app = context.getApplicationContext();
        return new CloudManager(app != null ? app : context);
    }

    /** The result of one call to the cloud manager service. */
    public interface CloudManagerFuture<V> {
        V getResult() throws IOException, OperationCancelledException, CloudServiceFailureException,
                NoActivateAccountException;

        V getResult(long timeout, TimeUnit unit) throws IOException, OperationCancelledException,
                CloudServiceFailureException, NoActivateAccountException;

        boolean cancel(boolean mayInterruptIfRunning);

        boolean isDone();
    }

    /** One call: binds the service, makes the call, and holds its answer. */
    private abstract class Call extends ICloudManagerResponse.Stub
            implements CloudManagerFuture<Bundle>, ServiceConnection {
        private final CountDownLatch mDone = new CountDownLatch(1);
        private Bundle mResult;
        private Exception mError;
        private boolean mCancelled;
        private boolean mBound;

        abstract void call(ICloudManagerService service) throws RemoteException;

        Call start() {
            Intent intent = new Intent().setComponent(new ComponentName(mContext, SERVICE_CLASS));
            try {
                mBound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                Log.w(TAG, "cannot bind the cloud manager service", e);
            }
            if (!mBound) {
                finish(null, new IOException("the cloud manager service is not available"));
            }
            return this;
        }

        public void onServiceConnected(ComponentName name, IBinder binder) {
            ICloudManagerService service = ICloudManagerService.Stub.asInterface(binder);
            if (service == null) {
                finish(null, new CloudServiceFailureException("not a cloud manager service: " + name));
                return;
            }
            try {
                call(service);
            } catch (RemoteException e) {
                finish(null, new IOException(e.toString()));
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            finish(null, new IOException("the cloud manager service died"));
        }

        public void onResult(Bundle result) {
            finish(result, null);
        }

        public void onError(int errorCode, String errorMessage) {
            finish(null, errorCode == ERROR_NO_ACCOUNT
                    ? new NoActivateAccountException(errorMessage)
                    : new CloudServiceFailureException(new Exception(errorMessage), errorCode));
        }

        private void finish(Bundle result, Exception error) {
            synchronized (this) {
                if (mDone.getCount() == 0) {
                    return;
                }
                mResult = result;
                mError = error;
                mDone.countDown();
                if (!mBound) {
                    return;
                }
                mBound = false;
            }
            try {
                mContext.unbindService(this);
            } catch (IllegalArgumentException e) {
                // Already unbound.
            }
        }

        public boolean cancel(boolean mayInterruptIfRunning) {
            synchronized (this) {
                if (mDone.getCount() == 0) {
                    return false;
                }
                mCancelled = true;
            }
            finish(null, new OperationCancelledException());
            return true;
        }

        public boolean isDone() {
            return mDone.getCount() == 0;
        }

        public Bundle getResult() throws IOException, OperationCancelledException,
                CloudServiceFailureException, NoActivateAccountException {
            try {
                mDone.await();
            } catch (InterruptedException e) {
                cancel(true);
            }
            return result();
        }

        public Bundle getResult(long timeout, TimeUnit unit) throws IOException,
                OperationCancelledException, CloudServiceFailureException, NoActivateAccountException {
            try {
                if (!mDone.await(timeout, unit)) {
                    cancel(true);
                }
            } catch (InterruptedException e) {
                cancel(true);
            }
            return result();
        }

        private synchronized Bundle result() throws IOException, OperationCancelledException,
                CloudServiceFailureException, NoActivateAccountException {
            if (mCancelled || mError instanceof OperationCancelledException) {
                throw new OperationCancelledException();
            }
            if (mError instanceof IOException) {
                throw (IOException) mError;
            }
            if (mError instanceof NoActivateAccountException) {
                throw (NoActivateAccountException) mError;
            }
            if (mError instanceof CloudServiceFailureException) {
                throw (CloudServiceFailureException) mError;
            }
            return mResult;
        }
    }

    /** The number that the SIM in the slot was activated with ("activate_phone"). */
    public CloudManagerFuture<Bundle> getActivatedPhoneNumber(final int simIndex) {
        return new Call() {
            void call(ICloudManagerService service) throws RemoteException {
                service.getActivatedPhone(simIndex, this);
            }
        }.start();
    }

    /** The activation status of the SIM in the slot ("activate_status"). */
    public CloudManagerFuture<Bundle> getActivateStatus(final int simIndex) {
        return new Call() {
            void call(ICloudManagerService service) throws RemoteException {
                service.getActivatedStatus(simIndex, this);
            }
        }.start();
    }

    public CloudManagerFuture<Bundle> cancelNotification(final int id) {
        return new Call() {
            void call(ICloudManagerService service) throws RemoteException {
                service.cancelNotification(id, this);
            }
        }.start();
    }

    public CloudManagerFuture<Bundle> getFindDeviceToken(final int simIndex) {
        return new Call() {
            void call(ICloudManagerService service) throws RemoteException {
                service.getFindDeviceToken(simIndex, this);
            }
        }.start();
    }

    public CloudManagerFuture<Bundle> getUserSecurity() {
        return new Call() {
            void call(ICloudManagerService service) throws RemoteException {
                service.getUserSecurity(this);
            }
        }.start();
    }

    /** Drops the user's service token and security that the server refused ("result": dropped). */
    public CloudManagerFuture<Bundle> invalidateUserSecurity(final String userToken, final String security) {
        return new Call() {
            void call(ICloudManagerService service) throws RemoteException {
                service.invalidateUserSecurity(userToken, security, this);
            }
        }.start();
    }

    public static String getUserAgent() {
        return Build.MODEL + "; Android/" + Build.VERSION.RELEASE + "; " + Build.VERSION.INCREMENTAL;
    }

    /** The device's IMEI/MEID when the app may read it, else the Android id. */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /**
     * The device's resource name on the push channel: the MD5 hex of its device id, so that the
     * id itself is not sent. Throws when the device has no id.
     */
    public static String getResourceId(Context context) throws IllegalDeviceException {
        String deviceId = getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalDeviceException("no device id");
        }
        return HashUtils.getStringMD5(deviceId);
    }

    /**
     * Whether the SIM is a domestic (mainland China, country code 460) one, whose activation SMS
     * goes to a domestic gateway; false without a SIM.
     */
    public static boolean isDomesticSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator != null && operator.startsWith("460");
    }

    /** Whether the device takes two SIM cards. */
    public static boolean isSimSupported(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneCount() > 1;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Blocks the calling (worker) thread until the device has a network connection; returns at
     * once when it has one.
     */
    public static void waitForNetwork(Context context) throws InterruptedException {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final CountDownLatch connected = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (isNetworkConnected(app)) {
                    connected.countDown();
                }
            }
        };
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            if (!isNetworkConnected(app)) {
                connected.await();
            }
        } finally {
            app.unregisterReceiver(receiver);
        }
    }

    /**
     * The SMS gateways of the gateway config that the activation service stores (setting
     * sms_gw_config, a JSON object of gateway numbers by operator): those of the SIM's operator
     * when it has any, else all of them. Null when no config is stored or it can't be read.
     */
    public static List<String> selectDualSimGatewayList(Context context) {
        String config = Settings.System.getString(context.getContentResolver(), GATEWAY_SETTING);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject gateways = new JSONObject(config);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            List<String> list = new ArrayList<String>();
            if (!TextUtils.isEmpty(operator) && gateways.has(operator)) {
                addGateways(gateways.get(operator), list);
            } else {
                for (Iterator<String> keys = gateways.keys(); keys.hasNext(); ) {
                    addGateways(gateways.get(keys.next()), list);
                }
            }
            return list;
        } catch (JSONException e) {
            Log.w(TAG, "bad sms gateway config", e);
            return null;
        }
    }

    private static void addGateways(Object value, List<String> list) throws JSONException {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } else if (value != null && value != JSONObject.NULL) {
            list.add(value.toString());
        }
    }

    /**
     * Posts the device's facts (info, plus its id) for the user to the find-device server as a
     * secure request, on the calling (worker) thread. True when the server took them; false when
     * the request failed or was refused. A rejected token is an AuthenticationFailureException, so
     * that the caller can renew it and try again.
     */
    public static boolean uploadDeviceInfo(Context context, String userId, String serviceToken,
            String security, Map<String, ?> info) throws AuthenticationFailureException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("devId", getDeviceId(context));
        if (info != null) {
            for (Map.Entry<String, ?> e : info.entrySet()) {
                if (e.getValue() != null) {
                    // a list or map (the SIMs' phone info) goes as JSON
                    boolean json = e.getValue() instanceof java.util.Collection || e.getValue() instanceof Map;
                    params.put(e.getKey(), String.valueOf(json ? JSONObject.wrap(e.getValue()) : e.getValue()));
                }
            }
        }
        Map<String, String> cookies = new HashMap<String, String>();
        cookies.put("userId", userId);
        cookies.put("serviceToken", serviceToken);
        try {
            SimpleRequest.MapContent response = SecureRequest.postAsMap(URL_FIND_DEVICE_BASE + "/user/"
                    + encode(userId) + "/device/info", params, cookies, true, security);
            Object code = response.getFromBody("code");
            return code != null && "0".equals(code.toString());
        } catch (IOException e) {
            Log.w(TAG, "uploadDeviceInfo failed", e);
        } catch (AccessDeniedException e) {
            Log.w(TAG, "uploadDeviceInfo refused", e);
        } catch (CipherException e) {
            Log.w(TAG, "uploadDeviceInfo failed", e);
        } catch (InvalidResponseException e) {
            Log.w(TAG, "uploadDeviceInfo failed", e);
        }
        return false;
    }

    private static String encode(String s) throws IOException {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }
}
