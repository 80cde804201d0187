/*
 * Sends one authenticated, encrypted POST of find-device parameters for the first account of the
 * queried type. doInBackground fills the account name and device id into the URL pattern and gets
 * a micloud auth token, which it parses into an ExtendedAuthToken. It then fetches the find-device
 * token through CloudManager. Each parameter value is encrypted with the credential's security key
 * and also joined into a digest string, and the digest and a request signature are added before
 * NetworkUtils.securePost sends the form. A reply whose result is not ok is only logged, and any
 * failure along the way is printed and dropped, so callers get no outcome.
 */
package com.miui.cloudservice.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miui.cloudservice.util.NetworkUtils;
import com.miui.cloudservice.util.NetworkUtils.HttpMethod;

import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;


import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.MiCloudServerException;
import normerio.miui.net.exception.NoActivateAccountException;
import normerio.miui.net.exception.OperationCancelledException;
import normerio.miui.net.CloudManager;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class FindDeviceNetworkTask extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    /**
     * A format pattern until doInBackground replaces it with the filled URL. An AsyncTask instance
     * runs only once, so this replacement happens once.
     */
    private String mUrl;
    /**
     * Order matters here: values enter the digest in list order, so the receiver must join them in
     * the same order.
     */
    private ArrayList<NameValuePair> requestParams;

    public FindDeviceNetworkTask(Context context, String url, ArrayList<NameValuePair> params) {
        this.mContext = context;
        this.mUrl = url;
        this.requestParams = params;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Account[] account = AccountManager.get(this.mContext).getAccountsByType("com.xiaomi");
        // With no account, nothing is sent and the task ends silently.
        if (account.length > 0) {
            Account mAccount = account[0];
            // CloudManager.getDeviceId falls back to the Android id, so it always gives an id.
            String deviceId = CloudManager.getDeviceId(this.mContext);
            if (!TextUtils.isEmpty(deviceId)) {
                // The pattern receives the account name first and the device id second.
                this.mUrl = String.format(this.mUrl, new Object[]{mAccount.name, deviceId});
                // notifyAuthFailure is false, so when the user must sign in again no notification
                // is posted. The result then holds no authtoken, and the request is skipped.
                AccountManagerFuture<Bundle> future = AccountManager.get(this.mContext).getAuthToken(mAccount, "micloud", null, false, null, null);
                if (future != null) {
                    try {
                        Bundle result = future.getResult();
                        if (result != null) {
                            String authTokenString = result.getString("authtoken");
                            if (!TextUtils.isEmpty(authTokenString)) {
                                ExtendedAuthToken credential = ExtendedAuthToken.parse(authTokenString);
                                if (credential != null) {
                                    CloudManager.CloudManagerFuture<Bundle> response = CloudManager.get(this.mContext).getFindDeviceToken(0);
                                    if (response != null) {
                                        result = response.getResult();
                                        if (result != null) {
                                            String token = result.getString("find_device_token");
                                            if (!TextUtils.isEmpty(token)) {
                                                Header header = NetworkUtils.getAuthHeader(mAccount, credential);
                                                ArrayList<NameValuePair> postParams = new ArrayList<>();
                                                StringBuilder query = new StringBuilder();
                                                query.append(mAccount.name + ",");
                                                query.append(deviceId + ",");
                                                for (NameValuePair pair : this.requestParams) {
                                                    String value = pair.getValue();
                                                    // A null value becomes empty in both the digest and
                                                    // the posted field, which keeps the two consistent.
                                                    if (value == null) {
                                                        value = "";
                                                    }
                                                    query.append(value + ",");
                                                    postParams.add(new BasicNameValuePair(pair.getName(), NetworkUtils.encryptValue(credential.security, value)));
                                                }
                                                // For account "u1", device "d1", values "x" and
                                                // null, and token "t", the string hashed is
                                                // "u1,d1,x,,t". The last six hex digits of its MD5
                                                // become the digest.
                                                String digest = Md5Utils.md5Suffix(query.append(token).toString(), 6);
                                                postParams.add(new BasicNameValuePair("digest", NetworkUtils.encryptValue(credential.security, digest)));
                                                // The signature is computed after the digest is
                                                // added, so it covers every encrypted field. It is
                                                // appended last, so it does not cover itself.
                                                postParams.add(new BasicNameValuePair("signature", NetworkUtils.generateSignature(HttpMethod.POST, this.mUrl, postParams, credential.security)));
                                                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams, "UTF-8");
                                                String body = NetworkUtils.securePost(this.mUrl, entity, header, credential.security);
                                                if (!TextUtils.isEmpty(body)) {
                                                    JSONObject result2 = new JSONObject(body);
                                                    // getString throws JSONException when result or
                                                    // description is missing, and that exception is
                                                    // caught below like any other failure.
                                                    if (!"ok".equals(result2.getString("result"))) {
                                                        Log.d("FindDeviceNetworkHelper", "fail decription " + result2.getString("description"));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (AuthenticatorException e) {
                        // Each failure is printed and swallowed. Nothing is retried, and the task
                        // still returns null.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (MiCloudServerException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (CloudServiceFailureException e) {
                        e.printStackTrace();
                    } catch (NoActivateAccountException e) {
                        e.printStackTrace();
                    } catch (OperationCancelledException e) {
                        e.printStackTrace();
                    } catch (OperationCanceledException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
