/*
 * Syncs the device call log with a cloud service for up to two SIM slots. Each run resets the
 * cancel flag, fetches a bind id for every eligible slot, and lets CallLogDatabase bind local logs
 * to those ids. Then, for each bound slot, it pulls server pages and pushes dirty local logs.
 * Pulling resumes from a sync tag stored per bind id in SyncStateCalls under a process-wide lock,
 * and pushing sends dirty entries ten at a time. A cancel from onSyncCanceled or a thread
 * interrupt is noticed between pages and batches, and every failure except MiCloudServerException
 * is logged and counted in the sync result.
 */
package com.miui.cloudservice.calllog;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.miui.cloudservice.util.NetworkUtils;
import com.miui.cloudservice.util.NetworkUtils.HttpMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import miui.analytics.AnalyticsTracker;
import normerio.miui.msim.telephony.IMiuiSimManager;
import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiSimManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.net.MiCloudSyncAdapterBase;
import normerio.miui.net.exception.MiCloudServerException;
import normerio.miui.provider.SyncStateCalls;
import normerio.miui.util.MiCloudSyncUtils;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogSyncAdapter extends MiCloudSyncAdapterBase {
    /**
     * Static, so reads and writes of sync keys are serialized across all adapter instances in the
     * process.
     */
    private static final Object syncStateLock = new Object();
    /**
     * Set by onSyncCanceled and polled by checkInterruption; it is reset at the start of each sync
     * so an earlier cancel does not abort the next run.
     */
    private boolean cancelRequested = false;
    /**
     * Indexed by SIM slot 0 and 1; -1 marks a slot that bind and sync skip for this run.
     */
    private long[] bindIds = new long[2];

    public CallLogSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize, "micloud");
    }

    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
        Log.w("CallLogSyncAdapter", "onSyncCanceled()");
        this.cancelRequested = true;
    }

    /**
     * Called before each pull page and each push batch. The exception unwinds sync and is caught
     * in onPerformMiCloudSync, which logs it without touching the sync stats.
     */
    public void checkInterruption() throws CancelException {
        if (this.cancelRequested || Thread.currentThread().isInterrupted()) {
            Log.w("CallLogSyncAdapter", "checkInterruption hit!");
            throw new CancelException(this, "Sync will be canceled!");
        }
    }

    protected void onPerformMiCloudSync(Bundle extras) throws MiCloudServerException {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogSyncAdapter", "onPerformMiCloudSync() begin...");
        }
        if (this.mAccount == null) {
            Log.w("CallLogSyncAdapter", "Account should not be null!");
        } else if (Settings.System.getInt(this.mResolver, "sync_on_wifi_only", 0) != 1 || isWifiAvailable()) {
            try {
                this.cancelRequested = false;
                // Order matters: bind ids must exist before bind tags local logs with them and
                // before sync uses them.
                prepareBindIds();
                bind();
                sync();
            } catch (MiCloudServerException e) {
                Log.e("CallLogSyncAdapter", "MiCloudServerException: " + e.toString());
                throw e;
            } catch (CancelException e2) {
                e2.printStackTrace();
                Log.w("CallLogSyncAdapter", "Sync is canceled!");
            } catch (IOException e3) {
                Log.e("CallLogSyncAdapter", "IOException", e3);
                this.mSyncResult.stats.numIoExceptions++;
            } catch (ParseException e4) {
                Log.e("CallLogSyncAdapter", "ParseException", e4);
                this.mSyncResult.stats.numParseExceptions++;
            } catch (JSONException e5) {
                Log.e("CallLogSyncAdapter", "JSONException", e5);
                this.mSyncResult.stats.numParseExceptions++;
            } catch (IllegalArgumentException e6) {
                Log.e("CallLogSyncAdapter", "IllegalArgumentException", e6);
                this.mSyncResult.stats.numParseExceptions++;
            } catch (IllegalBlockSizeException e7) {
                Log.e("CallLogSyncAdapter", "IllegalBlockSizeException", e7);
                this.mSyncResult.stats.numIoExceptions++;
            } catch (BadPaddingException e8) {
                Log.e("CallLogSyncAdapter", "BadPaddingException", e8);
                this.mSyncResult.stats.numIoExceptions++;
            } catch (Exception e9) {
                e9.printStackTrace();
                this.mSyncResult.stats.numIoExceptions++;
            }
            if (CallLogUrls.DEBUG) {
                Log.d("CallLogSyncAdapter", "onPerformMiCloudSync() end...");
            }
        }
    }

    // A slot gets a bind id only when it has a ticket, a SIM id and sync enabled for it; otherwise it stays -1.
    private void prepareBindIds() throws MiCloudServerException {
        getPhoneInfo();
        CallLogDatabase.initSimIds(this.mContext);
        for (int i = 0; i < 2; i++) {
            // Reset on every run, so a slot that lost its ticket or SIM does not keep a bind id
            // from an earlier run.
            this.bindIds[i] = -1;
            IMiuiTelephonyManager telephonyManager = MiuiTelephonyManager.getInstance(this.mContext);
            IMiuiSimManager simManager = MiuiSimManager.getInstance(this.mContext);
            if (!(TextUtils.isEmpty(this.mTickets[i]) || TextUtils.isEmpty(telephonyManager.getSimId(i)))) {
                // On a single-SIM device the per-SIM auto-sync setting is not consulted; the slot
                // syncs whenever it has a ticket and a SIM id.
                boolean shouldSync = !simManager.isMSim() || MiCloudSyncUtils.getAutoSyncForSim(this.mResolver, i, this.mAccount, "miui_call_log");
                if (shouldSync) {
                    this.bindIds[i] = CallLogBinder.fetchBindId(this.mContext, this.mTickets[i], this.mAccount, this.mExtToken, this.mSyncResult, i);
                }
            }
        }
    }

    private void bind() {
        for (int i = 0; i < 2; i++) {
            // Each usable bind id is passed with its slot to CallLogDatabase.bindCallLogs; slots
            // at -1 are left alone.
            if (this.bindIds[i] != -1) {
                CallLogDatabase.bindCallLogs(this.mContext, this.bindIds[i], i);
            }
        }
    }

    private void sync() throws CancelException, IOException, JSONException, IllegalBlockSizeException, BadPaddingException, MiCloudServerException {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogSyncAdapter", "sync() begin...");
        }
        // Slots run one after another, pulling before pushing; an exception in slot 0 means slot 1
        // is not synced in this run.
        for (int i = 0; i < 2; i++) {
            if (this.bindIds[i] != -1) {
                pullCallLogs(this.bindIds[i], i);
                pushCallLogs(this.bindIds[i], i);
            }
        }
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogSyncAdapter", "sync() end...");
        }
    }

    // Pulls pages until the server returns the sync tag that was sent.
    private void pullCallLogs(long bindId, int simSlot) throws CancelException, IOException, JSONException, IllegalBlockSizeException, BadPaddingException, MiCloudServerException {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogSyncAdapter", "pull() begin... simSlot=" + simSlot);
        }
        // Each round reads the stored tag (default "0"), requests up to 200 entries after it,
        // saves them, and stores the returned tag only after saving, so an interrupted round is
        // fetched again rather than skipped. For example, if the stored tag is "0" and the reply
        // tag is "57", "57" is stored and the loop repeats; a reply tag of "57" to the request for
        // "57" ends it.
        while (true) {
            checkInterruption();
            // When the pull limiter reports its limit reached, each step of this round is also
            // recorded through trackEventGet.
            boolean trackPullEvents = CallLogPullLimiter.isPullLimitReached(this.mContext);
            String lastSourceTag = getSyncKey(this.mContext, this.mAccount, bindId);
            if (CallLogUrls.DEBUG) {
                Log.d("CallLogSyncAdapter", "Last source tag: " + lastSourceTag);
            }
            if (trackPullEvents) {
                CallLogPullLimiter.trackEventGet("bindId=" + bindId + ", lastSourceTag=" + lastSourceTag);
            }
            String url = buildPullRequest(bindId, lastSourceTag);
            // The string returned by buildPullRequest is handed, with the slot, to
            // parseResponseData, which yields the JSON reply.
            JSONObject response = CallLogJsonUtil.parseResponseData(this.mContext, simSlot, url);
            List<CallLogEntry> calllogs = CallLogJsonUtil.parsePullEntries(response, bindId);
            if (trackPullEvents) {
                CallLogPullLimiter.trackEventGet("bindId=" + bindId + ", serverCallLogsCount=" + calllogs.size());
            }
            saveServerCallLogs(calllogs, simSlot);
            String sourceTag = response.getString("syncTag");
            if (CallLogUrls.DEBUG) {
                Log.d("CallLogSyncAdapter", "response from server: " + url);
                Log.d("CallLogSyncAdapter", "lastSourceTag, sourceTag: " + lastSourceTag + ", " + sourceTag);
            }
            if (trackPullEvents) {
                CallLogPullLimiter.trackEventGet("bindId=" + bindId + ", lastSourceTag=" + lastSourceTag + ", sourceTag=" + sourceTag);
            }
            if (lastSourceTag.equals(sourceTag)) {
                Log.d("CallLogSyncAdapter", "Same sync tag, so break");
                if (trackPullEvents) {
                    CallLogPullLimiter.trackEventGet("bindId=" + bindId + ", pull break");
                }
                if (CallLogUrls.DEBUG) {
                    Log.d("CallLogSyncAdapter", "pull() end... simSlot=" + simSlot);
                }
                // endSession runs only on this normal exit, not when an exception leaves the loop.
                AnalyticsTracker.getInstance().endSession();
                return;
            }
            setSyncKey(this.mContext, this.mAccount, bindId, sourceTag);
        }
    }

    private String buildPullRequest(long bindId, String sourceTag) throws IOException, IllegalBlockSizeException, BadPaddingException, MiCloudServerException {
        String url = String.format(CallLogUrls.URL_BIND_ID_FULL, new Object[] {
                this.mAccount.name, Long.valueOf(bindId)
        });
        List<NameValuePair> params = new ArrayList();
        // Both values are encrypted with the token's security key before signing; limit is fixed
        // at 200 entries per page.
        params.add(new BasicNameValuePair("syncTag", NetworkUtils.encryptParam(this.mExtToken.security, sourceTag)));
        params.add(new BasicNameValuePair("limit", NetworkUtils.encryptParam(this.mExtToken.security, String.valueOf(200))));
        // The signature covers the method, the URL and the two encrypted parameters, since params
        // holds only those when the call is evaluated; it is then appended as the third parameter.
        params.add(new BasicNameValuePair("signature", NetworkUtils.generateSignature(HttpMethod.GET, url, params, this.mExtToken.security)));
        return NetworkUtils.secureGet(NetworkUtils.appendUrl(url, params), NetworkUtils.buildAuthInfo(this.mAccount, this.mExtToken), this.mExtToken.security);
    }

    // Pushes the dirty call logs in batches of 10.
    private void pushCallLogs(long bindId, int simSlot) throws CancelException, IOException, JSONException, IllegalBlockSizeException, BadPaddingException, MiCloudServerException {
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogSyncAdapter", "push() begin... simSlot=" + simSlot);
        }
        // The dirty list is read once, so logs that become dirty during the push wait for the next
        // sync.
        ArrayList<CallLogEntry> logs = CallLogDatabase.getDirtyCallLogs(this.mContext, bindId);
        int totalNum = logs.size();
        // Example: 23 dirty logs give bulkNum 2 and batches of 10, 10 and 3. 20 logs give 10 and
        // 10, and the third round gets 0 and sends nothing. With no logs, one round runs and sends
        // nothing.
        int bulkNum = totalNum / 10;
        for (int i = 0; i < bulkNum + 1; i++) {
            checkInterruption();
            int startIndex = i * 10;
            int entriesPerBulk = i == bulkNum ? totalNum % 10 : 10;
            if (entriesPerBulk > 0) {
                String url = buildPushRequest(logs.subList(startIndex, startIndex + entriesPerBulk));
                // The entries parsed from the reply are passed to deleteLocalCallLogs for this
                // slot.
                deleteLocalCallLogs(CallLogJsonUtil.parsePushEntries(CallLogJsonUtil.parseResponseData(this.mContext, simSlot, url)), simSlot);
            }
        }
        if (CallLogUrls.DEBUG) {
            Log.d("CallLogSyncAdapter", "push() end... simSlot=" + simSlot);
        }
    }

    private String buildPushRequest(List<CallLogEntry> calllogs) throws IOException, JSONException, IllegalBlockSizeException, BadPaddingException, MiCloudServerException {
        String url = String.format(CallLogUrls.URL_FULL_BATCH, new Object[] {
                this.mAccount.name
        });
        List<NameValuePair> params = new ArrayList();
        // batchContent holds the encoded logs; the signature covers POST, the URL and that single
        // parameter, and is added after it.
        params.add(new BasicNameValuePair("batchContent", CallLogJsonUtil.encodeCallLogs(this.mAccount, this.mExtToken, calllogs)));
        params.add(new BasicNameValuePair("signature", NetworkUtils.generateSignature(HttpMethod.POST, url, params, this.mExtToken.security)));
        // The form is UTF-8 encoded, and whatever securePost returns is what pushCallLogs parses
        // as the reply.
        return NetworkUtils.securePost(url, new UrlEncodedFormEntity(params, "UTF-8"), NetworkUtils.buildAuthInfo(this.mAccount, this.mExtToken), this.mExtToken.security);
    }

    /**
     * A null list is ignored; each entry is written through updatePullCallLog for the slot, while
     * holding the adapter instance's lock.
     */
    private synchronized void saveServerCallLogs(List<CallLogEntry> serverCallLogs, int simSlot) {
        if (serverCallLogs != null) {
            for (CallLogEntry entry : serverCallLogs) {
                CallLogDatabase.updatePullCallLog(this.mContext, entry, simSlot);
            }
        }
    }

    /**
     * A null list is ignored; each entry from the push reply goes to updatePushCallLog with the
     * slot, under the same instance lock as saveServerCallLogs.
     */
    private synchronized void deleteLocalCallLogs(List<CallLogEntry> localCallLogs, int simSlot) {
        if (localCallLogs != null) {
            for (CallLogEntry entry : localCallLogs) {
                CallLogDatabase.updatePushCallLog(this.mContext, entry, simSlot);
            }
        }
    }

    /**
     * Returns "0" for any context and account, the same value getSyncKey falls back to when
     * nothing is stored.
     */
    public static String getDefaultSyncKey(Context context, Account account) {
        return "0";
    }

    /**
     * Keys are stored per account under the bind id as text, and missing or empty data reads as
     * "0", the tag a first pull starts from. Any failure from SyncStateCalls becomes an
     * IOException, which onPerformMiCloudSync counts as an I/O error.
     */
    private static String getSyncKey(Context context, Account account, long bindId) throws IOException {
        String syncKey;
        synchronized (syncStateLock) {
            try {
                byte[] data = SyncStateCalls.get(context, account, String.valueOf(bindId));
                // This new String and the getBytes in setSyncKey both use the platform default
                // charset.
                syncKey = (data == null || data.length <= 0) ? "0" : new String(data);
                if (CallLogUrls.DEBUG) {
                    Log.d("CallLogSyncAdapter", "Get sync key for bindId: " + syncKey + ", " + bindId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException("Can't get sync key from CallLogProvider");
            }
        }
        return syncKey;
    }

    /**
     * Stores the tag bytes under the bind id, holding the same static lock as getSyncKey; any
     * failure surfaces as an IOException.
     */
    private static void setSyncKey(Context context, Account account, long bindId, String value) throws IOException {
        synchronized (syncStateLock) {
            try {
                SyncStateCalls.set(context, account, String.valueOf(bindId), value.getBytes());
                if (CallLogUrls.DEBUG) {
                    Log.d("CallLogSyncAdapter", "Set sync key for bindId: " + value + ", " + bindId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException("Can't set sync key in CallLogProvider");
            }
        }
    }
}
