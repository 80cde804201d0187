/*
 * Static helpers shared by the message syncers. They cover an encrypted, signed POST that uploads
 * a batch of dirty messages and a signed GET that fetches one page of messages. A lookup turns a
 * thread id into its recipients' addresses, a tally turns content provider batch results into
 * SyncResult counters, and a pair of maps links SIM ids and bind ids both ways. The SIM maps and
 * the recipient cache are static, so every caller in the process shares them. loadSimBindings must
 * run before either SIM lookup, because both maps stay null until it does.
 */
package com.miui.cloudservice.mms;

import android.accounts.Account;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import ixtavex.android.provider.Telephony;

import com.miui.cloudservice.util.NetworkUtils;
import com.miui.cloudservice.util.NetworkUtils.HttpMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.ExtendedAuthToken;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class MmsSyncHelper {
    /**
     * Filled only by loadSimBindings, together with simToBindId as its inverse.
     */
    private static HashMap<Long, Long> bindToSimId;
    private static HashMap<Long, Long> simToBindId;
    // thread id -> comma separated recipient addresses
    private static HashMap<Long, String> recipientsCache = new HashMap<>();

    /**
     * Encrypts the batch with the token's security key, signs the POST over the encrypted field,
     * and sends it to the account's batch endpoint. Returns the response text, or null after an
     * encryption or I/O failure. Those failures bump numParseExceptions or numIoExceptions instead
     * of throwing, so a null return marks a failed upload.
     */
    public static String uploadDirtyMessages(Account account, ExtendedAuthToken authToken, SyncResult syncResult, String batchContent) {
        String response = null;
        try {
            String url = MmsSyncUris.MMS_BASE_URL + String.format("/mic/sms/v2/user/%s/full/batch", new Object[]{account.name});
            MmsLog.logVerbose("sendUpdateRequestAndParse: Uploading dirty messages by " + url);
            List arrayList = new ArrayList();
            String encryptValue = NetworkUtils.encryptValue(authToken.security, batchContent);
            arrayList.add(new BasicNameValuePair("batchContent", encryptValue));
            // The signature covers only the batchContent pair, since it is computed before the
            // signature pair itself joins the list.
            arrayList.add(new BasicNameValuePair("signature", NetworkUtils.signRequest(HttpMethod.POST, url, arrayList, authToken.security)));
            response = NetworkUtils.execute(url, new UrlEncodedFormEntity(arrayList, "UTF-8"), NetworkUtils.buildAuthHeaders(account, authToken), authToken.security);
            return response;
        } catch (IllegalBlockSizeException e) {
            MmsLog.logException(e);
            syncResult.stats.numParseExceptions++;
            return response;
        } catch (BadPaddingException e2) {
            MmsLog.logException(e2);
            syncResult.stats.numParseExceptions++;
            return response;
        } catch (IOException e3) {
            MmsLog.logException(e3);
            syncResult.stats.numIoExceptions++;
            return response;
        }
    }

    /**
     * Returns a thread's recipient addresses as one comma-joined string sorted by address, taken
     * from the cache when present. Throws IOException when the recipients cursor is null. Returns
     * null when the thread row is missing, has no recipient ids, or the address cursor is null;
     * the null cursor is also counted as an I/O exception. Only a non-empty result is cached, so
     * empty or failed lookups query again on the next call.
     */
    public static String getRecipientAddresses(ContentResolver contentResolver, long threadId, SyncResult syncResult) throws IOException {
        String addresses = null;
        String result = recipientsCache.get(new Long(threadId));
        if (result != null) {
            return result;
        }
        Cursor query = contentResolver.query(Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "conversations/" + threadId + "/recipients"), new String[]{"recipient_ids"}, null, null, null);
        if (query == null) {
            throw new IOException("Failed to access thread info in database");
        }
        try {
            if (query.moveToFirst()) {
                String recipientIds = query.getString(0);
                if (TextUtils.isEmpty(recipientIds)) {
                    return null;
                }
                // Recipient ids arrive space separated, and turning each run of spaces into one
                // comma builds the IN list, so "3 7" becomes "_id IN (3,7)".
                recipientIds = recipientIds.replaceAll(" +", ",");
                Cursor addressQuery = contentResolver.query(Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "canonical-addresses"), null, "_id IN (" + recipientIds + ")", null, "address");
                if (addressQuery == null) {
                    MmsLog.logError("Failed to access address info in database");
                    syncResult.stats.numIoExceptions++;
                    result = null;
                } else {
                    try {
                        if (addressQuery.getCount() > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            while (addressQuery.moveToNext()) {
                                if (stringBuilder.length() > 0) {
                                    stringBuilder.append(',');
                                }
                                // The projection is null, so column index 1 depends on the
                                // provider's column order.
                                stringBuilder.append(addressQuery.getString(1));
                            }
                            addresses = stringBuilder.toString();
                            recipientsCache.put(new Long(threadId), addresses);
                        }
                        result = addresses;
                    } finally {
                        addressQuery.close();
                    }
                }
            }
            return result;
        } finally {
            query.close();
        }
    }

    /**
     * Tallies batch results by kind and mirrors them into SyncResult stats. A result with a count
     * is "deleted" when the count is above zero and "deleteIgnored" otherwise. A result with a uri
     * takes its kind from the second-to-last path segment, and a result with neither is "ignored".
     * For example, a uri ending in /inserted/42 yields "inserted" and one numInserts. "restored"
     * counts as skipped, and any other kind appears only in the returned map.
     */
    public static HashMap<String, Integer> summarizeResults(ContentProviderResult[] results, SyncResult syncResult) {
        HashMap<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < results.length; i++) {
            String kind = "ignored";
            if (results[i].count != null) {
                kind = results[i].count.intValue() > 0 ? "deleted" : "deleteIgnored";
            } else if (results[i].uri != null) {
                // the operation kind is the second to last path segment of the result uri
                List<String> pathSegments = results[i].uri.getPathSegments();
                // A uri with fewer than two segments is logged and left out of both the stats and
                // the returned map.
                if (pathSegments.size() < 2) {
                    MmsLog.logError("" + results[i].uri);
                    continue;
                } else {
                    kind = pathSegments.get(pathSegments.size() - 2);
                }
            }
            if ("deleted".equals(kind)) {
                syncResult.stats.numDeletes++;
            } else if ("ignored".equals(kind) || "deleteIgnored".equals(kind)) {
                syncResult.stats.numSkippedEntries++;
            } else if ("inserted".equals(kind)) {
                syncResult.stats.numInserts++;
            } else if ("updated".equals(kind)) {
                syncResult.stats.numUpdates++;
            } else if ("restored".equals(kind)) {
                syncResult.stats.numSkippedEntries++;
            }
            counts.put(kind, Integer.valueOf((counts.containsKey(kind) ? counts.get(kind).intValue() : 0) + 1));
        }
        return counts;
    }

    /**
     * Rebuilds both maps from the SIM card rows whose sim_id is above 0. If the query fails, the
     * maps stay empty and later lookups return 0. When two rows share a bind id or a sim id, the
     * later row wins.
     */
    public static void loadSimBindings(ContentResolver contentResolver) {
        bindToSimId = new HashMap<>();
        simToBindId = new HashMap<>();
        Cursor query = contentResolver.query(MmsSyncUris.SIM_CARDS_URI, new String[]{"sim_id", "bind_id"}, "sim_id>0", null, null);
        if (query == null) {
            MmsLog.logError("Failed to access sim card table.");
            return;
        }
        try {
            // Rewinds to before the first row so the moveToNext loop visits every row.
            query.moveToPosition(-1);
            while (query.moveToNext()) {
                long simId = query.getLong(0);
                long bindId = query.getLong(1);
                bindToSimId.put(Long.valueOf(bindId), Long.valueOf(simId));
                simToBindId.put(Long.valueOf(simId), Long.valueOf(bindId));
            }
        } finally {
            query.close();
        }
    }

    /**
     * Returns 0 when the sim id was not among the loaded rows.
     */
    public static long getBindIdBySimId(ContentResolver contentResolver, long simId) {
        return simToBindId.containsKey(Long.valueOf(simId)) ? simToBindId.get(Long.valueOf(simId)).longValue() : 0;
    }

    public static long getSimIdByBindId(ContentResolver contentResolver, long bindId) {
        return bindToSimId.containsKey(Long.valueOf(bindId)) ? bindToSimId.get(Long.valueOf(bindId)).longValue() : 0;
    }

    /**
     * Requests one page of messages with a limit of 200. syncTag and limit are always encrypted,
     * while filterTag is added only when it is non-empty and shorter than 512 characters. The
     * signature covers those fields before they are appended to the URL as query parameters.
     * Unlike the upload, this method lets encryption and I/O exceptions propagate to the caller. A
     * null syncTag is sent as the text "null" through String.valueOf.
     */
    public static String fetchMessagesPage(String url, ExtendedAuthToken authToken, Account account, String syncTag, String filterTag)
            throws IOException, IllegalBlockSizeException, BadPaddingException {
        List arrayList = new ArrayList();
        String encryptValue = NetworkUtils.encryptValue(authToken.security, String.valueOf(syncTag));
        arrayList.add(new BasicNameValuePair("syncTag", encryptValue));
        encryptValue = NetworkUtils.encryptValue(authToken.security, String.valueOf(200));
        arrayList.add(new BasicNameValuePair("limit", encryptValue));
        if (!(TextUtils.isEmpty(filterTag) || filterTag.length() >= 512)) {
            encryptValue = NetworkUtils.encryptValue(authToken.security, filterTag);
            arrayList.add(new BasicNameValuePair("filterTag", encryptValue));
        }
        arrayList.add(new BasicNameValuePair("signature", NetworkUtils.signRequest(HttpMethod.GET, url, arrayList, authToken.security)));
        MmsLog.logVerbose("Fetching " + url.toString());
        return NetworkUtils.execute(NetworkUtils.appendUrl(url, arrayList), NetworkUtils.buildAuthHeaders(account, authToken), authToken.security);
    }
}
