/*
 * Hosts a web page and registers a JavaScript bridge named "WE" on its WebView, through which the
 * page can set the activity title, hand two merchant strings to the custom action listener, read
 * the network type, start and stop network location updates, and start a payment task. Bridge
 * methods post Messages to mHandler, which runs them on the thread that created it in
 * onCreateView, where the activity, listener and WebView are touched. Location fixes are stored in
 * mLastKnownLocation, and mNotifyLocationRunnable turns them into a JavaScript callback string
 * that travels back through the same handler into the page. Since bridge calls and onDetach all
 * use mHandler, onCreateView must have run before any of them.
 */
package com.miui.yellowpage.openapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.miui.yellowpage.ui.CustomWebChromeClient;
import com.miui.yellowpage.ui.LoadingProgressListener;
import com.miui.yellowpage.ui.WebFragment;
import com.miui.yellowpage.utils.ServiceUtils;
import com.miui.yellowpage.utils.WebServiceHandler;

import miui.provider.yellowpage.utils.NetworkUtils;
import miui.provider.yellowpage.utils.YellowPageLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenWebFragment extends WebFragment {

    private static final String TAG = "OpenWebFragment";

    private static final int MESSAGE_UPDATE_TITLE = 10;
    private static final int MESSAGE_SET_MERCHANT = 11;
    private static final int MESSAGE_UPDATE_LOCATION = 12;

    /**
     * Latest fix from NetworkLocationListener, cleared when updates are removed; the notify
     * runnable reports zeros while it is null.
     */
    Location mLastKnownLocation;
    /**
     * Message id from the last startAliMSPay call, used as the callback target when the payment
     * result arrives as message 1.
     */
    String mOnAliMSPayFinish;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * ran onCreateView.
     */
    Handler mHandler;
    /**
     * Non-null exactly while location updates are registered; isNetworkLocationRequested uses it
     * as the registration flag.
     */
    private NetworkLocationListener mNetworkLocationListener;

    /**
     * The fragment's listener must implement this for merchant messages, because the handler casts
     * to it.
     */
    public interface OnOpenCustomActionSetListener extends LoadingProgressListener {
        public void onOrderActionSet(String a, String b);
    }

    private void initMessageHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every sender in this class puts a String in obj; the cast assumes the payment
                // result does the same.
                String data = (String) msg.obj;
                switch (msg.what) {
                    case MESSAGE_UPDATE_TITLE:
                        mActivity.setTitle(data);
                        break;
                    case MESSAGE_SET_MERCHANT:
                        // The second value rides in the message Bundle because obj holds only one.
                        String[] temps = {data, msg.getData().getString("merchant_b")};
                        // Only null is checked; a listener of another type makes the cast throw.
                        if (mOnCustomActionSetListener != null) {
                            ((OnOpenCustomActionSetListener) mOnCustomActionSetListener)
                                    .onOrderActionSet(temps[0], temps[1]);
                        }
                        break;
                    // Result of the payment task started by startAliMSPay
                    case 1:
                        // Empty means no payment request with a msgid was recorded, so the result
                        // is dropped.
                        if (!TextUtils.isEmpty(mOnAliMSPayFinish)) {
                            // The callback is wrapped in a self-invoking function whose catch
                            // sends script errors to MiuiYellowPageApi.log in the page instead of
                            // failing silently.
                            String callback = WebServiceHandler.buildMessageCallback(
                                    mOnAliMSPayFinish, "callback", 0, data);
                            mWebView.loadUrl(String.format("javascript:(function() { try { %s } catch(e) { MiuiYellowPageApi.log(e.message); } }())", callback));
                            YellowPageLogger.debug(TAG, "The callback " + callback);
                        }
                        break;
                    case MESSAGE_UPDATE_LOCATION:
                        // The data here is already a complete callback statement built by
                        // mNotifyLocationRunnable.
                        mWebView.loadUrl(String.format("javascript:(function() { try { %s } catch(e) { MiuiYellowPageApi.log(e.message); } }())", data));
                        YellowPageLogger.debug(TAG, "The callback " + data);
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        initMessageHandler();
        return result;
    }

    @Override
    protected void onInitWebViewSettings() {
        super.onInitWebViewSettings();
        // The page reaches this bridge as the global object WE.
        mWebView.addJavascriptInterface(new YellowPageJSBridge(), "WE");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops updates and drops pending notification posts so no location callback is queued for
        // a detached fragment.
        removeNetworkLocationUpdateListener();
        mHandler.removeCallbacks(mNotifyLocationRunnable);
    }

    @Override
    protected WebChromeClient onCreateWebChromeClient() {
        return new CustomWebChromeClient(OpenWebFragment.this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Both this and the bridge's setTitle write the activity title, so whichever runs
                // last wins.
                mActivity.setTitle(title);
            }
        };
    }

    @Override
    public void reload() {
        YellowPageLogger.debug(TAG, "reload");
        mWebView.reload();
    }

    public class YellowPageJSBridge {
        private static final String TAG = "MiuiYellowPageJSBridge";

        @JavascriptInterface
        public void log(String msg) {
            YellowPageLogger.debug(TAG, msg);
        }

        @JavascriptInterface
        public void setTitle(String title) {
            // Empty titles are ignored, so the page cannot blank the title this way.
            if (TextUtils.isEmpty(title)) {
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.obj = title;
            msg.what = MESSAGE_UPDATE_TITLE;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void setMerchant(String a, String b) {
            // Both merchant strings are required; if either is empty nothing is sent.
            if (TextUtils.isEmpty(b) || TextUtils.isEmpty(a)) {
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = MESSAGE_SET_MERCHANT;
            msg.obj = a;
            msg.getData().putString("merchant_b", b);
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public String getNetworkType() {
            // Mobile is checked before wifi; "fail" is returned when neither reports connected.
            if (NetworkUtils.isMobileConnected(getActivity())) {
                return "mobile";
            }
            if (NetworkUtils.isWifiConnected(getActivity())) {
                return "wifi";
            }
            return "fail";
        }

        @JavascriptInterface
        public void requestLocation() {
            YellowPageLogger.debug(TAG, "request location");
            requestNetworkLocationUpdateListener();
        }

        @JavascriptInterface
        public void cancelLocationRequest() {
            removeNetworkLocationUpdateListener();
            // Only pending posts of the runnable are removed; a location message it has already
            // sent still reaches the page.
            mHandler.removeCallbacks(mNotifyLocationRunnable);
            YellowPageLogger.debug(TAG, "cancel location request");
        }

        @JavascriptInterface
        public boolean isAliMSPayExist() {
            return ServiceUtils.isFeatureAvailable(mActivity);
        }

        @JavascriptInterface
        public boolean startAliMSPay(String data) {
            boolean result = false;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    String orderInfo = json.getJSONObject("params").getString("orderInfo");
                    mOnAliMSPayFinish = json.getString("msgid");
                    if (!TextUtils.isEmpty(orderInfo) && !TextUtils.isEmpty(mOnAliMSPayFinish)) {
                        // The handler is passed so the task's result comes back as message 1,
                        // handled above.
                        result = ServiceUtils.startTask(mActivity, mHandler, orderInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Passed to requestLocationUpdates: at most one update per 5000 ms and only after at least 10
     * m of movement.
     */
    final static int LOCATION_MIN_TIME = 5 * 1000;
    final static int LOCATION_MIN_DISTANCE = 10;

    class NetworkLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            mLastKnownLocation = location;
            YellowPageLogger.debug(TAG, "Current location is "
                    + "latitude "
                    + mLastKnownLocation.getLatitude()
                    + " longitude "
                    + mLastKnownLocation.getLongitude());
            // Posting moves JSON building and dispatch onto the handler's thread.
            mHandler.post(mNotifyLocationRunnable);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only status changes are logged; provider enable and disable are ignored.
            YellowPageLogger.debug(TAG, provider + " status " + status);
        }
    }

    /**
     * Copies the field into a local so a concurrent clear cannot null it between check and use.
     * With no fix it reports longitude and latitude of 0.
     */
    Runnable mNotifyLocationRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                double longitude = 0, latitude = 0;
                Location lastLocation = mLastKnownLocation;
                if (lastLocation != null) {
                    longitude = lastLocation.getLongitude();
                    latitude = lastLocation.getLatitude();
                }
                JSONObject location = new JSONObject();
                location.put("longitude", longitude);
                location.put("latitude", latitude);

                Message msg = mHandler.obtainMessage();
                msg.what = MESSAGE_UPDATE_LOCATION;
                // For a fix at latitude 39.9 and longitude 116.4, the object
                // {"longitude":116.4,"latitude":39.9} is passed with "geolocation", "event" and 0.
                msg.obj = WebServiceHandler.buildMessageCallback("geolocation",
                        "event", 0, location);
                mHandler.sendMessage(msg);

                YellowPageLogger.debug(TAG, "Notify location changed to web "
                        + "longitude " + longitude + " " + "latitude " + latitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private boolean isNetworkLocationRequested() {
        return mNetworkLocationListener != null;
    }

    final void requestNetworkLocationUpdateListener() {
        // A repeated request does not register again; it only replays the stored fix at once if
        // there is one.
        if (isNetworkLocationRequested()) {
            if (mLastKnownLocation != null) {
                mHandler.post(mNotifyLocationRunnable);
            }
            YellowPageLogger.debug(TAG, "Location listener has already been registered, exit");
            return;
        }

        try {
            // Assigned before registering so the flag is set; reset to null on any exception so a
            // later call can retry.
            mNetworkLocationListener = new NetworkLocationListener();
            LocationManager locationManager = (LocationManager) mActivity
                    .getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, mNetworkLocationListener);
            YellowPageLogger.debug(TAG, "Request network location update listener");
        } catch (Exception e) {
            mNetworkLocationListener = null;
            e.printStackTrace();
        }
    }

    final void removeNetworkLocationUpdateListener() {
        // Does nothing when not registered. Clearing the stored fix keeps a later request from
        // replaying a stale location.
        if (isNetworkLocationRequested()) {
            LocationManager locationManager = (LocationManager) mActivity
                    .getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(mNetworkLocationListener);
            mNetworkLocationListener = null;
            mLastKnownLocation = null;
            YellowPageLogger.debug(TAG, "Remove network location update listener");
        }
    }
}
