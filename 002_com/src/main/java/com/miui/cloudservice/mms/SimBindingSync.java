/*
 * Registers the device's two SIM slots with a server-side binding service and mirrors the results
 * in a local sim-cards table. bindSimCards posts an encrypted ticket for a slot only when the
 * account, ticket or bind id cached in shared preferences no longer match, then inserts or updates
 * the row keyed by that bind id. The returned bind-id pair feeds syncWildNumbers. That method
 * either prunes unreferenced local rows or fetches the server's bound list through
 * fetchBoundPhones and records numbers bound to neither slot in system settings. Failures are
 * logged and counted in the shared SyncResult rather than thrown.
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
import android.provider.Settings;

import com.miui.cloudservice.util.CloudServicePreferences;
import com.miui.cloudservice.util.NetworkUtils;
import com.miui.cloudservice.util.NetworkUtils.HttpMethod;

import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.msim.telephony.IMiuiSimManager;
import normerio.miui.msim.telephony.MiuiSimManager;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.telephony.PhoneNumberUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimBindingSync {
    private final Context mContext;
    private final ContentResolver mResolver;
    /**
     * Indexed by slot 0 and 1, so both arrays must hold at least two entries; a null ticket means
     * that slot is skipped entirely.
     */
    private final String[] mTickets;
    private final String[] mNumbers;
    private final Account mAccount;
    /**
     * Its security value is the key for ticket encryption, request signatures and the secure HTTP
     * calls.
     */
    private final ExtendedAuthToken mExtToken;
    /**
     * Shared error counters: crypto and JSON failures raise numParseExceptions, while network and
     * database access failures raise numIoExceptions.
     */
    private final SyncResult mSyncResult;

    public SimBindingSync(Context context, ContentResolver resolver, String[] tickets, String[] numbers, Account account, ExtendedAuthToken extToken, SyncResult syncResult) {
        this.mContext = context;
        this.mResolver = resolver;
        this.mTickets = tickets;
        this.mNumbers = numbers;
        this.mAccount = account;
        this.mExtToken = extToken;
        this.mSyncResult = syncResult;
    }

    // Binds each SIM slot's ticket on the server (when not already bound) and stores the bind id locally.
    public long[] bindSimCards() {
        SharedPreferences prefs = CloudServicePreferences.getPreferences(this.mContext);
        String savedAccount = prefs.getString("account", null);
        // A slot keeps -1 unless its database row is written, so callers can tell unbound slots
        // apart.
        long[] bindIds = {-1, -1};
        IMiuiSimManager simManager = MiuiSimManager.getInstance(this.mContext);
        for (int i = 0; i <= 1; i++) {
            if (this.mTickets[i] != null) {
                // Preferences cache one account for both slots but a ticket and a bind id per
                // slot, under keys suffixed with the slot index.
                String savedTicket = prefs.getString("ticket" + i, null);
                long bindId = prefs.getLong("bindId" + i, -1);
                MmsLog.logVerbose("savedBindId=" + bindId);
                // The server is contacted only if any of the three cached values is stale;
                // otherwise the saved bind id is reused, so a repeated sync with the same account
                // and ticket sends no request.
                if (!this.mAccount.name.equals(savedAccount) || !this.mTickets[i].equals(savedTicket) || bindId == -1) {
                    MmsLog.logDebug("Current ticket doesn't match saved ticket, or saved bind id is invalid.");
                    String url = MmsSyncUris.MMS_BASE_URL + String.format("/mic/sms/v2/user/%s/setting/bind", new Object[]{this.mAccount.name});
                    MmsLog.logVerbose("requesting server by " + url);
                    try {
                        String encodedTicket = NetworkUtils.encrypt(this.mExtToken.security, this.mTickets[i]);
                        ArrayList<NameValuePair> nameValuePairs = new ArrayList();
                        nameValuePairs.add(new BasicNameValuePair("phoneTicket", encodedTicket));
                        // The signature is computed over the list already holding phoneTicket and
                        // is then appended, so it must stay after that entry.
                        nameValuePairs.add(new BasicNameValuePair("signature", NetworkUtils.generateSignature(HttpMethod.POST, url, nameValuePairs, this.mExtToken.security)));
                        JSONObject response = new JSONObject(NetworkUtils.securePost(url, new UrlEncodedFormEntity(nameValuePairs, "UTF-8"), NetworkUtils.getCookies(this.mAccount, this.mExtToken), this.mExtToken.security));
                        String result = response.optString("result");
                        MmsLog.logVerbose("result=" + result + " code=" + response.optInt("code") + " description=" + response.optString("description"));
                        // The cache is written only on "ok"; a result that is neither "ok" nor
                        // "error" keeps the saved bind id and still goes on to the database step.
                        if (result.equals("ok")) {
                            bindId = response.getJSONObject("data").getLong("bindId");
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putString("account", this.mAccount.name);
                            edit.putString("ticket" + i, this.mTickets[i]);
                            edit.putLong("bindId" + i, bindId);
                            // commit writes synchronously, so the cached values are in place
                            // before the next slot is handled.
                            edit.commit();
                        } else if (result.equals("error")) {
                            MmsLog.logWarning(response.optString("reason"));
                            continue;
                        }
                    } catch (IllegalBlockSizeException e) {
                        MmsLog.logException(e);
                        this.mSyncResult.stats.numParseExceptions++;
                        continue;
                    } catch (BadPaddingException e2) {
                        MmsLog.logException(e2);
                        this.mSyncResult.stats.numParseExceptions++;
                        continue;
                    } catch (IOException | MiCloudServerException e3) {
                        MmsLog.logException(e3);
                        this.mSyncResult.stats.numIoExceptions++;
                        continue;
                    } catch (JSONException e4) {
                        MmsLog.logException(e4);
                        this.mSyncResult.stats.numParseExceptions++;
                        continue;
                    }
                }
                // The local row is looked up by bind id rather than by number, so a bound card
                // keeps its row when its number or slot changes; the first match is updated,
                // otherwise a new row is inserted.
                Cursor c = this.mResolver.query(MmsSyncUris.SIM_CARDS_URI, new String[]{"_id"}, "bind_id=" + bindId, null, null);
                if (c == null) {
                    MmsLog.logError("Failed to access sim-card info in database");
                    this.mSyncResult.stats.numIoExceptions++;
                } else {
                    try {
                        // The slot index is mapped to a sim id on every pass, so the stored sim_id
                        // follows the current slot assignment.
                        int simId = simManager.getSimIdBySlotId(i);
                        ContentValues values = new ContentValues(3);
                        values.put("number", this.mNumbers[i]);
                        values.put("bind_id", Long.valueOf(bindId));
                        values.put("sim_id", Integer.valueOf(simId));
                        if (c.moveToFirst()) {
                            long id = c.getLong(0);
                            // Numbers are masked before logging.
                            MmsLog.logVerbose("Update card " + id + " with number=" + PhoneNumberUtils.maskPhoneNumber(this.mNumbers[i], 1) + " bind-id=" + bindId + " simid=" + simId);
                            this.mResolver.update(MmsSyncUris.SIM_CARDS_URI, values, "_id=" + id, null);
                        } else {
                            MmsLog.logVerbose("Add card number=" + PhoneNumberUtils.maskPhoneNumber(this.mNumbers[i], 1) + " bind-id=" + bindId + " simid=" + simId);
                            this.mResolver.insert(MmsSyncUris.SIM_CARDS_URI, values);
                        }
                    } finally {
                        c.close();
                    }
                    // Reached only when the cursor existed, so a failed query leaves -1 for this
                    // slot even though the bind id is known.
                    bindIds[i] = bindId;
                }
            }
        }
        return bindIds;
    }

    /**
     * Fetches the account's bound phones from the same path by a signed GET whose only parameter
     * is the signature itself. Returns the data.entries array on "ok", and null on any other
     * result or after counting a caught exception.
     */
    public JSONArray fetchBoundPhones() {
        try {
            String url = MmsSyncUris.MMS_BASE_URL + String.format("/mic/sms/v2/user/%s/setting/bind", new Object[]{this.mAccount.name});
            MmsLog.logVerbose("by " + url);
            ArrayList<NameValuePair> nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("signature", NetworkUtils.generateSignature(HttpMethod.GET, url, nameValuePairs, this.mExtToken.security)));
            JSONObject response = new JSONObject(NetworkUtils.secureGet(NetworkUtils.appendUrl(url, nameValuePairs), NetworkUtils.getCookies(this.mAccount, this.mExtToken), this.mExtToken.security));
            String result = response.optString("result");
            MmsLog.logVerbose("result=" + result + " code=" + response.optInt("code") + " description=" + response.optString("description"));
            if (result.equals("ok")) {
                JSONArray jsonEntries = response.getJSONObject("data").getJSONArray("entries");
                MmsLog.logVerbose("Got " + jsonEntries.length() + " phones.");
                return jsonEntries;
            } else if (result.equals("error")) {
                MmsLog.logWarning(response.optString("reason"));
            }
        } catch (IllegalBlockSizeException e) {
            MmsLog.logException(e);
            this.mSyncResult.stats.numParseExceptions++;
        } catch (BadPaddingException e2) {
            MmsLog.logException(e2);
            this.mSyncResult.stats.numParseExceptions++;
        } catch (IOException | MiCloudServerException e3) {
            MmsLog.logException(e3);
            this.mSyncResult.stats.numIoExceptions++;
        } catch (JSONException e4) {
            MmsLog.logException(e4);
            this.mSyncResult.stats.numParseExceptions++;
        }
        return null;
    }

    // Collects numbers bound on the server that belong to neither local SIM slot.
    public boolean syncWildNumbers(long[] bindIds) {
        // The setting defaults to 0 when absent; states 3 and 0 each select one branch below, and
        // any other value changes nothing and returns true.
        int wildMsgState = Settings.System.getInt(this.mContext.getContentResolver(), "mms_sync_wild_msg_state", 0);
        if (wildMsgState == 3) {
            // Removes local rows bound to neither slot and referenced by no row in the sms or pdu
            // tables. For bindIds {12, -1}, rows with bind_id 12 or -1 stay, as do rows whose bind
            // id appears in a message.
            int count = this.mResolver.delete(MmsSyncUris.SIM_CARDS_URI, "bind_id!=" + bindIds[0] + " AND bind_id!=" + bindIds[1] + " AND bind_id NOT IN (SELECT DISTINCT bind_id FROM sms UNION SELECT DISTINCT bind_id FROM pdu)", null);
            if (count > 0) {
                MmsLog.logDebug("registerSimCard: removed " + count + " obsoleted sim-card entries");
            }
        }
        if (wildMsgState == 0) {
            JSONArray jsonEntries = fetchBoundPhones();
            // A failed fetch returns false with the settings unchanged, so state stays 0 and the
            // next call tries again.
            if (jsonEntries == null) {
                return false;
            }
            try {
                StringBuilder wildNumbersBuilder = new StringBuilder();
                for (int i = 0; i < jsonEntries.length(); i++) {
                    JSONObject entity = jsonEntries.getJSONObject(i);
                    long bindId = entity.getLong("bindId");
                    String addr = entity.getString("address");
                    // An entry is collected only if its bind id matches neither slot; with local
                    // {12, -1} and server entries 12 and 40, only the address for 40 is appended,
                    // followed by a newline.
                    if (!(bindId == bindIds[0] || bindId == bindIds[1])) {
                        MmsLog.logVerbose("Found a wild phone " + PhoneNumberUtils.maskPhoneNumber(addr, 1) + ". Would prompt for download later.");
                        wildNumbersBuilder.append(addr);
                        wildNumbersBuilder.append('\n');
                    }
                }
                // Settings are written only after the whole array parses, so a JSON error mid-loop
                // returns false without changing state. Found numbers move the state to 1 and
                // store the newline-joined list; none moves it to 3, which turns on pruning for
                // the next call.
                if (wildNumbersBuilder.length() > 0) {
                    Settings.System.putInt(this.mContext.getContentResolver(), "mms_sync_wild_msg_state", 1);
                    Settings.System.putString(this.mContext.getContentResolver(), "mms_sync_wild_numbers", wildNumbersBuilder.toString());
                } else {
                    Settings.System.putInt(this.mContext.getContentResolver(), "mms_sync_wild_msg_state", 3);
                }
            } catch (JSONException e) {
                MmsLog.logException(e);
                this.mSyncResult.stats.numParseExceptions++;
                return false;
            }
        }
        return true;
    }
}
