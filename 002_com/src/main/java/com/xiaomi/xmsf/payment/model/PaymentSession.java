/*
 * Holds one account's payment credentials and the callback to the caller that started the payment.
 * Creating a session for an Account also makes that account the process-wide current one.
 * ensureValidSession or refreshAuthToken then fetch a token from AccountManager and split it into
 * a service token and a security value. ensureDeviceId registers the device with the billing
 * server once and caches the id. Results and errors reach the caller through the deliver methods,
 * and the whole session except the device id can be parceled and rebuilt by PaymentSessionCreator.
 */
package com.xiaomi.xmsf.payment.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.xmsf.payment.analytics.DeviceInfo;
import com.xiaomi.xmsf.payment.analytics.Tracker;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import normerio.miui.net.ExtendedAuthToken;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSession implements Parcelable {
    public static final Creator<PaymentSession> CREATOR = new PaymentSessionCreator();

    /**
     * Account name of the most recently created session in this process; a session whose userId no
     * longer matches it reports ACCOUNT_CHANGED_ERROR instead of fetching tokens.
     */
    static volatile String currentAccountName;
    private String mDeviceId;

    /**
     * Cleared after the first final result or error, so the caller hears at most one of these.
     */
    ResponseCallback callback;

    String authToken;
    String userId;
    String serviceToken;
    String security;
    String uuid;
    Account mAccount;
    Tracker analytics;

    PaymentSession() {
    }

    /**
     * The uuid is new for each session and is passed to the tracker together with the user id, so
     * analytics events from one session share it.
     */
    private PaymentSession(Context context, Account account) {
        mAccount = account;
        userId = mAccount.name;
        currentAccountName = userId;
        uuid = UUID.randomUUID().toString();
        analytics = Tracker.create(context.getApplicationContext(), userId, uuid);
    }

    public static PaymentSession create(Context context, Account account) {
        if (account == null) {
            throw new IllegalArgumentException();
        }
        return new PaymentSession(context, account);
    }

    public static PaymentSession createWithCallback(Context context, Account account, ResponseCallback callback) {
        PaymentSession session = create(context, account);
        if(session!=null) {
            session.callback = callback;
        }
        return session;
    }


    /**
     *
     * @param context caller's Context
     * @return OK if the session holds complete credentials, otherwise the error that occurred
     */
    public Connection.NetworkError ensureValidSession(Context context) {
        // This check comes first, so a stale session returns before it requests tokens for an
        // account that is no longer current.
        if (!TextUtils.equals(PaymentSession.currentAccountName, this.userId)) {
            return Connection.NetworkError.ACCOUNT_CHANGED_ERROR;
        }

        if (hasCompleteCredentials()) {  // Short circuit
            return Connection.NetworkError.OK;
        }

        return fetchAuthToken(context);
    }

    /**
     * Unlike ensureValidSession, this ignores any cached credentials: the old token is first
     * invalidated in AccountManager's cache so that fetchAuthToken does not get the same token
     * back.
     */
    public Connection.NetworkError refreshAuthToken(Context context) {
        final Connection.NetworkError status;
        if (!TextUtils.equals(PaymentSession.currentAccountName, this.userId)) {
            status = Connection.NetworkError.ACCOUNT_CHANGED_ERROR;
        } else {
            if (!TextUtils.isEmpty(authToken)){
                AccountManager am = AccountManager.get(context);
                am.invalidateAuthToken("com.xiaomi", authToken);
            }
            status = fetchAuthToken(context);
        }
        return status;
    }

    /**
     * A session counts as usable only when all four values are non-empty; a parsed token that
     * lacks either part fails here.
     */
    private boolean hasCompleteCredentials() {
        return !TextUtils.isEmpty(userId) &&
                !TextUtils.isEmpty(authToken) &&
                !TextUtils.isEmpty(serviceToken) &&
                !TextUtils.isEmpty(security);
    }

    private Connection.NetworkError fetchAuthToken(Context context) {
        // Cleared up front so that, whichever step below fails, serviceToken or security stays
        // empty and the next ensureValidSession fetches again.
        authToken = "";
        serviceToken = "";
        security = "";

        AccountManager am = AccountManager.get(context);

        // Asks for a token for the billing service id; no Activity is passed, so the true flag
        // lets the authenticator post a notification when it needs user input.
        AccountManagerFuture<Bundle> future = am.getAuthToken(mAccount,
                PaymentUtils.SERVICE_ID,
                null,
                true,
                null,
                null);

        try {
            // getResult blocks until the authenticator answers, so this must run off the main
            // thread.
            Bundle bundle = future.getResult();
            if(future.isDone() && bundle!=null) {
                String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);

                // A token issued for a different account name means the account switched during
                // the request.
                if (!TextUtils.equals(accountName, mAccount.name))
                    return Connection.NetworkError.ACCOUNT_CHANGED_ERROR;

                authToken = token;
                if (!TextUtils.isEmpty(token)){
                    // The token string carries both the service token and the security value; a
                    // token that cannot be split is treated as an auth failure.
                    ExtendedAuthToken extAuthToken = ExtendedAuthToken.parse(token);
                    if (extAuthToken == null) {
                        Log.w("Session", "Cannot parse ext token.");
                        return Connection.NetworkError.AUTH_ERROR;
                    }
                    serviceToken = extAuthToken.authToken;
                    security = extAuthToken.security;
                    if (hasCompleteCredentials()) {
                        return Connection.NetworkError.OK;
                    }
                }
            }
        } catch (OperationCanceledException e) {
            return Connection.NetworkError.CLIENT_ERROR;
        } catch (AuthenticatorException e) {
            return Connection.NetworkError.AUTH_ERROR;
        } catch (IOException e) {
            return Connection.NetworkError.NETWORK_ERROR;
        }
        // Reached when the bundle is missing, the token is empty or the split token lacks a part.
        return Connection.NetworkError.AUTH_ERROR;
    }

    /**
     * Synchronized and cached so that concurrent callers register the device at most once; a
     * failed attempt leaves the id empty, and the next call retries.
     */
    public synchronized
    Connection.NetworkError ensureDeviceId() {
        if (!TextUtils.isEmpty(mDeviceId)) {
            return Connection.NetworkError.OK;
        }

        Connection session1 = new PaymentConnection(this, PaymentUtils.URL_DEVICE);

        RequestParams params = new RequestParams(session1);

        params.addParam("la",  DeviceInfo.getLanguage());
        params.addParam("co",  DeviceInfo.getCountry());
        params.addParam("carrier", DeviceInfo.simOperator);
        params.addParam("iccid",  DeviceInfo.simSerial);
        params.addParam("uuid", DeviceInfo.imeiMd5);
        params.addParam("capability", String.valueOf(5));
        params.addParam("model", DeviceInfo.MODEL);
        params.addParam("device", DeviceInfo.DEVICE);
        params.addParam("product", DeviceInfo.PRODUCT);
        params.addParam("manufacturer", DeviceInfo.MANUFACTURER);
        params.addParam("brand", DeviceInfo.BRAND);
        params.addParam("buildType", DeviceInfo.buildType);
        params.addParam("sdk", String.valueOf(DeviceInfo.sdkInt));
        params.addParam("systemVersion", DeviceInfo.buildIncremental);
        params.addParam("systemRelease", DeviceInfo.release);
        params.addParam("os", DeviceInfo.platformName);
        params.addParam("miuiVersion", DeviceInfo.miuiVersion);
        params.addParam("platform", DeviceInfo.PLATFORM);
        params.addParam("displayResolution", DeviceInfo.resolution);
        params.addParam("displayDensity", String.valueOf(DeviceInfo.densityDpi));
        params.addParam("screenSize", String.valueOf(DeviceInfo.screenLayout));
        params.addParam("package", DeviceInfo.PACKAGE);
        params.addParam("apkChannel", DeviceInfo.apkChannel);
        params.addParam("romChannel", DeviceInfo.romChannel);
        params.addParam("imei", DeviceInfo.IMEI);
        params.addParam("imsi", DeviceInfo.IMSI);
        params.addParam("mac", DeviceInfo.macAddress);
        params.addParam("androidId", DeviceInfo.ANDROID_ID);


        Connection.NetworkError error = session1.requestJson();
        // Any transport or server error is passed straight back, and nothing is cached.
        if (error != Connection.NetworkError.OK) {
            return error;
        }

        JSONObject result = session1.getJson();

        String pDeviceId;
        try {
            // A response without a deviceId key throws here and is reported as RESULT_ERROR.
            pDeviceId = result.getString("deviceId");
        } catch (JSONException e) {
            return Connection.NetworkError.RESULT_ERROR;
        }

        if (TextUtils.isEmpty(pDeviceId)) {
            return Connection.NetworkError.RESULT_ERROR;
        } else {
            mDeviceId = pDeviceId;
            return Connection.NetworkError.OK;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getSecurity() {
        return security;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Unlike the other deliver methods, this keeps the callback, so an intent can be handed to the
     * caller before the final result.
     */
    public void deliverIntentResult(Intent intent) {
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent", intent);
            callback.onResult(bundle);
        }
    }

    /**
     * Only the first of deliverResult, deliverError and deliverErrorWithExtras reaches the caller;
     * later calls find the callback null and do nothing.
     */
    public void deliverResult(Bundle data) {
        if (callback != null) {
            callback.onResult(data);
            callback = null;
        }
    }

    public void deliverError(int type, String message) {
        if (callback != null) {
            callback.onError(type, message);
            callback = null;
        }
    }

    public void deliverErrorWithExtras(int type, String message, Bundle extras) {
        if (callback != null) {
            callback.onError(type, message, extras);
            callback = null;
        }
    }

    /** Writes a line about the session's payment to the log, at the given priority. */
    public void log(int priority, String message) {
        Log.println(priority, "PaymentSession", message);
    }

    public void trackEvent(Map<String, String> params) {
        analytics.logEvent(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order must match PaymentSessionCreator.createFromParcel. mDeviceId is not
        // written, so a rebuilt session registers the device again on its first ensureDeviceId.
        out.writeParcelable(callback, flags);
        out.writeParcelable(mAccount, flags);
        out.writeString(userId);
        out.writeString(authToken);
        out.writeString(serviceToken);
        out.writeString(security);
        out.writeParcelable(analytics, flags);
        out.writeString(uuid);
    }
}
