/*
 * Records user events and uploads them in batches. Each record method checks its required
 * arguments, assembles an extra map, often from the cached HotItem through buildProviderParams,
 * and passes it to enqueueRecord. enqueueRecord runs a StatisticRecordTask in the background to
 * store the event in the statistic table. uploadStatistics later reads up to 1000 stored rows,
 * posts them in signed batches of 20 and deletes each batch once the server accepts it, so rows
 * that fail stay for the next upload.
 */
package com.miui.yellowpage.base.net;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.yellowpage.base.location.NetworkLocator;
import com.miui.yellowpage.base.model.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import miui.provider.BatchOperationQueue;
import miui.provider.yellowpage.model.HotItem;
import miui.provider.yellowpage.utils.NetworkUtils;
import miui.provider.yellowpage.utils.TaskExecutor;
import miui.provider.yellowpage.utils.YellowPageLogger;
import miui.provider.yellowpage.YellowPage;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticReporter {
    /**
     * Returns true when every batch went through, which includes an empty table, and false when
     * there is no network, a retry fails or any exception is thrown. Batches sent before a failure
     * stay deleted and the rest remain for a later call. Being static synchronized, overlapping
     * calls run one after another.
     */
    public static synchronized boolean uploadStatistics(Context context) {
        boolean isSuccess = false;
        if (!NetworkUtils.isNetworkConnected(context)) {
            isSuccess = false;
        } else {
            // The LIMIT in the sort clause caps one run at the 1000 newest rows; older rows wait
            // for a later call.
            Cursor cursor = context.getContentResolver().query(StatisticUri.CONTENT_URI, new String[]{"_id", "data"}, null, null, "date DESC LIMIT 1000");
            if (cursor != null) {
                int statusCode;
                try {
                    HashSet<Long> uploadedDataIds = new HashSet();
                    HttpClient httpClient = StatisticsHttp.getHttpClient();
                    List<String> uploadedStatistics = new ArrayList();
                    // Upload in batches of 20 records, retrying a failed batch once
                    while (cursor.moveToNext()) {
                        // Ids are kept apart from the payloads because they are cleared only after
                        // the server accepts the batch and the rows are deleted.
                        uploadedDataIds.add(Long.valueOf(cursor.getLong(0)));
                        uploadedStatistics.add(cursor.getString(1));
                        // A batch closes at 20 records or at the last row: 45 rows give batches of
                        // 20, 20 and 5.
                        if (uploadedStatistics.size() >= 20 || cursor.isLast()) {
                            String uploadUrl;
                            HttpPost httpPost;
                            List<NameValuePair> params = new ArrayList();
                            params.add(new BasicNameValuePair("t", "miui_yellowpage"));
                            params.add(new BasicNameValuePair("value", StatisticsHttp.encodeValue(StatisticsHttp.joinValues(uploadedStatistics))));
                            // The signature is computed over the two params already in the list,
                            // so it must be added after them and before the query string is built.
                            params.add(new BasicNameValuePair("s", StatisticsHttp.getKeyFromParams(params)));
                            uploadedStatistics.clear();
                            StringBuilder builder = new StringBuilder();
                            builder.append("http://tracking.vendor.example/tracks");
                            builder.append("?");
                            // All params, the signature included, travel in the URL query of the
                            // POST; no body is set.
                            builder.append(StatisticsHttp.buildQuery(params));
                            uploadUrl = builder.toString();
                            httpPost = new HttpPost(uploadUrl);
                            statusCode = httpClient.execute(httpPost).getStatusLine().getStatusCode();
                            if (statusCode == 200) {
                                YellowPageLogger.debug("BusinessStatistic", "Upload " + uploadedDataIds.size() + " datas success !");
                                deleteUploaded(context, uploadedDataIds);
                                uploadedDataIds.clear();
                            } else if (NetworkUtils.isNetworkConnected(context)) {
                                YellowPageLogger.error("BusinessStatistic", "Upload " + uploadedDataIds.size() + " failed, try one time");
                                HttpResponse httpResponse = httpClient.execute(httpPost);
                                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                                    YellowPageLogger.error("BusinessStatistic", "After one try, upload " + uploadedDataIds.size() + " success!");
                                    deleteUploaded(context, uploadedDataIds);
                                    uploadedDataIds.clear();
                                } else {
                                    YellowPageLogger.error("BusinessStatistic", "After one try, upload " + uploadedDataIds.size() + " failed......");
                                    // Returning here leaves this batch's rows in the table and
                                    // skips every later batch; finally still closes the cursor.
                                    return false;
                                }
                            } else {
                                YellowPageLogger.error("BusinessStatistic", "Wanna one try, but the network is not connected.....");
                                return false;
                            }
                        }
                    }
                    // Reached only after every batch succeeded, or at once when the cursor has no
                    // rows.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            // Reached after an exception from the HTTP client or the provider has been printed, so
            // the result is false.
            isSuccess = false;
        }
        return isSuccess;
    }

    public static void recordHomeView(Context context, String yid, String feature) {
        if (!TextUtils.isEmpty(yid)) {
            // When yid has no cached item the extra map is empty, but the view is still recorded.
            enqueueRecord(context, "view", "home", feature, buildProviderParams(context, yid));
        }
    }

    public static void recordPhoneClick(Context context, String number, int slotId, boolean isVoip, String yid) {
        if (!TextUtils.isEmpty(number)) {
            Map<String, String> map = new HashMap();
            // Only VoIP calls get hit 1 and provider fields; a VoIP call with an empty yid still
            // gets hit 1 without them.
            if (isVoip) {
                if (!TextUtils.isEmpty(yid)) {
                    map.putAll(buildProviderParams(context, yid));
                }
                map.put("hit", "1");
            } else {
                map.put("hit", "0");
            }
            map.put("number", number);
            // The slot becomes part of the source: slot 1 gives phone_1.
            enqueueRecord(context, "view", "home", "phone_" + slotId, map);
        }
    }

    public static void recordHotCatView(Context context, String hotCatId, String feature) {
        if (!TextUtils.isEmpty(hotCatId)) {
            Map<String, String> map = new HashMap();
            map.put("hotCatId", hotCatId);
            enqueueRecord(context, "view", "category", feature, map);
        }
    }

    public static void recordWebView(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> map = new HashMap();
            map.put("url", url);
            // Web views have an empty source; the URL travels only in the extra map.
            enqueueRecord(context, "view", "web", "", map);
        }
    }

    public static void recordPageView(Context context, String display, String feature) {
        if (!TextUtils.isEmpty(display)) {
            // A null map means the stored JSON has no extra object at all.
            enqueueRecord(context, "view", display, feature, null);
        }
    }

    public static void recordSearchClick(Context context, String key, String display, String sDataType, String sData, int searchIndex) {
        if (!TextUtils.isEmpty(sDataType) && !TextUtils.isEmpty(sData)) {
            Map<String, String> map = new HashMap();
            map.put("sData", sData);
            map.put("sDataType", sDataType);
            map.put("searchIndex", String.valueOf(searchIndex));
            // The search key is not checked and may be empty or null; only sDataType and sData are
            // required.
            map.put("searchKey", key);
            enqueueRecord(context, "click", display, "", map);
        }
    }

    public static void recordClick(Context context, String yid, String display, String fromTag, String itemId) {
        // All three arguments are required; itemId becomes the source and may be empty.
        if (!TextUtils.isEmpty(yid) && !TextUtils.isEmpty(display) && !TextUtils.isEmpty(fromTag)) {
            Map<String, String> params = buildProviderParams(context, yid);
            params.put("sDataType", display);
            params.put("sData", fromTag);
            enqueueRecord(context, "click", "home", itemId, params);
        }
    }

    public static void recordNavigationClick(Context context, String feature, String url) {
        if (!TextUtils.isEmpty(feature)) {
            Map<String, String> param = new HashMap();
            param.put("sDataType", "module");
            param.put("sData", feature);
            if (!TextUtils.isEmpty(url)) {
                param.put("url", url);
                Uri uri = Uri.parse(url);
                String hotCatId = uri.getQueryParameter("hotCatId");
                // A link whose authority matches the provider's own and that carries a hotCatId
                // also records a category view with source navigation, so one call can enqueue two
                // records.
                if (TextUtils.equals(uri.getAuthority(), "miui.yellowpage") && !TextUtils.isEmpty(hotCatId)) {
                    recordHotCatView(context, hotCatId, "navigation");
                }
            }
            enqueueRecord(context, "click", "navigation", "", param);
        }
    }

    public static void recordCategoryClick(Context context, String yid) {
        if (!TextUtils.isEmpty(yid)) {
            Map<String, String> map = new HashMap();
            Map<String, String> providerParams = buildProviderParams(context, yid);
            // buildProviderParams never returns null; when the yid has no cached item the map is
            // empty, json stays null, and no record is made.
            if (providerParams != null) {
                JSONObject json = null;
                for (Map.Entry<String, String> entry : providerParams.entrySet()) {
                    try {
                        if (json == null) {
                            json = new JSONObject();
                        }
                        json.put((String) entry.getKey(), (String) entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (json != null) {
                    // The provider fields are flattened into one JSON string under sData rather
                    // than kept as separate extra keys.
                    map.put("sData", json.toString());
                    map.put("sDataType", "yellowpage");
                    enqueueRecord(context, "click", "category", "", map);
                }
            }
        }
    }

    public static void recordModuleClick(Context context, String feature, String url) {
        if (!TextUtils.isEmpty(feature)) {
            Map<String, String> map = new HashMap();
            map.put("sDataType", "module");
            map.put("sData", feature);
            if (!TextUtils.isEmpty(url)) {
                map.put("url", url);
            }
            // Module clicks are stored under display category, and url is added only when it is
            // present.
            enqueueRecord(context, "click", "category", "", map);
        }
    }

    public static void recordTransaction(Context context, String display, String feature, String orderId) {
        if (!TextUtils.isEmpty(display) && !TextUtils.isEmpty(feature)) {
            Map<String, String> map = new HashMap();
            map.put("orderId", feature);
            enqueueRecord(context, "transaction", display, orderId, map);
        }
    }

    /**
     * Queues one delete per id on a BatchOperationQueue for the provider authority, flushes when
     * more than 100 deletes are pending, and flushes any remainder after the loop.
     */
    private static void deleteUploaded(Context context, HashSet<Long> dataIds) {
        if (dataIds != null && dataIds.size() != 0) {
            YellowPageLogger.debug("BusinessStatistic", "Delete the uploaded data ");
            BatchOperationQueue batchOperationQueue = new BatchOperationQueue(context.getContentResolver(), "miui.yellowpage");
            for (Long longValue : dataIds) {
                batchOperationQueue.add(ContentProviderOperation.newDelete(StatisticUri.CONTENT_URI).withSelection("_id = ?", new String[]{String.valueOf(longValue.longValue())}).build());
                if (batchOperationQueue.size() > 100) {
                    batchOperationQueue.flush();
                }
            }
            if (batchOperationQueue.size() > 0) {
                batchOperationQueue.flush();
            }
        }
    }

    /**
     * Looks up the cached HotItem for yid and copies sId, sProvider, sCatId, sLocId and sHotCatId
     * from it. A missing row or an item that fails to parse gives an empty map, never null.
     */
    private static Map<String, String> buildProviderParams(Context context, String yid) {
        HotItem item = null;
        Cursor cursor = context.getContentResolver().query(YellowPage.CONTENT_URI, new String[]{"content"}, "yid = ?", new String[]{yid}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    item = HotItem.fromJson(cursor.getString(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        Map<String, String> map = new HashMap();
        if (item != null) {
            map.put("sId", yid);
            map.put("sProvider", String.valueOf(item.getProvider()));
            map.put("sCatId", item.getCatId());
            map.put("sLocId", item.getLocId());
            map.put("sHotCatId", item.getHotCatId());
        }
        return map;
    }

    /** The located city's id: NetworkLocator's city, which the search's city button and city picker show, located now when none is known. */
    static String getLocationId(Context appContext) {
        NetworkLocator networkLocation = new NetworkLocator(appContext);
        LocationInfo city = networkLocation.getLastKnownCity();
        if (city == null) {
            city = networkLocation.getCurrentCity();
        }
        // Null when neither lookup finds a city, and JSONObject.put with a null value leaves
        // loc_id out of the record.
        return city != null ? city.getLocId() : null;
    }

    private static void enqueueRecord(Context context, String event, String display, String source, Map<String, String> map) {
        // Every record method ends here; an empty event or display drops the record. The task runs
        // later on TaskExecutor, so callers return before the row is written.
        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(display)) {
            TaskExecutor.execute(new StatisticRecordTask(context, event, display, source, map));
        }
    }
}
