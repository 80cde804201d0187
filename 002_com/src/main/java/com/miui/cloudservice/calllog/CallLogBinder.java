/*
 * Gets and caches the server-side bind id for a SIM slot's call-log sync, and clears it.
 * fetchBindId first checks values saved in the app's shared preferences. It posts the encrypted
 * device ticket to the server only when the saved account, the ticket or the id does not match.
 * clearBindId resets only the per-SIM id to -1. That forces the next fetchBindId call to go back
 * to the server, while the saved account and ticket keys are left in place.
 */
package com.miui.cloudservice.calllog;

import normerio.miui.net.exception.MiCloudServerException;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.text.TextUtils;
import android.util.Log;

import com.miui.cloudservice.mms.MmsSyncUris;
import com.miui.cloudservice.util.NetworkUtils;
import com.miui.cloudservice.util.CloudServicePreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.msim.telephony.MiuiSimManager;
import normerio.miui.net.ExtendedAuthToken;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogBinder {
    private static final String S_TAG = "CallLogBinder";

    /**
     * Returns the bind id for the given SIM slot, or -1 when the ticket is empty or the server
     * round trip fails. Crypto, IO and JSON failures are counted into syncResult.stats instead of
     * being thrown. MiCloudServerException is not caught here and reaches the caller.
     */
    public static long fetchBindId(Context context, String deviceTicket, Account account, ExtendedAuthToken authToken, SyncResult syncResult, int simSlot)
            throws MiCloudServerException {
        long savedBindId = -1;

        if (TextUtils.isEmpty(deviceTicket)) {
            Log.w(S_TAG, "Ticket is empty!");
            return -1;
        }

        //  读取本地的值
        SharedPreferences sp = CloudServicePreferences.getPreferences(context);
        // The ticket and bind id keys carry the SIM id for the slot, so each SIM keeps its own
        // cached pair.
        String key_ticket = "call_log_ticket" + MiuiSimManager.getInstance(context).getSimIdBySlotId(simSlot);
        String key_bindId = "call_log_bindId" + MiuiSimManager.getInstance(context).getSimIdBySlotId(simSlot);
        // The account key has no SIM suffix, so one saved account name is shared by all slots.
        String savedAccount = sp.getString("call_log_account", null);
        String savedTicket = sp.getString(key_ticket, null);

        savedBindId = sp.getLong(key_bindId, -1);
        Log.v(S_TAG, "savedAccount=" + savedAccount + ", ticketMatches=" + deviceTicket.equals(savedTicket) + ", savedBindId=" + savedBindId);

        // The cache is used only when all three match. A ticket that was never saved reads back as
        // null, deviceTicket.equals(null) is false, and so a fresh install always goes to the
        // server.
        if (account.name.equals(savedAccount) && deviceTicket.equals(savedTicket)
                && savedBindId != -1) {
            if (CallLogUrls.DEBUG) Log.d(S_TAG, "Get bind id saved: " + savedBindId + " simSlot=" + simSlot);
            return savedBindId;
        }

        if (CallLogUrls.DEBUG) Log.d(S_TAG, "Current ticket doesn't match saved ticket, or saved bind id is invalid.");

        //  URL
        String url = MmsSyncUris.MMS_BASE_URL + String.format("/mic/sms/v2/user/%s/setting/bind", account.name);
        Log.v(S_TAG, "Requesting server url: " + url);

        // Declared outside the try so the form list exists before any step that can throw.
        List<BasicNameValuePair> postParams = null;
        try {
            //  加密
            String ticket = NetworkUtils.encrypt(authToken.security, deviceTicket);

            //  http form中的参数, phoneTicket, signature
            postParams = new ArrayList();
            // The ticket is encrypted with the token's security value before it goes into the
            // form.
            postParams.add(new BasicNameValuePair("phoneTicket", ticket));

            //  计算signature
            String signature = NetworkUtils.generateSignature(NetworkUtils.HttpMethod.POST, url, postParams, authToken.security);
            // The signature is computed over a list that holds only phoneTicket, so it must be
            // appended after signing; adding it earlier would sign itself.
            postParams.add(new BasicNameValuePair("signature", signature));
            UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(postParams, "UTF-8");

            //  准备头部HEADER
            Map<String, String> headers = NetworkUtils.buildAuthHeaders(account, authToken);

            //  发送HTTP POST请求
            String response = NetworkUtils.securePost(url, postEntity, headers, authToken.security);
            Log.v(S_TAG, "Sent ticket");
            Log.v(S_TAG, "Get response: " + response);

            //  解析返回的绑定ID
            JSONObject object = new JSONObject(response);
            String result = object.optString("result");
            Log.v(S_TAG, "result=" + result + " code=" + object.optInt("code") + " description=" + object.optString("description"));
            // Only result "ok" yields an id. An "error" result logs its reason and, like any other
            // value, falls through to the -1 return.
            if (result.equals("ok")) {
                savedBindId = object.getJSONObject("data").getLong("bindId");

                //  保存bindID
                SharedPreferences.Editor editor = sp.edit();
                // The account, ticket and id are written together so that the match check above
                // sees a consistent triple. commit writes synchronously before the id is returned.
                editor.putString("call_log_account", account.name);
                editor.putString(key_ticket, deviceTicket);
                editor.putLong(key_bindId, savedBindId);
                editor.commit();

                if (CallLogUrls.DEBUG) Log.d(S_TAG, "Get bind id success: " + savedBindId + " simSlot=" + simSlot);

                //  绑定ID绑定成功
                return savedBindId;
            } else if (result.equals("error")) {
                Log.w(S_TAG, object.optString("reason"));
            }
        } catch (IllegalBlockSizeException e) {
            // Encryption failures are counted as parse exceptions. Only IOException increments
            // numIoExceptions.
            Log.e(S_TAG, "IllegalBlockSizeException: ", e);
            syncResult.stats.numParseExceptions++;
        } catch (BadPaddingException e) {
            Log.e(S_TAG, "BadPaddingException: ", e);
            syncResult.stats.numParseExceptions++;
        } catch (IOException e) {
            Log.e(S_TAG, "IOException: ", e);
            syncResult.stats.numIoExceptions++;
        } catch (JSONException e) {
            Log.e(S_TAG, "JSONException: ", e);
            syncResult.stats.numParseExceptions++;
        }
        if (CallLogUrls.DEBUG) Log.w(S_TAG, "Get bind id failed! simSlot=" + simSlot);
        return -1;
    }

    /**
     * Writes -1 instead of removing the key. The sentinel is what fails the savedBindId != -1
     * check in fetchBindId.
     */
    public static void clearBindId(Context context, int simSlot) {
        SharedPreferences sp = CloudServicePreferences.getPreferences(context);
        String key_bindId = "call_log_bindId" + MiuiSimManager.getInstance(context).getSimIdBySlotId(simSlot);

        //  清除bindID
        sp.edit().putLong(key_bindId, -1).commit();
    }
}
