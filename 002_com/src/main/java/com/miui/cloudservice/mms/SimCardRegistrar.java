/*
 * Ties this phone's number to a server-side bind id for the cloud account and keeps a local
 * sim-cards row for that id. registerSimCard reuses the bind id cached in default shared
 * preferences while account and ticket are unchanged; otherwise it posts the encrypted ticket to
 * the bind endpoint and caches the answer. fetchBoundPhones lists every number bound to the
 * account, and checkWildPhones uses it to record numbers bound under other ids, stepping a state
 * value kept in system settings. Failures are counted in the shared SyncResult and reported as -1,
 * null or false.
 */
package com.miui.cloudservice.mms;

import normerio.miui.net.exception.MiCloudServerException;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.miui.cloudservice.util.NetworkUtils;
import com.miui.cloudservice.util.NetworkUtils.HttpMethod;

import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.ExtendedAuthToken;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimCardRegistrar {
    private final ExtendedAuthToken passport;
    private final Account mAccount;
    private final ContentResolver mResolver;
    private final Context mContext;

    /**
     * Phone ticket compared with the cached one and sent, encrypted, when a new bind id is needed.
     */
    private final String ticket;
    private final SyncResult syncResult;
    
    public SimCardRegistrar(Context context, 
            ContentResolver resolver, String ticket, Account account, ExtendedAuthToken credential, SyncResult syncResult) {
        mContext=context;
        mResolver = resolver;
        this.ticket = ticket;
        mAccount = account;
        passport = credential;
        this.syncResult = syncResult;
    }

    /**
     * 取得当前sim卡的绑定id，必要时向服务器重新获取，并在本地保存sim卡信息
     */
    public long registerSimCard(String myNumber) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String lastSynced = prefs.getString("account", null);
        String lastTicket = prefs.getString("ticket", null);
        // -1 marks that no bind id is cached.
        long lastBindId = prefs.getLong("bindId", -1);
        MmsLog.logVerbose("savedBindId=" + lastBindId);

        long bindId = lastBindId; // unique id for each sim card

        // 判断是否需要重新获取绑定id
        if (!mAccount.name.equals(lastSynced) || !ticket.equals(lastTicket) || lastBindId == -1) {
            MmsLog.logDebug("Current ticket doesn't match saved ticket, or saved bind id is invalid.");
            // 请求服务器该号码对应的bindid
            String url = MmsSyncUris.MMS_BASE_URL
                        + String.format("/mic/sms/v2/user/%s/setting/bind",
                            mAccount.name);
            MmsLog.logVerbose("requesting server by " + url);

            try {

                /* (1) 对手机认证信息加密 */
                String encryptedT = NetworkUtils.encrypt(passport.security, ticket);

                /* (2) 添加参数 */
                ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
                parameters.add(new BasicNameValuePair("phoneTicket", encryptedT));

                /* (3) 生成签名 */
                String sign = NetworkUtils.generateSignature(HttpMethod.POST, url, parameters,
                        passport.security);
                parameters.add(new BasicNameValuePair("signature", sign));

                /* (4) 发送请求 */
                String json = NetworkUtils.securePost(url,
                        new UrlEncodedFormEntity(parameters, "UTF-8"),
                        NetworkUtils.buildAuthCookies(mAccount, passport),
                        passport.security);

                JSONObject repJo = new JSONObject(json);
                String status = repJo.optString("result");
                int statusCode = repJo.optInt("code");
                MmsLog.logVerbose("result=" + status + " code=" + statusCode + " description="
                        + repJo.optString("description"));
                // The cache is updated only on ok; a result that is neither ok nor error keeps the
                // previous bindId, which may be -1, and goes on to the sim-card step.
                if (status.equals("ok")) {
                    JSONObject data = repJo.getJSONObject("data");
                    bindId = data.getLong("bindId");

                    // 更新本地保存的信息
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("account", mAccount.name);
                    editor.putString("ticket", ticket);
                    editor.putLong("bindId", bindId);
                    // commit writes synchronously, so the cache is stored before the sim-card row
                    // is checked.
                    editor.commit();
                } else if (status.equals("error")) {
                    MmsLog.logWarning(repJo.optString("reason"));
                    return -1;
                }
            } catch (IllegalBlockSizeException e) {
                MmsLog.logException(e);
                syncResult.stats.numParseExceptions++;
                return -1;
            } catch (BadPaddingException e) {
                MmsLog.logException(e);
                syncResult.stats.numParseExceptions++;
                return -1;
            } catch (IOException | MiCloudServerException e) {
                MmsLog.logException(e);
                syncResult.stats.numIoExceptions++;
                return -1;
            } catch (JSONException e) {
                MmsLog.logException(e);
                syncResult.stats.numParseExceptions++;
                return -1;
            }
        }
        // 保存sim信息
        Cursor c = mResolver.query(MmsSyncUris.SIM_CARDS_URI,
                new String[] {
                    "_id"
                },
                "bind_id=" + bindId, null, null);

        // A failed query turns the result into -1 even when a valid bind id was obtained.
        if (c == null) {
            MmsLog.logError("Failed to access sim-card info in database");
            syncResult.stats.numIoExceptions++;
            bindId = -1;
        } else {
            try
            {
                // A row is inserted only when none has this bind id, so repeated calls add no
                // duplicate; an existing row keeps the number it already stores.
                if (!c.moveToFirst()) {
                    MmsLog.logVerbose("Activate card "
                            + miui.telephony.PhoneNumberUtils2.toLogString(myNumber,
                                    1)
                            + " with bind-id " + bindId);
                    ContentValues value = new ContentValues(2);
                    value.put("number", myNumber);
                    value.put("bind_id", bindId);
                    mResolver.insert(MmsSyncUris.SIM_CARDS_URI, value);
                }
            } finally {
                c.close();
            }
        }

        return bindId;
    }

    // fetch all numbers already bound onto cloud account
    public JSONArray fetchBoundPhones() {

        String url;
        try {
            url = MmsSyncUris.MMS_BASE_URL
                    + String.format("/mic/sms/v2/user/%s/setting/bind", mAccount.name);
            MmsLog.logVerbose("by " + url);

            // The GET carries no parameters besides the signature, which is computed over the
            // empty list and then added for buildUrl.
            ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
            String sign = NetworkUtils.generateSignature(HttpMethod.GET, url, parameters, passport.security);
            parameters.add(new BasicNameValuePair("signature", sign));

            String cipherUrl = NetworkUtils.buildUrl(url, parameters);
            String json = NetworkUtils.secureGet(cipherUrl, NetworkUtils.buildAuthCookies(mAccount, passport), passport.security);

            JSONObject repJo = new JSONObject(json);
            String status = repJo.optString("result");
            int statusCode = repJo.optInt("code");
            MmsLog.logVerbose("result=" + status + " code=" + statusCode + " description="
                    + repJo.optString("description"));
            // Returns data.entries on ok; checkWildPhones reads bindId and address from each
            // entry. Any other result falls through to null.
            if (status.equals("ok")) {
                JSONObject data = repJo.getJSONObject("data");
                JSONArray jsobjs = data.getJSONArray("entries");

                MmsLog.logVerbose("Got " + jsobjs.length() + " phones.");
                return jsobjs;
            } else if (status.equals("error")) {
                MmsLog.logWarning(repJo.optString("reason"));
                return null;
            }
        } catch (IllegalBlockSizeException e) {
            MmsLog.logException(e);
            syncResult.stats.numParseExceptions++;
            return null;
        } catch (BadPaddingException e) {
            MmsLog.logException(e);
            syncResult.stats.numParseExceptions++;
            return null;
        } catch (IOException | MiCloudServerException e) {
            MmsLog.logException(e);
            syncResult.stats.numIoExceptions++;
            return null;
        } catch (JSONException e) {
            MmsLog.logException(e);
            syncResult.stats.numParseExceptions++;
            return null;
        }

        return null;
    }

    /**
     * Acts on the wild-number state in system settings: state 0 fetches bound phones and moves to
     * 1 with the numbers stored, or to 3; state 3 prunes sim-card rows; any other state does
     * nothing. bindId is the id treated as this phone's own.
     */
    public boolean checkWildPhones(long bindId) {
        // delete all obsoleted sim-card entries
        boolean success = true;
        int state = Settings.System.getInt(mContext.getContentResolver(), "mms_sync_wild_msg_state", 0);
        if (state == 3) {
            // Deletes sim-card rows for other bind ids that no sms or pdu row still references;
            // the row for the current bindId is always kept.
            String where = "bind_id!=" + bindId + " AND bind_id NOT IN "
                    + "(SELECT DISTINCT bind_id FROM sms UNION SELECT DISTINCT bind_id FROM pdu)";

            int deleted = mResolver.delete(MmsSyncUris.SIM_CARDS_URI, where, null);
            if (deleted > 0) {
                MmsLog.logDebug("registerSimCard: removed " + deleted
                        + " obsoleted sim-card entries");
            }
        }

        // 第一次需要提示获取以前的信息
        if (state == 0) {

            JSONArray allbndNumbers = fetchBoundPhones();
            // A failed fetch leaves the state at 0, so the whole check repeats on the next call.
            if (allbndNumbers == null)
                return false;

            try {
                StringBuilder wildNumbers = new StringBuilder();

                for (int i = 0; i < allbndNumbers.length(); ++i) {
                    JSONObject num = allbndNumbers.getJSONObject(i);
                    long bndId = num.getLong("bindId");
                    String address = num.getString("address");

                    // Numbers bound under this phone's id are skipped; e.g. entries with bindId 7
                    // and 9 and a current bindId of 7 store only the second address.
                    if (bndId != bindId) {
                        MmsLog.logVerbose("Found a wild phone "
                                + miui.telephony.PhoneNumberUtils2.toLogString(address, 1)
                                + ". Would prompt for download later.");
                        // Each address is followed by a newline, so the stored string ends with
                        // one.
                        wildNumbers.append(address);
                        wildNumbers.append('\n');
                    }
                }
                if (wildNumbers.length() > 0) {
                    Settings.System.putInt(mContext.getContentResolver(), "mms_sync_wild_msg_state",
                            1);
                    Settings.System.putString(mContext.getContentResolver(), "mms_sync_wild_numbers",
                            wildNumbers.toString());
                } else {
                    // With no foreign numbers the state goes straight to 3, so the next call
                    // prunes obsolete sim-card rows.
                    Settings.System.putInt(mContext.getContentResolver(), "mms_sync_wild_msg_state",
                            3); // finished
                }
            } catch (JSONException e) {
                MmsLog.logException(e);
                syncResult.stats.numParseExceptions++;
                return false;
            }
        }

        return success;
    }
}
