/*
 * Holds one payment session for an Android account: the account, its auth token split into a
 * service token and a security value, a random uuid, an analytics tracker and an optional callback
 * to the caller. Sessions come from create or createWithCallback, which record the account name in
 * the static lastAccountName that AccountChangedReceiver also rewrites. checkSession and
 * refreshSession compare against that name first and report ACCOUNT_CHANGED_ERROR once it differs.
 * Credentials are fetched from AccountManager and cached, and refreshSession invalidates the
 * cached token before fetching again. Results go back through the deliver methods, and the session
 * can travel in a Parcel that SessionCreator rebuilds.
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

import com.xiaomi.xmsf.payment.analytics.Tracker;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import miui.net.CredentialPair;

public class AccountSession implements Parcelable {
    /**
     * May be null, in which case every deliver method does nothing.
     */
    ResultCallback callback;
    Account mAccount;
    String userId;
    String authToken;
    String serviceToken;
    String security;
    String uuid;
    Tracker analytics;

    /**
     * Name of the newest session's account, shared by all sessions and set from any thread, hence
     * volatile; also rewritten by AccountChangedReceiver.
     */
    static volatile String lastAccountName;

    /**
     * Creating a session makes its account the reference name, so sessions created earlier for
     * another account fail their next check.
     */
    private AccountSession(Context context, Account account) {
        mAccount = account;
        userId = account.name;
        lastAccountName = userId;
        uuid = UUID.randomUUID().toString();
        analytics = Tracker.create(context.getApplicationContext(), userId, uuid);
    }
    
    /**
     * Leaves every field null; SessionCreator fills them from the parcel.
     */
    AccountSession() {}

    public static AccountSession create(Context context, Account account) {
        if (account == null) {
            throw new IllegalArgumentException();
        }
        return new AccountSession(context, account);
    }

    public static AccountSession createWithCallback(Context context, Account account,
            ResultCallback callback) {
        final AccountSession session = create(context, account);
        if (session != null) {
            session.callback = callback;
        }
        return session;
    }

    /**
     * Returns OK without contacting AccountManager when all four credential strings are already
     * set; otherwise fetches them.
     */
    public NetworkError checkSession(Context context) {
        if (!TextUtils.equals(lastAccountName, userId)) {
            return NetworkError.ACCOUNT_CHANGED_ERROR;
        }
        if (hasCredentials()) {
            return NetworkError.OK;
        }
        return fetchAuthToken(context);
    }

    /**
     * Invalidates the cached token first so AccountManager does not hand the same token back.
     */
    public NetworkError refreshSession(Context context) {
        if (!TextUtils.equals(lastAccountName, userId)) {
            return NetworkError.ACCOUNT_CHANGED_ERROR;
        }
        if (!TextUtils.isEmpty(authToken)) {
            AccountManager.get(context).invalidateAuthToken("com.xiaomi", authToken);
        }
        return fetchAuthToken(context);
    }

    private boolean hasCredentials() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(authToken)
                && !TextUtils.isEmpty(serviceToken) && !TextUtils.isEmpty(security);
    }

    /**
     * Clearing the tokens first means any failure below leaves hasCredentials false, so the next
     * checkSession fetches again.
     */
    private NetworkError fetchAuthToken(Context context) {
        authToken = "";
        serviceToken = "";
        security = "";
        final AccountManagerFuture<Bundle> future = AccountManager.get(context).getAuthToken(
                mAccount, PaymentUtils.SERVICE_ID, null, true, null, null);
        try {
            // getResult blocks the calling thread until the authenticator answers or throws.
            final Bundle result = future.getResult();
            if (!future.isDone() || result == null) {
                return NetworkError.AUTH_ERROR;
            }
            final String authAccount = result.getString("authAccount");
            final String authToken = result.getString("authtoken");
            // A reply for a different account than the one this session was built for is treated
            // as an account change, and the tokens stay empty.
            if (!TextUtils.equals(authAccount, mAccount.name)) {
                return NetworkError.ACCOUNT_CHANGED_ERROR;
            }
            this.authToken = authToken;
            if (!TextUtils.isEmpty(authToken)) {
                // The auth token is split into channel and security; the session is only usable
                // when both come out non-empty.
                final CredentialPair pair = CredentialPair.parse(authToken);
                if (pair == null) {
                    Log.w("Session", "Cannot parse ext token.");
                    return NetworkError.AUTH_ERROR;
                }
                serviceToken = pair.channel;
                security = pair.security;
                if (hasCredentials()) {
                    return NetworkError.OK;
                }
            }
            return NetworkError.AUTH_ERROR;
        } catch (OperationCanceledException e) {
            return NetworkError.CLIENT_ERROR;
        } catch (AuthenticatorException e) {
            return NetworkError.AUTH_ERROR;
        } catch (IOException e) {
            return NetworkError.NETWORK_ERROR;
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

    /**
     * Unlike the other deliver methods this keeps the callback, so a later result or error can
     * still be sent.
     */
    public void deliverIntent(Intent intent) {
        if (callback != null) {
            final Bundle result = new Bundle();
            result.putParcelable("intent", intent);
            callback.onResult(result);
        }
    }

    /**
     * The callback is dropped after use, so a second result or error for the same session is
     * ignored.
     */
    public void deliverResult(Bundle result) {
        if (callback != null) {
            callback.onResult(result);
            callback = null;
        }
    }

    public void deliverError(int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
            callback = null;
        }
    }

    public void deliverErrorWithData(int code, String msg, Bundle result) {
        if (callback != null) {
            callback.notifyError(code, msg, result);
            callback = null;
        }
    }

    public void trackEvent(Map<String, String> trackingData) {
        analytics.logEvent(trackingData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(callback, flags);
        out.writeParcelable(mAccount, flags);
        out.writeString(userId);
        out.writeString(authToken);
        out.writeString(serviceToken);
        out.writeString(security);
        out.writeParcelable(analytics, flags);
        out.writeString(uuid);
    }

    public static final Parcelable.Creator<AccountSession> CREATOR = new SessionCreator();
}
