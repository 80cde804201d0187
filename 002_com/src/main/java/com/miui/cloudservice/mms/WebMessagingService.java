/*
 * Handles requests to send a message written on the web: each SEND_WEB_MESSAGE intent carries a
 * JSON detail whose id names the cloud message, and it is handled on the IntentService worker
 * thread. The service gets a token for the single com.xiaomi account and fetches the full message
 * with a signed, encrypted GET. It stores the message in the local SMS provider at sync_state 4
 * and starts SendWebMessageService to send it. It then posts a receipt with status 0 back to the
 * server. A 401 reply invalidates the token and repeats the whole fetch once.
 */
package com.miui.cloudservice.mms;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.cloudservice.util.NetworkUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.MiCloudServerException;
import miui.telephony.PhoneNumberUtils2;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WebMessagingService extends IntentService {
    public WebMessagingService() {
        super("WebMessagingService");
    }

    @Override // android.app.IntentService
    protected void onHandleIntent(Intent intent) {
        // Null intents and other actions are ignored.
        if (intent != null && "com.miui.cloudservice.mms.SEND_WEB_MESSAGE".equals(intent.getAction())) {
            String detailStr = intent.getStringExtra("detail");
            if (detailStr == null) {
                MmsLog.logError("Null detail. Bail out.");
                return;
            }
            try {
                JSONObject detail = new JSONObject(detailStr);
                String id = detail.getString("id");
                // detail must hold the string fields id and tag; if either is missing,
                // JSONException is caught and handling ends with a logged error.
                String zone = detail.getString("tag");
                fetchWebMessage(id, zone);
            } catch (JSONException e) {
                MmsLog.logError("Invalid detail json string.");
            }
        }
    }

    private void fetchWebMessage(String sourceId, String mixinId) {
        MmsLog.logDebug("Got message " + sourceId);
        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
        // Zero or several accounts of this type end handling before any request.
        if (accounts.length != 1) {
            MmsLog.logError("Invalid count of xiaomi accounts.");
            return;
        }
        Account account = accounts[0];
        // retry counts token refreshes; with the check in the 401 case the fetch runs at most
        // twice.
        int retry = 0;
        boolean needRetry;
        do {
            String encodedAuthToken;
            try {
                MmsLog.logVerbose("Getting auth token for micloud");
                // getResult blocks until the account manager answers, which is acceptable on the
                // worker thread; notifyAuthFailure is true and no activity or callback is given.
                AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, "micloud", null, true, null, null);
                if (future == null) {
                    MmsLog.logError("Null future.");
                    return;
                } else if (future.getResult() == null) {
                    MmsLog.logError("Null future result.");
                    return;
                }
                encodedAuthToken = future.getResult().getString("authtoken");
            } catch (OperationCanceledException e) {
                MmsLog.logException(e);
                return;
            } catch (AuthenticatorException e) {
                MmsLog.logException(e);
                return;
            } catch (IOException e) {
                MmsLog.logException(e);
                return;
            }
            if (encodedAuthToken == null) {
                MmsLog.logWarning("No ext token string.");
                return;
            }
            ExtendedAuthToken cp = ExtendedAuthToken.parse(encodedAuthToken);
            if (cp == null) {
                MmsLog.logWarning("Cannot parse ext token.");
                return;
            }
            try {
                String url = MmsSyncUris.MMS_BASE_URL + String.format("/mic/sms/v2/user/%s/full/%s", account.name, sourceId);
                List<NameValuePair> params = new ArrayList<>();
                // The flag value is encrypted with the token's security key before signing.
                params.add(new BasicNameValuePair("needMixinId", NetworkUtils.encryptParam(cp.security, "true")));
                // The signature covers only the parameters added so far, so it must be computed
                // before it is itself added.
                String signature = NetworkUtils.generateSignature(NetworkUtils.HttpMethod.GET, url, params, cp.security);
                params.add(new BasicNameValuePair("signature", signature));
                String url2 = NetworkUtils.buildUrl(url, params);
                Header extAuthToken = NetworkUtils.getAuthHeader(account, cp);
                MmsLog.logDebug("sendWebMessage: requesting message by " + url2);
                String responseStr = NetworkUtils.secureGet(url2, extAuthToken, cp.security);
                JSONObject responseJson = new JSONObject(responseStr);
                String result = responseJson.optString("result");
                int code = responseJson.optInt("code");
                MmsLog.logVerbose("item id=" + sourceId + " result=" + result + " code=" + code + " description=" + responseJson.optString("description"));
                if (result.equals("ok")) {
                    // Only an ok reply that carries data.entry leads to a send; other ok replies
                    // do nothing.
                    if (responseJson.getJSONObject("data").has("entry")) {
                        JSONObject data = responseJson.getJSONObject("data");
                        JSONObject entry = data.getJSONObject("entry");
                        MmsLog.logDebug("got message entry " + entry);
                        ContentValues cvs = MessageUploader.toContentValues(account, entry);
                        if (cvs != null) {
                            // Row values from MessageUploader are reused without addresses and
                            // marked state 4 for this insert.
                            cvs.remove("addresses");
                            cvs.put("sync_state", Integer.valueOf(4));
                            Uri uri = getContentResolver().insert(MmsSyncUris.SMS_INSERT_URI, cvs);
                            MmsLog.logDebug("Inserted a web-message to " + PhoneNumberUtils2.toLogString(entry.optString("address"), 1) + " as " + uri);
                            Intent sendingIntent = new Intent("com.android.mms.transaction.ACTION_SEND_WEB_MESSAGE");
                            sendingIntent.setClassName("com.miui.selterix", "com.android.mms.transaction.SendWebMessageService");
                            sendingIntent.putExtra("extra_address", entry.optString("address", ""));
                            // receiverMixinId is optional; the extra is added only when it is
                            // non-empty.
                            String mid = data.optString("receiverMixinId");
                            if (!TextUtils.isEmpty(mid)) {
                                MmsLog.logDebug("Got mid for the message from web");
                                sendingIntent.putExtra("extra_mid", mid);
                            }
                            startService(sendingIntent);
                            // The receipt reports status 0 after the send service is started; its
                            // failures land in the catches below.
                            entry.put("status", 0);
                            reportEntry(cp, account, entry);
                        }
                    }
                } else if (result.equals("error")) {
                    MmsLog.logWarning("error code = " + code);
                }
                // Any completed reply, whether ok, error or another result, ends the loop.
                needRetry = false;
            } catch (MiCloudServerException e) {
                MmsLog.logException(e);
                needRetry = false;
                switch (e.statusCode) {
                    case 401:
                        // The token was rejected: drop it and try once more with a fresh one.
                        accountManager.invalidateAuthToken(account.type, encodedAuthToken);
                        if (retry < 1) {
                            retry++;
                            needRetry = true;
                        }
                        break;
                    default:
                        MmsLog.logError("Micluod server error " + e.statusCode);
                        break;
                }
            } catch (UnsupportedEncodingException e2) {
                // These failures, JSON errors in the reply included, end handling with no retry.
                MmsLog.logException(e2);
                return;
            } catch (IllegalBlockSizeException e3) {
                MmsLog.logException(e3);
                return;
            } catch (BadPaddingException e4) {
                MmsLog.logException(e4);
                return;
            } catch (ClientProtocolException e5) {
                MmsLog.logException(e5);
                return;
            } catch (IOException e6) {
                MmsLog.logException(e6);
                return;
            } catch (JSONException e7) {
                MmsLog.logException(e7);
                return;
            }
        } while (needRetry && !Thread.currentThread().isInterrupted());
    }

    /**
     * Posts the entry as an encrypted content field, signed over that field, as a UTF-8 form to
     * the web receipt endpoint. The reply is only logged; network, crypto, JSON and server errors
     * are thrown to fetchWebMessage.
     */
    private void reportEntry(ExtendedAuthToken cp, Account account, JSONObject entry)
            throws IOException, IllegalBlockSizeException, BadPaddingException, JSONException, MiCloudServerException {
        MmsLog.logDebug("report: entry " + entry);
        String url = MmsSyncUris.MMS_BASE_URL + String.format("/mic/sms/v2/user/%s/web/receipt", account.name);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("content", NetworkUtils.encryptParam(cp.security, entry.toString())));
        String signature = NetworkUtils.generateSignature(NetworkUtils.HttpMethod.POST, url, params, cp.security);
        params.add(new BasicNameValuePair("signature", signature));
        UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, "UTF-8");
        Header header = NetworkUtils.getAuthHeader(account, cp);
        MmsLog.logDebug("report: url=" + url + " params=" + params);
        String responseStr = NetworkUtils.securePost(url, formEntity, header, cp.security);
        JSONObject responseJson = new JSONObject(responseStr);
        MmsLog.logVerbose("result=" + responseJson.optString("result") + " code=" + responseJson.optInt("code") + " description=" + responseJson.optString("description"));
    }
}
