/*
 * Records usage events into a statistics content provider and later uploads them over HTTP. Each
 * public record method checks its required arguments and gathers extra key/value pairs; for
 * yellow-page entries these are read from the yellow-page provider by yid. It then calls
 * sendEvent, which queues an EventRecordTask on the thread pool to write one row. uploadStatistics
 * reads the newest stored rows and posts them in groups. It deletes a group's rows only after the
 * server answers 200, so rows that fail to upload stay for a later call.
 */
package com.miui.yellowpage.base.location;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.yellowpage.base.model.LocationInfo;
import com.miui.yellowpage.base.net.StatisticUri;
import com.miui.yellowpage.base.net.StatisticsHttp;
import com.xiaomi.common.library.CommonConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import normerio.miui.provider.BatchOperation;
import normerio.miui.provider.yellowpage.YellowPageContract;
import normerio.miui.provider.yellowpage.model.YellowPage;
import normerio.miui.provider.yellowpage.utils.Log;
import normerio.miui.provider.yellowpage.utils.Network;
import normerio.miui.provider.yellowpage.utils.ThreadPool;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessStatistic {
    /**
     * Appended to the sort order of the upload query as "date DESC LIMIT 1000", so one upload call
     * sends at most the 1000 newest rows.
     */
    private static final long MAX_STAT_NUM_ONCE_UPLOAD = 1000;
    /**
     * Number of stored rows joined into one request; for example, 45 pending rows go out as
     * batches of 20, 20 and 5.
     */
    private static final int MAX_STAT_NUM_INCLUDE_ENCODE = 20;

    /**
     * Static synchronized, so two callers never run the read-post-delete sequence at the same
     * time. Returns true when every batch was accepted or there was nothing to send. Returns false
     * when offline at the start, when the query returns null, when a batch still fails after its
     * retry, or when any exception is thrown.
     */
    public static synchronized boolean uploadStatistics(Context context) {
        boolean uploadResult = false;
        if (!Network.isNetWorkConnected(context)) {
            return uploadResult;
        }
        Cursor cursor = context.getContentResolver().query(StatisticUri.CONTENT_URI,
                new String[]{
                        "_id",
                        "data"}, null, null,
                "date DESC LIMIT " + MAX_STAT_NUM_ONCE_UPLOAD);
        if (cursor == null) {
            return uploadResult;
        }
        try {
            // 每攒够一批记录（或到最后一条）就上传一次，失败时在网络可用的情况下重试一次
            HashSet<Long> ids = new HashSet<Long>();
            HttpClient mHttpClient = StatisticsHttp.getHttpClient();
            List<String> stringList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                // ids holds the row ids of the current batch and is cleared only after that batch
                // is deleted, so on failure it still names exactly the unsent rows.
                ids.add(cursor.getLong(0));
                stringList.add(cursor.getString(1));
                // Keeps collecting until 20 strings are held or the cursor is on its last row; the
                // last-row check sends the short final batch, which would otherwise never reach
                // 20.
                if (stringList.size() < MAX_STAT_NUM_INCLUDE_ENCODE
                        &&
                        !cursor.isLast()) {
                    continue;
                }
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("t", "miui_yellowpage"));
                params.add(new BasicNameValuePair("value",
                        StatisticsHttp
                                .encodeValue(StatisticsHttp
                                        .joinValues(stringList))));
                // The "s" value is computed from the list as it stands here, holding "t" and
                // "value", so it must be added after both.
                params.add(new BasicNameValuePair("s", StatisticsHttp.getKeyFromParams(params)));

                String url = String.format("%s?%s",
                        "https://tracking.example/tracks",
                        StatisticsHttp.buildQuery(params));
                // The batch values are already encoded into the URL, so the string list can be
                // emptied for the next batch; ids stays until the delete.
                stringList.clear();
                HttpPost post = new HttpPost(url);
                if (CommonConstants.IS_DEBUG)
                    Log.d("BusinessStatistic", "execute http request "
                            + post.getURI());

                HttpResponse response = mHttpClient
                        .execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                // Reads the response body to its end so the connection is released before the next
                // request or the retry reuses the client.
                consumeEntity(response);
                if (statusCode == HttpStatus.SC_OK) {
                    Log.d("BusinessStatistic",
                            "Upload " + ids.size()
                                    + " datas success !");
                    deleteUploaded(context, ids);
                    ids.clear();
                    continue;
                }

                // Retries once with the same request, and only while the network still reports
                // connected.
                if (Network.isNetWorkConnected(context)) {
                    Log.e("BusinessStatistic",
                            "Upload " + ids.size()
                                    + " failed, try one time");
                    response = mHttpClient.execute(post);
                    statusCode = response.getStatusLine().getStatusCode();
                    consumeEntity(response);
                    if (statusCode == HttpStatus.SC_OK) {
                        Log.e("BusinessStatistic",
                                "After one try, upload "
                                        + ids.size() + " success!");
                        deleteUploaded(context, ids);
                        ids.clear();
                        continue;
                    }
                    Log.e("BusinessStatistic", "After one try, upload " + ids.size() + " failed......");
                    
                } else {

                    Log.e("BusinessStatistic",
                            "Wanna one try, but the network is not connected.....");
                }
                // Stops at the first batch that fails, and the finally block still closes the
                // cursor. Batches already sent in this call are deleted, but this batch and the
                // older rows not yet read stay in the provider.
                return false;
            }
            // Reached only after every batch succeeded; an empty cursor also ends here and gives
            // true.
            uploadResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return uploadResult;
    }

    /**
     * 统计首页浏览信息
     */
    public static void recordHomeView(Context context, String yid, String providerCode) {
        // Dropped when yid is empty. If no yellow page matches yid, the event is still sent with
        // an empty extra map.
        if (!TextUtils.isEmpty(yid)) {
            sendEvent(context, "view", "home",
                    providerCode, buildYellowPageParams(context, yid));
        }
    }

    /**
     * 记录电话信息
     *
     * @param context     上下文
     * @param number      电话号码
     * @param phoneIndex  电话序号
     * @param isCache     是否命中
     * @param providerNum 提供该号码的yid
     */
    public static void recordPhoneHit(Context context, String number, int phoneIndex, boolean isCache, String providerNum) {
        // On a cache hit, the yellow-page fields of providerNum are added and hit is "1"; on a
        // miss, only hit "0" and the number are sent. The source carries the index, so index 2
        // gives "phone_2".
        if (!TextUtils.isEmpty(number)) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isCache) {
                if (!TextUtils.isEmpty(providerNum)) {
                    params.putAll(buildYellowPageParams(context, providerNum));
                }
                params.put("hit", String.valueOf(1));
            } else {
                params.put("hit", String.valueOf(0));
            }
            params.put("number", number);
            sendEvent(context, "view", "home", "phone_" + phoneIndex, params);
        }
    }

    /**
     * 统计分类界面浏览信息
     */
    public static void recordCategoryView(Context context, String hotCatId, String providerCode) {
        if (!TextUtils.isEmpty(hotCatId)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("hotCatId", hotCatId);
            sendEvent(context, "view", "category",
                    providerCode, params);
        }
    }

    /**
     * 统计web跳入的链接
     */
    public static void recordWebView(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("url", url);
            sendEvent(context, "view", "web",
                    "", params);
        }
    }

    /**
     * 统计页面浏览信息
     */
    public static void recordPageView(Context context, String displayName, String providerCode) {
        if (!TextUtils.isEmpty(displayName)) {
            sendEvent(context, "view", displayName, providerCode, null);
        }
    }

    /**
     * 统计搜索点击信息
     */
    public static void recordSearchClick(Context context, String searchKey, String displayName, String type, String number, int providerId) {
        // searchKey is not checked and may be null. The task copies the map into a JSONObject, and
        // put with a null value leaves the key out.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(number)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sData", number);
            params.put("sDataType", type);
            params.put("searchIndex", String.valueOf(providerId));
            params.put("searchKey", searchKey);

            sendEvent(context, "click", displayName, "", params);
        }
    }

    /**
     * 统计首页点击信息
     */
    public static void recordDataClick(Context context, String yid, String type, String data, String providerCode) {
        if (!TextUtils.isEmpty(yid) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(data)) {
            HashMap<String, String> params = buildYellowPageParams(context, yid);
            params.put("sDataType", type);
            params.put("sData", data);
            sendEvent(context, "click", "home",
                    providerCode, params);
        }
    }

    /**
     * 统计分类导航界面点击信息
     */
    public static void recordNavigationClick(Context context, String data, String url) {
        if (!TextUtils.isEmpty(data)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sDataType", "module");
            params.put("sData", data);
            if (!TextUtils.isEmpty(url)) {
                params.put("url", url);
                Uri uri = Uri.parse(url);
                String hotCatId = uri.getQueryParameter("hotCatId");
                // A URL whose authority equals "miui.yellowpage" and that carries a non-empty
                // hotCatId also logs a category view. For example, hotCatId=12 logs a view of
                // category 12 with source "navigation" in addition to this click.
                if (TextUtils.equals(uri.getAuthority(), "miui.yellowpage")
                        && !TextUtils.isEmpty(hotCatId)) {
                    recordCategoryView(context, hotCatId, "navigation");
                }
            }
            sendEvent(context, "click", "navigation",
                    "", params);
        }
    }

    /**
     * 统计分类界面点击信息
     */
    public static void recordCategoryClick(Context context, String yid) {
        if (!TextUtils.isEmpty(yid)) {
            HashMap<String, String> map = new HashMap<String, String>();
            HashMap<String, String> params = buildYellowPageParams(context, yid);
            // buildYellowPageParams never returns null, but it returns an empty map when no yellow
            // page is found. Then the loop puts nothing, jsonObject stays null and no event is
            // sent.
            if (params != null) {
                JSONObject jsonObject = null;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    try {
                        if (jsonObject == null) {
                            jsonObject = new JSONObject();
                        }
                        jsonObject.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (jsonObject != null) {
                    // The yellow-page fields are nested as one JSON string under sData, not spread
                    // as separate extra keys as recordDataClick does.
                    map.put("sData", jsonObject.toString());
                    map.put("sDataType", "yellowpage");
                    sendEvent(context, "click", "category",
                            "", map);
                }
            }
        }
    }

    /**
     * 统计item点击信息
     */
    public static void recordModuleClick(Context context, String data, String url) {
        if (!TextUtils.isEmpty(data)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sDataType", "module");
            params.put("sData", data);
            if (!TextUtils.isEmpty(url)) {
                params.put("url", url);
            }
            sendEvent(context, "click", "category",
                    "", params);
        }
    }

    /**
     * 统计交易信息
     */
    public static void recordTransaction(Context context, String transactionType, String orderId, String providerId) {
        if (!TextUtils.isEmpty(transactionType) && !TextUtils.isEmpty(orderId)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderId", orderId);
            sendEvent(context, "transaction", transactionType,
                    providerId, params);
        }
    }

    /**
     * 删除上传了的数据
     */
    private static void deleteUploaded(Context context, HashSet<Long> ids) {
        if (ids == null || ids.size() == 0)
            return;

        Log.d("BusinessStatistic", "Delete the uploaded data ");
        // Adds one delete per row id to a batch for the provider's authority. The batch runs
        // whenever it grows past 100 operations, and any remainder runs at the end.
        // uploadStatistics passes at most 20 ids per call, so there only the final execute runs.
        BatchOperation batchOperation = new BatchOperation(
                context.getContentResolver(),
                "miui.yellowpage");

        for (Iterator<Long> i = ids.iterator(); i.hasNext(); ) {
            long id = i.next();
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newDelete(StatisticUri.CONTENT_URI);
            builder.withSelection(
                    "_id = ?",
                    new String[]{String.valueOf(id)});
            batchOperation.add(builder.build());
            if (batchOperation.size() > 100) {
                batchOperation.execute();
            }

        }

        if (batchOperation.size() > 0)
            batchOperation.execute();
    }

    private static void consumeEntity(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the stored yellow page for yid and copies five of its fields into a map keyed sId,
     * sProvider, sCatId, sLocId and sHotCatId. The map is empty, never null, when there is no row
     * or the content fails to parse.
     */
    private static HashMap<String, String> buildYellowPageParams(Context context, String yid) {
        YellowPage yellowPage = null;
        Cursor cursor = context.getContentResolver().query(YellowPageContract.YellowPage.CONTENT_URI, new String[]{"content"},
                "yid = ?", new String[]{yid}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    yellowPage = YellowPage.fromJson(cursor.getString(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        if (yellowPage != null) {
            map.put("sId", yid);
            map.put("sProvider", String.valueOf(yellowPage.getProviderId()));
            map.put("sCatId", yellowPage.getCatId());
            map.put("sLocId", yellowPage.getLocId());
            map.put("sHotCatId", yellowPage.getHotCatId());
        }
        return map;
    }

    /**
     * Uses the cached city while it is within its 24-hour window; otherwise it asks for the
     * current city, which can block on location waits and network lookups. Returns null when
     * neither gives a city.
     */
    static String getLocId(Context context) {
        LocationInfo locationInfo = null;
        // Each call builds a new locator, but the city cache lives in static fields, so a city
        // found by any locator is reused here.
        NetworkLocator locator = new NetworkLocator(context.getApplicationContext());
        locationInfo = locator.getLastKnownCity();
        if (locationInfo == null) {
            locationInfo = locator.getCurrentCity();
        }
        if (locationInfo == null) {
            return null;
        } else {
            return locationInfo.getLocId();
        }
    }

    private static void sendEvent(Context context, String eventName, String displayName, String sourceName, Map<String, String> extraData) {
        // Events without an event name or display name are dropped silently. The row is written on
        // the thread pool because building it may wait for a location fix.
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(displayName)) {
            ThreadPool.execute(new EventRecordTask(context, eventName, displayName, sourceName, extraData));
        }
    }
}
