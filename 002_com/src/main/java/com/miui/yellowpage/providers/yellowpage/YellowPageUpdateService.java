/*
 * Keeps the local yellow-page, antispam and provider data in step with the cloud, and exports
 * web-view resources, on an IntentService worker thread. onHandleIntent sorts incoming actions.
 * Data-update broadcasts are checked against a per-type version that saveVersion and getVersion
 * keep as "key:version" rows in the data status table; newer ones are handed to TaskExecutor as a
 * ServiceUpdateTask, and dispatchUpdate routes each type to its updater. The package-private final
 * methods do pushes, pulls and rebuilds for the task classes built here. The static sLock and
 * webResourcesUpdating flag stop a second web-resource export from starting while one is marked as
 * running.
 */
package com.miui.yellowpage.providers.yellowpage;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.selterix.R;
import com.miui.yellowpage.base.net.WebHelper;
import com.miui.yellowpage.entry.CallRecord;
import com.miui.yellowpage.entry.HashedResource;
import com.miui.yellowpage.entry.SmsRecord;
import com.miui.yellowpage.utils.Crawl114Sync;
import com.miui.yellowpage.utils.FileHelper;
import com.miui.yellowpage.utils.IntentUtils;
import com.miui.yellowpage.utils.PhotoColorPalette;
import com.miui.yellowpage.utils.WebResourceUtils;
import com.miui.yellowpage.utils.WebViewPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import miui.provider.BatchOperationQueue;
import miui.provider.CallLogCache;
import miui.provider.SearchT9Contract;
import miui.provider.T9CallLogProjection;
import miui.provider.yellowpage.AntispamCategory;
import miui.provider.yellowpage.AntispamNumber;
import miui.provider.yellowpage.AntispamWhiteList;
import miui.provider.yellowpage.PhoneUsage;
import miui.provider.yellowpage.T9Lookup;
import miui.provider.yellowpage.YellowPage;
import miui.provider.yellowpage.YellowPageAvatars;
import miui.provider.yellowpage.YellowPageDataStatus;
import miui.provider.yellowpage.YellowPagePhone;
import miui.provider.yellowpage.YellowPageProvider;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.CategoryEntry;
import miui.provider.yellowpage.model.HotItem;
import normerio.miui.provider.yellowpage.model.Image;
import normerio.miui.provider.yellowpage.model.Image.ImageFormat;
import miui.provider.yellowpage.model.YellowPageItem;
import miui.provider.yellowpage.request.RequestUrls;
import miui.provider.yellowpage.request.YellowPageRequest;
import miui.provider.yellowpage.utils.DeviceUtils;
import miui.provider.yellowpage.utils.ImageLoader;
import miui.provider.yellowpage.utils.TaskExecutor;
import miui.provider.yellowpage.utils.YellowPageDao;
import miui.provider.yellowpage.utils.YellowPageLogger;
import miui.util.HexCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YellowPageUpdateService extends IntentService {
    /**
     * Monitor held only around the check-and-set of webResourcesUpdating, so two intents cannot
     * both see false and both start an export.
     */
    static Object sLock;
    /**
     * Set to true under sLock just before an ExportThread is queued. Code here only sets it; while
     * it stays true, later web-resource intents return at once.
     */
    static boolean webResourcesUpdating;
    /**
     * Maps the service type from a data-update broadcast to the key its version is stored under.
     * needsUpdate reads through it, and the updaters save with the same literal keys, so a type
     * added here must also use that key in its updater.
     */
    private static final Map<String, String> typeVersionKeys;

    static {
        typeVersionKeys = new HashMap();
        sLock = new Object();
        webResourcesUpdating = false;
        typeVersionKeys.put("com.miui.antispam.category", "antispam_category");
        typeVersionKeys.put("com.miui.provider.yellowpage.buildin_sync_v2", "yellow_page_v2");
        typeVersionKeys.put("com.miui.yellowpage.antispam_white_list", "antispam_white_list");
        typeVersionKeys.put("com.miui.yellowpage.phone114", "pull_114");
        typeVersionKeys.put("com.miui.yellowpage.provider", "provider");
    }

    /**
     * The name given to IntentService names its worker thread.
     */
    public YellowPageUpdateService() {
        super("YellowPageUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        YellowPageLogger.debug("YellowPageUpdateService", "receive action:" + action);
        if ("com.miui.yellowpage.update_web_page_resources".equals(action)) {
            updateWebPageResources(getApplicationContext());
        } else if (!YellowPageQuery.isAvailable(this)) {
            YellowPageLogger.debug("YellowPageUpdateService", "YellowPage not available, quit");
        } else if ("com.miui.yellowpage.UPDATE_CACHED".equals(action)) {
            updateCachedData(getApplicationContext());
        } else if ("com.xiaomi.dataUpdate.RECEIVE".equals(action)) {
            String type = intent.getStringExtra("service_name");
            // A missing water_mark reads as 0. That never exceeds a stored version of 0 or more,
            // so such a broadcast queues nothing.
            long version = intent.getLongExtra("water_mark", 0);
            YellowPageLogger.debug("YellowPageUpdateService", "receive service: " + action + ", " + type);
            enqueueUpdate(getApplicationContext(), type, version);
        }
    }

    /**
     * Queues work only for a strictly newer version. The update itself runs on TaskExecutor, not
     * on the IntentService thread, so onHandleIntent returns without waiting for the network.
     */
    private void enqueueUpdate(Context context, String type, long updateTime) {
        if (needsUpdate(context, type, updateTime)) {
            TaskExecutor.execute(new ServiceUpdateTask(this, context, type, updateTime));
        }
    }

    /**
     * Routes a type to its updater, and unknown types do nothing. Each updater reads the old
     * version and stores the new one itself, so callers only pass the type and version through.
     */
    final void dispatchUpdate(Context context, String type, long version) {
        if ("com.miui.antispam.category".equals(type)) {
            updateCategory(context, version);
        } else if ("com.miui.provider.yellowpage.buildin_sync_v2".equals(type)) {
            updateBuiltinYellowPage(context, version);
            // Runs even when updateBuiltinYellowPage returned early on a failed request. The T9
            // table is then rebuilt from whatever yellow-page rows already exist.
            rebuildT9Lookup(context);
        } else if ("com.miui.yellowpage.antispam_white_list".equals(type)) {
            updateSmsWhiteList(context, version);
        } else if ("com.miui.yellowpage.phone114".equals(type)) {
            updateCrawl114(context, version);
        } else if ("com.miui.yellowpage.provider".equals(type)) {
            updateProvider(context, version);
        }
    }

    /**
     * Returns right after queuing, so the cached-data work runs on TaskExecutor and not on the
     * IntentService thread.
     */
    private void updateCachedData(Context context) {
        YellowPageLogger.debug("YellowPageUpdateService", "update cached data");
        TaskExecutor.execute(new UpdateTask(this, context));
    }

    /**
     * Claims the running flag under the lock but queues the ExportThread outside it, so the lock
     * is never held during thread submission.
     */
    private void updateWebPageResources(Context context) {
        synchronized (sLock) {
            if (webResourcesUpdating) {
                YellowPageLogger.debug("YellowPageUpdateService", "updating web view resources, quit");
                return;
            }
            webResourcesUpdating = true;
        }
        TaskExecutor.execute(new ExportThread(this, context));
    }

    /**
     * Compares the freshly downloaded hash list with the stored one and returns what must be
     * fetched. It returns null when the remote list is missing or empty, the whole remote list
     * when there is no usable local list, and otherwise the remote entries that contains() finds
     * nowhere in the local list. Entries found only locally are never reported. Example: local [a,
     * b] and remote [b, c] give [c].
     */
    final List<HashedResource> diffBuildList(Context context) {
        List<HashedResource> localList = parseBuildFile(WebViewPaths.getWebViewHashFile(context));
        List<HashedResource> remoteList = parseBuildFile(WebViewPaths.getWebViewTempHashFile(context));
        if (remoteList == null || remoteList.size() == 0) {
            YellowPageLogger.error("YellowPageUpdateService", "The remote build file should not be null");
            return null;
        } else if (localList != null && localList.size() != 0) {
            List<HashedResource> results = new ArrayList();
            for (HashedResource hashedResource : remoteList) {
                if (!localList.contains(hashedResource)) {
                    results.add(hashedResource);
                }
            }
            return results;
        } else {
            return remoteList;
        }
    }

    /**
     * The file holds base64 text. It is decoded to a string and parsed into entries, and an empty
     * or unreadable file or a failed decode yields null, which diffBuildList treats as having no
     * list.
     */
    private List<HashedResource> parseBuildFile(String buildHashFile) {
        String buildBase64 = FileHelper.readTextFile(buildHashFile);
        if (!TextUtils.isEmpty(buildBase64)) {
            String build = HexCodec.base64DecodeToString(buildBase64);
            if (build != null) {
                return HashedResource.parseEntries(build);
            }
        }
        return null;
    }

    /**
     * Runs the query of pending numbers before the upload of crawled ones. Their results are not
     * checked, so the version is stored whatever happens in either call.
     */
    private void updateCrawl114(Context context, long version) {
        YellowPageLogger.debug("YellowPageUpdateService", "time for crawling, oldversion:" + getVersion(context, "pull_114") + ", newversion:" + version);
        Crawl114Sync.queryPending114Numbers(context);
        Crawl114Sync.uploadCrawled114Numbers(context);
        saveVersion(context, "pull_114", version);
    }

    /**
     * Adds an antispam row of type 4 for each number PhotoColorPalette reports, skipping numbers
     * that already have such a row. Repeated runs therefore do not create duplicates. Nothing
     * happens when the list is null or empty.
     */
    final void markRingCallNumbers(Context context) {
        List<String> defaultNumbers = PhotoColorPalette.getRingCallNumbers(context);
        if (defaultNumbers != null && defaultNumbers.size() > 0) {
            ContentResolver resolver = context.getContentResolver();
            for (String number : defaultNumbers) {
                // Uri.encode keeps characters such as '+', '#' or '/' in the number from being
                // read as URI syntax when it is appended as a path segment.
                Cursor cursor = resolver.query(Uri.withAppendedPath(AntispamNumber.PHONE_LOOKUP_URI, Uri.encode(number)), null, "type = ?", new String[]{String.valueOf(4)}, null);
                if (cursor == null || cursor.getCount() == 0) {
                    ContentValues v = new ContentValues();
                    v.put("number", number);
                    v.put("normalized_number", YellowPageQuery.normalizeNumber(context, number));
                    v.put("cid", Integer.valueOf(7));
                    v.put("type", Integer.valueOf(4));
                    v.put("pid", Integer.valueOf(0));
                    resolver.insert(AntispamNumber.CONTENT_URI, v);
                    YellowPageLogger.debug("YellowPageUpdateService", "mark number " + number + " in call as one ringcall number");
                }
                // A cursor that came back non-null is closed whether or not a row was inserted.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Gathers call and SMS records whose numbers WebResourceUtils.hasPendingNumber accepts and
     * posts them together as one JSON array in the "data" parameter. The act codes are 0 for
     * incoming calls, 1 for other calls, 2 for inbox messages and 3 for other messages. No request
     * is built when nothing was collected.
     */
    final void pushDailyHitInfo(Context context) {
        String areaCode = YellowPageQuery.getAreaCode(context);
        JSONArray dataArray = new JSONArray();
        List<CallRecord> callRecords = PhotoColorPalette.getCallRecords(context);
        if (!IntentUtils.isEmpty(callRecords)) {
            for (CallRecord record : callRecords) {
                if (WebResourceUtils.hasPendingNumber(context, record.getNumber())) {
                    int act;
                    if (record.isIncoming()) {
                        act = 0;
                    } else {
                        act = 1;
                    }
                    JSONObject jsonObject = buildHitRecord(context, record.getNumber(), act, record.getDate(), areaCode);
                    if (jsonObject != null) {
                        dataArray.put(jsonObject);
                    }
                }
            }
            YellowPageLogger.debug("YellowPageUpdateService", dataArray.length() + " new call record");
        }
        List<SmsRecord> smsRecords = PhotoColorPalette.getSmsRecords(context);
        if (!IntentUtils.isEmpty(smsRecords)) {
            for (SmsRecord smsRecord : smsRecords) {
                if (WebResourceUtils.hasPendingNumber(context, smsRecord.getAddress())) {
                    int act2;
                    if (smsRecord.isInbox()) {
                        act2 = 2;
                    } else {
                        act2 = 3;
                    }
                    JSONObject object = buildHitRecord(context, smsRecord.getAddress(), act2, smsRecord.getDate(), areaCode);
                    if (object != null) {
                        dataArray.put(object);
                    }
                }
            }
            // The array is shared with the call loop, so this count includes the call records
            // logged above. Example: 3 calls then 2 messages log 3, then 5.
            YellowPageLogger.debug("YellowPageUpdateService", dataArray.length() + " new sms and call record");
        }
        if (dataArray.length() > 0) {
            YellowPageRequest hitDataRequest = new YellowPageRequest(context, WebHelper.getHitDataUrl());
            hitDataRequest.setCache(false).setAsync(true);
            hitDataRequest.addParam("data", dataArray.toString());
            hitDataRequest.setMethod("POST");
            // The status is only logged. Nothing is retried and no record is marked as sent,
            // unlike pushMarkedNumbers.
            YellowPageLogger.debug("YellowPageUpdateService", "pushDailyHitInfoToCloud status " + hitDataRequest.getStatus());
        }
    }

    /**
     * Builds one hit entry with the normalized and raw number, the act code, the time and the area
     * code. "result" is 1 when a local lookup finds an item and 0 otherwise, and "resultInfo" with
     * entry and brand ids is added only for mobile items. It returns null on JSONException, and
     * both callers then skip the record.
     */
    private JSONObject buildHitRecord(Context context, String number, int act, long actTime, String areaCode) {
        String normalizedNumber = YellowPageQuery.normalizeNumber(context, number);
        JSONObject item;
        try {
            item = new JSONObject();
            item.put("phone", normalizedNumber);
            item.put("raw_phone", number);
            item.put("act", act);
            item.put("actTime", actTime);
            item.put("areaCode", areaCode);
            YellowPageItem entry = YellowPageQuery.queryItem(context, number, false);
            if (entry != null) {
                item.put("result", 1);
                if (entry.isMobile()) {
                    JSONObject resultInfo = new JSONObject();
                    resultInfo.put("sid", entry.getEntryId());
                    resultInfo.put("provider", entry.getBrandId());
                    item.put("resultInfo", resultInfo);
                }
            } else {
                item.put("result", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    final void pushMarkedNumbers(Context context) {
        // Selects marked rows of type 3 or 4 that still have upload=0. Only those are sent, and
        // only a successful post flips them to 1, so a failed run leaves them for the next one.
        Cursor cursor = context.getContentResolver().query(AntispamNumber.CONTENT_URI, new String[]{"_id", "number", "cid", "normalized_number", "type"}, "type IN (3,4) AND upload=?", new String[]{String.valueOf(0)}, null);
        YellowPageLogger.debug("YellowPageUpdateService", "Push marked nubmer");
        if (cursor != null) {
            try {
                // The return still passes through the finally block, so the cursor is closed on
                // this path too.
                if (cursor.getCount() == 0) {
                    YellowPageLogger.debug("YellowPageUpdateService", "no marked numbers, quit");
                    return;
                }
                String deviceId = DeviceUtils.getCloudId(context);
                List<Long> ids = new ArrayList();
                JSONArray markedNumbers = new JSONArray();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String number = cursor.getString(1);
                    long cid = cursor.getLong(2);
                    String normalizedNumber = cursor.getString(3);
                    // Column 4 of the projection is "type", so this variable holds the row's type.
                    // The value 4 is sent as act 4, and any other type takes its act from call
                    // history first and SMS history second.
                    int count = cursor.getInt(4);
                    String categoryTitle = "";
                    CategoryEntry category = YellowPageQuery.queryCategory(context, number);
                    if (category != null) {
                        categoryTitle = category.getCategoryName();
                    }
                    ids.add(Long.valueOf(id));
                    JSONObject jo = new JSONObject();
                    jo.put("markedNo", normalizedNumber);
                    // Category ids of 10000 or more are sent as 0, for example 10003 becomes 0
                    // while 42 stays 42. updateCategory also treats that range apart by deleting
                    // only ids below 10000.
                    jo.put("catId", cid >= 10000 ? 0L : cid);
                    jo.put("catTitle", categoryTitle);
                    jo.put("device", deviceId);
                    if (count == 4) {
                        jo.put("act", 4);
                        YellowPageLogger.debug("YellowPageUpdateService", "One ring call number " + number);
                    } else {
                        CallRecord call = PhotoColorPalette.getCallRecord(context, number);
                        if (call != null) {
                            if (call.isIncoming()) {
                                jo.put("act", 0);
                                jo.put("duration", call.getDuration());
                                YellowPageLogger.debug("YellowPageUpdateService", "Call in mark " + number);
                            } else if (call.isOutgoing()) {
                                jo.put("act", 1);
                                jo.put("duration", call.getDuration());
                                YellowPageLogger.debug("YellowPageUpdateService", "Call out mark " + number);
                            }
                        } else {
                            SmsRecord sms = PhotoColorPalette.getSmsRecord(context, number);
                            if (sms != null) {
                                if (sms.isInbox()) {
                                    jo.put("act", 2);
                                    YellowPageLogger.debug("YellowPageUpdateService", "Sms in mark " + number);
                                } else if (sms.isOutbox()) {
                                    jo.put("act", 3);
                                    YellowPageLogger.debug("YellowPageUpdateService", "Sms out mark " + number);
                                }
                            }
                        }
                    }
                    markedNumbers.put(jo);
                    YellowPageLogger.debug("YellowPageUpdateService", String.format("put %s, catId: %s, catTitle: %s", new Object[]{number, cid + "", categoryTitle}));
                }
                YellowPageRequest request = new YellowPageRequest(context, RequestUrls.getMarkedNumbersUrl());
                request.setCache(false).setAsync(true);
                request.addParam("data", markedNumbers.toString());
                request.setMethod("POST");
                // A JSONException anywhere in the loop skips the post entirely. No row is marked
                // uploaded, and every row is tried again on the next run.
                int status = request.getStatus();
                if (status == 0) {
                    // The ids are longs read from the cursor, so the joined clause holds only
                    // digits and commas, for example "_id IN (3,7,12)". The logged update count
                    // shows how many rows were marked.
                    String whereClause = TextUtils.join(",", ids.toArray());
                    YellowPageLogger.debug("YellowPageUpdateService", "whereClause:" + whereClause);
                    ContentValues values = new ContentValues();
                    values.put("upload", Integer.valueOf(1));
                    YellowPageLogger.debug("YellowPageUpdateService", "push marked number succeeded:" + context.getContentResolver().update(AntispamNumber.CONTENT_URI, values, "_id IN (" + whereClause + ")", null));
                } else {
                    YellowPageLogger.error("YellowPageUpdateService", "push marked number failed, status: " + status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Requests categories newer than the stored version. On status 0 it deletes every category
     * with cid below 10000 and inserts each returned item, so rows with larger ids survive the
     * refresh. The version stored is the broadcast one, saved only after all items are inserted. A
     * JSON error therefore leaves the old version in place, and the same broadcast passes
     * needsUpdate again.
     */
    private void updateCategory(Context context, long version) {
        YellowPageLogger.debug("YellowPageUpdateService", "pull category");
        YellowPageRequest request = new YellowPageRequest(context, RequestUrls.getCategoryUrl());
        request.addParam("version", String.valueOf(getVersion(context, "antispam_category")));
        int status = request.getStatus();
        if (status == 0) {
            try {
                JSONArray categoryList = new JSONArray(request.getResponseBody());
                context.getContentResolver().delete(AntispamCategory.CONTENT_URI, "cid< ?", new String[]{String.valueOf(10000)});
                for (int i = 0; i < categoryList.length(); i++) {
                    JSONObject item = categoryList.getJSONObject(i);
                    long cid = item.getLong("catId");
                    String names = flattenCategoryTitle(item.getString("catTitle"));
                    int type = item.getInt("type");
                    ContentValues values = new ContentValues();
                    values.put("cid", Long.valueOf(cid));
                    values.put("names", names);
                    values.put("type", Integer.valueOf(type));
                    context.getContentResolver().insert(AntispamCategory.CONTENT_URI, values);
                    YellowPageLogger.debug("YellowPageUpdateService", "input category: " + cid);
                }
                saveVersion(context, "antispam_category", version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            YellowPageLogger.error("YellowPageUpdateService", "request failed, status code:" + status);
        }
    }

    /**
     * Turns a JSON object string into "key:value" pairs joined by ';'. For example
     * {"a":"x","b":"y"} gives "a:x;b:y", with pairs in the order JSONObject.keys() yields them.
     * Text that is not a JSON object gives "", which is then stored as the names.
     */
    private String flattenCategoryTitle(String title) {
        try {
            JSONObject jo = new JSONObject(title);
            List<String> items = new ArrayList();
            Iterator keys = jo.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                items.add(key + ":" + jo.getString(key));
            }
            return TextUtils.join(";", items);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fetches the provider list newer than the stored version and queues one insert per provider
     * with pid, name and, when the download succeeds, the big and small icons as PNG bytes. A
     * failed download only leaves that column out. A non-zero status stores nothing and logs
     * nothing. A JSON error stops the loop before the version is saved, while any batch already
     * flushed stays applied.
     */
    private void updateProvider(Context context, long newVersion) {
        long oldVersion = getVersion(context, "provider");
        YellowPageLogger.debug("YellowPageUpdateService", "update provider, oldversion:" + oldVersion + ", newversion:" + newVersion);
        YellowPageRequest request = new YellowPageRequest(context, WebHelper.getProviderInfoUrl());
        request.addParam("version", String.valueOf(oldVersion));
        int status = request.getStatus();
        if (status == 0) {
            try {
                JSONArray providerList = new JSONArray(request.getResponseBody());
                // getDimension returns pixels as a float, and the cast drops the fraction, so
                // 48.75 becomes 48.
                int bigIconSize = (int) context.getResources().getDimension(R.dimen.provider_big_icon_size);
                int iconSize = (int) context.getResources().getDimension(R.dimen.provider_icon_size);
                YellowPageLogger.debug("YellowPageUpdateService", "big icon size:" + bigIconSize);
                YellowPageLogger.debug("YellowPageUpdateService", " icon size:" + iconSize);
                // The queue is bound to the "miui.yellowpage" authority, and every insert here
                // targets YellowPageProvider.CONTENT_URI under it.
                BatchOperationQueue batch = new BatchOperationQueue(context.getContentResolver(), "miui.yellowpage");
                for (int i = 0; i < providerList.length(); i++) {
                    JSONObject item = providerList.getJSONObject(i);
                    long pid = item.getLong("id");
                    String name = item.getString("name");
                    String logo = item.getString("icon");
                    String transparentLogo = item.getString("transparentIcon");
                    Builder builder = ContentProviderOperation.newInsert(YellowPageProvider.CONTENT_URI);
                    builder.withValue("pid", Long.valueOf(pid));
                    builder.withValue("name", name);
                    ImageLoader loader;
                    if (!TextUtils.isEmpty(logo)) {
                        YellowPageLogger.debug("YellowPageUpdateService", "load " + logo);
                        Image image = new Image(RequestUrls.buildImageUrl(context, logo, bigIconSize, bigIconSize, ImageFormat.PNG));
                        loader = ImageLoader.getInstance(context);
                        byte[] imageBlob = loader.loadBytes(image, true);
                        if (imageBlob != null) {
                            builder.withValue("icon_big", imageBlob);
                        } else {
                            YellowPageLogger.debug("YellowPageUpdateService", "cannot load image");
                        }
                    }
                    if (!TextUtils.isEmpty(transparentLogo)) {
                        YellowPageLogger.debug("YellowPageUpdateService", "load " + transparentLogo);
                        Image image = new Image(RequestUrls.buildImageUrl(context, transparentLogo, iconSize, iconSize, ImageFormat.PNG));
                        loader = ImageLoader.getInstance(context);
                        byte[] iconBlob = loader.loadBytes(image, true);
                        if (iconBlob != null) {
                            builder.withValue("icon", iconBlob);
                        } else {
                            YellowPageLogger.debug("YellowPageUpdateService", "cannot load image");
                        }
                    }
                    batch.add(builder.build());
                    // The check runs after each add, so a flush happens once the queue holds 101
                    // operations. The flush after the loop sends the rest.
                    if (batch.size() > 100) {
                        batch.flush();
                    }
                }
                if (batch.size() > 0) {
                    batch.flush();
                }
                saveVersion(context, "provider", newVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages through builtin deltas. Each round requests data newer than oldVersion, applies it,
     * stores max_version and repeats while has_more is true. Example: stored 100, page one with
     * max 250 and has_more true saves 250 and asks again from 250; page two with max 300 and
     * has_more false saves 300 and stops. The broadcast version is only logged, and what is stored
     * comes from max_version.
     */
    private void updateBuiltinYellowPage(Context context, long version) {
        String imageDomain = null;
        long oldVersion = getVersion(context, "yellow_page_v2");
        YellowPageLogger.debug("YellowPageUpdateService", "update builtin yellowpage, oldversion:" + oldVersion + ", newversion:" + version);
        while (true) {
            YellowPageRequest request = new YellowPageRequest(context, RequestUrls.getBuiltinUrl());
            request.addParam("version", String.valueOf(oldVersion));
            int status = request.getStatus();
            if (status != 0) {
                YellowPageLogger.error("YellowPageUpdateService", "update failed, status=" + status);
                return;
            }
            try {
                JSONObject builtin = new JSONObject(request.getResponseBody());
                // Deltas are applied before max_version is checked, so a page whose version does
                // not advance is still applied, but its version is not stored.
                applyYellowPageDeltas(context, builtin.getJSONArray("ypdata"));
                boolean hasMore = builtin.getBoolean("has_more");
                long maxVersion = builtin.getLong("max_version");
                // Stops the loop when the server's version does not move forward. Without this, a
                // has_more page repeating the same version would be requested forever.
                if (maxVersion <= oldVersion) {
                    YellowPageLogger.error("YellowPageUpdateService", "update failed, maxVersion(" + maxVersion + "), currentVersion(" + oldVersion + ")");
                    return;
                }
                // Only the first response carrying image_domain sets it, and later pages of the
                // same run do not override it.
                if (imageDomain == null && builtin.has("image_domain")) {
                    imageDomain = builtin.getString("image_domain");
                    RequestUrls.setImageDomain(context, imageDomain);
                }
                YellowPageLogger.debug("YellowPageUpdateService", "update succeeded, store version back, current version:" + maxVersion);
                saveVersion(context, "yellow_page_v2", maxVersion);
                YellowPageLogger.debug("YellowPageUpdateService", "has more data: " + hasMore);
                if (!hasMore) {
                    return;
                }
                oldVersion = maxVersion;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Items with status 0 delete the entry with their sid. Any other status parses the whole
     * object as a HotItem, inserts it and preloads its name thumbnail, and items that fail to
     * parse are skipped. A JSONException stops the page, and updateBuiltinYellowPage then returns
     * without saving.
     */
    private void applyYellowPageDeltas(Context context, JSONArray deltas) throws JSONException {
        for (int i = 0; i < deltas.length(); i++) {
            JSONObject item = deltas.getJSONObject(i);
            int yid = item.getInt("sid");
            if (item.getInt("status") == 0) {
                YellowPageDao.deleteEntry(context, (long) yid);
                YellowPageLogger.debug("YellowPageUpdateService", "delete yid: " + yid);
            } else {
                HotItem hotItem = HotItem.parse(item.toString());
                if (hotItem != null) {
                    YellowPageDao.insertEntry(context, hotItem);
                    YellowPageAvatars.loadThumbnailNameBytes(context, hotItem.getName(), true);
                }
            }
        }
    }

    /**
     * Re-fetches one entry by id. A failed request or empty body leaves the local entry alone. A
     * body that does not parse, or parses with an id of 0 or less, deletes the local entry, and
     * otherwise the fetched item is inserted.
     */
    private void refreshYellowPage(Context context, long yid) {
        YellowPageRequest request = new YellowPageRequest(context, RequestUrls.getYellowPageUrl());
        request.addParam("sid", String.valueOf(yid));
        if (request.getStatus() == 0) {
            String content = request.getResponseBody();
            if (!TextUtils.isEmpty(content)) {
                HotItem item = HotItem.parse(content);
                if (item == null || item.getId() <= 0) {
                    YellowPageDao.deleteEntry(context, yid);
                } else {
                    YellowPageDao.insertEntry(context, item);
                }
            }
        }
    }

    final void refreshCachedYellowPages(Context context) {
        YellowPageLogger.debug("YellowPageUpdateService", "update cached yellow page");
        // Entries not refreshed for 14 days, at most 5 per run
        Cursor cursor = context.getContentResolver().query(YellowPage.CONTENT_URI, new String[]{"yid"}, "update_time<=? AND type=? ORDER BY update_time ASC LIMIT ?", new String[]{String.valueOf(System.currentTimeMillis() - 1209600000L), String.valueOf(3), String.valueOf(5)}, null);
        if (cursor != null) {
            try {
                // Entries are refreshed one request at a time in cursor order, and a failure on
                // one does not stop the others.
                while (cursor.moveToNext()) {
                    refreshYellowPage(context, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Takes the longest-unchecked numbers from the phone usage table and checks each against the
     * cloud. With no cloud item, a local mobile entry is deleted, or the type-2 antispam row of a
     * special number. With a cloud item whose id differs from the locally mapped one, listeners
     * are told the number changed and the old entry is re-fetched.
     */
    final void pullYellowPagesFromCloud(Context context) {
        YellowPageLogger.debug("YellowPageUpdateService", "pull yellow page from cloud");
        // Numbers not refreshed for 14 days, at most 5 per run
        Cursor phoneCursor = context.getContentResolver().query(PhoneUsage.CONTENT_URI, new String[]{"number"}, "update_time <= ? ORDER BY update_time ASC LIMIT ?", new String[]{String.valueOf(System.currentTimeMillis() - 1209600000L), String.valueOf(5)}, null);
        if (phoneCursor != null) {
            try {
                YellowPageLogger.debug("YellowPageUpdateService", "yellowpage count:" + phoneCursor.getCount());
                // Maps normalized number to the yid it is stored under locally. If a number
                // appears twice, the row read last wins.
                Map<String, Long> oldYids = new HashMap();
                Cursor yellowPageCursor = context.getContentResolver().query(YellowPagePhone.CONTENT_URI, new String[]{"normalized_number", "yid"}, null, null, null);
                if (yellowPageCursor != null) {
                    try {
                        while (yellowPageCursor.moveToNext()) {
                            oldYids.put(yellowPageCursor.getString(0), Long.valueOf(yellowPageCursor.getLong(1)));
                        }
                    } finally {
                        yellowPageCursor.close();
                    }
                }
                // Holds old ids already refreshed in this run, so several numbers pointing at one
                // stale entry trigger a single notification and request.
                Set<Long> set = new HashSet();
                while (phoneCursor.moveToNext()) {
                    String number = phoneCursor.getString(0);
                    YellowPageLogger.debug("YellowPageUpdateService", "get yellow page for number: " + number);
                    HotItem item = YellowPageQuery.queryHotItem(context, number);
                    YellowPageItem entryItem;
                    if (item == null) {
                        entryItem = YellowPageQuery.queryItem(context, number, false);
                        if (entryItem != null) {
                            YellowPageLogger.debug("YellowPageUpdateService", "useless number");
                            if (entryItem.isMobile()) {
                                YellowPageLogger.debug("YellowPageUpdateService", "delete related yellowpage");
                                YellowPageDao.deleteEntry(context, entryItem.getEntryId());
                            } else if (entryItem.isSpecialNumber()) {
                                YellowPageLogger.debug("YellowPageUpdateService", "delete related antispam_number");
                                context.getContentResolver().delete(Uri.withAppendedPath(AntispamNumber.PHONE_LOOKUP_URI, Uri.encode(number)), "type=?", new String[]{String.valueOf(2)});
                            }
                        }
                    } else {
                        String normalizedNumber = YellowPageQuery.normalizeNumber(context, number);
                        if (oldYids.containsKey(normalizedNumber)) {
                            long oldYid = ((Long) oldYids.get(normalizedNumber)).longValue();
                            long yid = item.getId();
                            YellowPageLogger.debug("YellowPageUpdateService", "oldYid:" + oldYid + ", newYid:" + yid);
                            if (!(oldYid == yid || set.contains(Long.valueOf(oldYid)))) {
                                Callbacks.notifyNumberChanged(context, normalizedNumber);
                                refreshYellowPage(context, oldYid);
                                set.add(Long.valueOf(oldYid));
                            }
                        }
                    }
                    // Runs whether or not anything was found or changed, so a number with no data
                    // is still not picked again for 14 days.
                    touchUpdateTime(context, number);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                phoneCursor.close();
            }
        }
    }

    /**
     * Stamps every phone usage row with this exact number with the current time.
     */
    private void touchUpdateTime(Context context, String number) {
        ContentValues values = new ContentValues();
        values.put("update_time", Long.valueOf(System.currentTimeMillis()));
        context.getContentResolver().update(PhoneUsage.CONTENT_URI, values, "number=?", new String[]{number});
    }

    /**
     * Rebuilds the T9 lookup table from scratch. It clears the table, then resolves call-log
     * numbers not yet linked to an entry, then expands visible sub-entries of type-1 yellow pages,
     * and finally asks the T9 index to rebuild. T9 rows and call-log-cache updates go to different
     * authorities, so each has its own queue. The T9 queue is shared by both passes and emptied at
     * the end of the first.
     */
    final void rebuildT9Lookup(Context context) {
        YellowPageLogger.debug("YellowPageUpdateService", "update t9 lookup");
        // The delete must come first. The passes below only insert, so leftover rows would
        // otherwise be duplicated.
        context.getContentResolver().delete(T9Lookup.CONTENT_URI, null, null);
        BatchOperationQueue batch = new BatchOperationQueue(context.getContentResolver(), "miui.yellowpage");
        YellowPageLogger.debug("YellowPageUpdateService", "update t9 lookup, calllog");
        Cursor calllogCursor = context.getContentResolver().query(SearchT9Contract.CONTENT_URI, T9CallLogProjection.COLUMNS, null, null, null);
        if (calllogCursor != null) {
            try {
                BatchOperationQueue calllogBatch = new BatchOperationQueue(context.getContentResolver(), "miui_call_log");
                while (calllogCursor.moveToNext()) {
                    // These are positions in T9CallLogProjection.COLUMNS, and changing that
                    // projection's order changes what is read here. Only rows with a yid below 0
                    // are resolved.
                    long yid = calllogCursor.getLong(1);
                    if (yid < 0) {
                        String number = calllogCursor.getString(3);
                        String normalizedNumber = calllogCursor.getString(18);
                        YellowPageItem item = YellowPageQuery.queryItem(context, number, false);
                        if (item != null) {
                            Builder builder;
                            if (item.isMobile()) {
                                builder = ContentProviderOperation.newInsert(T9Lookup.CONTENT_URI);
                                String yellowpageName = item.getTitle();
                                String yellowpageTag = item.getTag();
                                builder.withValue("name", yellowpageName);
                                builder.withValue("number", item.getNumber());
                                builder.withValue("yid", item.getEntryId());
                                // When tag equals name the tag is stored empty and the pinyin is
                                // the detail alone. Otherwise the tag is kept and the description
                                // is appended to the pinyin after a space.
                                if (TextUtils.equals(yellowpageName, yellowpageTag)) {
                                    builder.withValue("tag", "");
                                    builder.withValue("pinyin", item.getDetail());
                                } else {
                                    builder.withValue("tag", yellowpageTag);
                                    builder.withValue("pinyin", item.getDetail() + " " + item.getDescription());
                                }
                                batch.add(builder.build());
                            }
                            // Every resolved number, mobile or not, updates the call-log cache
                            // rows sharing its normalized number with the item's antispam type,
                            // number type and tag.
                            builder = ContentProviderOperation.newUpdate(CallLogCache.CONTENT_URI);
                            builder.withValue("cloud_antispam_type", Integer.valueOf(item.getPhoneType()));
                            // For mobile items a tag equal to the title becomes null. For other
                            // items the tag is used as it is.
                            String yellowpageTag2 = item.isMobile() ? TextUtils.equals(item.getTag(), item.getTitle()) ? null : item.getTag() : item.getTag();
                            if (item.isMobile()) {
                                builder.withValue("number_type", Integer.valueOf(1));
                            } else {
                                builder.withValue("number_type", Integer.valueOf(0));
                            }
                            builder.withValue("cloud_antispam_type_tag", yellowpageTag2);
                            builder.withValue("normalized_number", normalizedNumber);
                            builder.withSelection("normalized_number=?", new String[]{normalizedNumber});
                            calllogBatch.add(builder.build());
                        } else {
                            // A number with no local item has its cache rows reset to type 0 with
                            // no tag, clearing anything stale from before.
                            Builder builder = ContentProviderOperation.newUpdate(CallLogCache.CONTENT_URI);
                            builder.withValue("cloud_antispam_type", Integer.valueOf(0));
                            builder.withValue("cloud_antispam_type_tag", null);
                            builder.withValue("normalized_number", normalizedNumber);
                            builder.withValue("number_type", Integer.valueOf(0));
                            builder.withSelection("normalized_number=?", new String[]{normalizedNumber});
                            calllogBatch.add(builder.build());
                        }
                        // Both flush checks sit inside the yid branch. Rows skipped above add
                        // nothing, so the queues cannot grow there.
                        if (batch.size() > 100) {
                            batch.flush();
                        }
                        if (calllogBatch.size() > 100) {
                            calllogBatch.flush();
                        }
                    }
                }
                if (batch.size() > 0) {
                    batch.flush();
                }
                if (calllogBatch.size() > 0) {
                    calllogBatch.flush();
                }
            } finally {
                calllogCursor.close();
            }
        }
        YellowPageLogger.debug("YellowPageUpdateService", "update t9 lookup, yellowpage");
        // The content column of type-1 rows holds HotItem JSON. Rows that fail to parse are
        // skipped, and so are items with no entries and entries that are not visible.
        Cursor yellowpageCursor = context.getContentResolver().query(YellowPage.CONTENT_URI, new String[]{"content"}, "type=1", null, null);
        if (yellowpageCursor != null) {
            try {
                while (yellowpageCursor.moveToNext()) {
                    HotItem hotItem = HotItem.parse(yellowpageCursor.getString(0));
                    if (hotItem == null) {
                        continue;
                    }
                    List<YellowPageItem> subItems = hotItem.getEntries();
                    if (subItems != null && subItems.size() > 0) {
                        for (YellowPageItem subItem : subItems) {
                            if (subItem.isVisible()) {
                                ContentValues values = new ContentValues();
                                String name = subItem.getTitle();
                                String tag = subItem.getTag();
                                values.put("name", name);
                                values.put("number", subItem.getNumber());
                                values.put("yid", Long.valueOf(subItem.getEntryId()));
                                if (TextUtils.equals(name, tag)) {
                                    values.put("tag", "");
                                    values.put("pinyin", hotItem.getPinyin());
                                } else {
                                    values.put("tag", tag);
                                    values.put("pinyin", hotItem.getPinyin() + " " + subItem.getDescription());
                                }
                                Builder builder = ContentProviderOperation.newInsert(T9Lookup.CONTENT_URI);
                                builder.withValues(values);
                                batch.add(builder.build());
                                if (batch.size() > 100) {
                                    batch.flush();
                                }
                            }
                        }
                    }
                }
                if (batch.size() > 0) {
                    batch.flush();
                }
            } finally {
                yellowpageCursor.close();
            }
        }
        YellowPageLogger.debug("YellowPageUpdateService", "update t9 lookup, rebuild t9");
        // The update carries no values. Calling this URI is what triggers the index rebuild, after
        // all lookup rows are in place.
        context.getContentResolver().update(SearchT9Contract.REBUILD_T9_INDEX_URI, new ContentValues(), null, null);
    }

    /**
     * Replaces the key's row by a delete followed by an insert, leaving one row such as
     * "provider:1234". These are two separate provider calls, not one transaction. LIKE treats '_'
     * as a single-character wildcard, and the keys in typeVersionKeys differ enough that no
     * pattern matches another key's row.
     */
    private void saveVersion(Context context, String type, long version) {
        context.getContentResolver().delete(YellowPageDataStatus.DATA_STATUS_URI, "mime_type=? AND data LIKE ?", new String[]{"version", type + ":%"});
        ContentValues values = new ContentValues();
        values.put("mime_type", "version");
        values.put("data", type + ":" + version);
        context.getContentResolver().insert(YellowPageDataStatus.DATA_STATUS_URI, values);
    }

    /**
     * Reads the first row matching "key:%" and parses the text after the first ':'. For example
     * "provider:1234" gives 1234. A missing row or a null cursor gives 0, so a type that was never
     * saved is updated by any positive version.
     */
    private long getVersion(Context context, String type) {
        long version;
        Cursor cursor = context.getContentResolver().query(YellowPageDataStatus.DATA_STATUS_URI, new String[]{"data"}, "mime_type=? AND data LIKE ?", new String[]{"version", type + ":%"}, null);
        if (cursor != null) {
            try {
                version = cursor.moveToFirst() ? Long.valueOf(cursor.getString(0).split(":")[1]).longValue() : 0;
            } finally {
                cursor.close();
            }
        } else {
            version = 0;
        }
        return version;
    }

    /**
     * Fetches white-list changes since the stored version, bypassing the cache. Status 0 deletes
     * the number and any other status inserts it. The broadcast version is saved even when the
     * array is empty, and a JSON error stops the loop before saving, so the next broadcast repeats
     * the request.
     */
    private void updateSmsWhiteList(Context context, long newVersion) {
        long oldVersion = getVersion(context, "antispam_white_list");
        YellowPageLogger.debug("YellowPageUpdateService", "update sms white list, oldversion:" + oldVersion + ", newversion:" + newVersion);
        YellowPageRequest request = new YellowPageRequest(context, RequestUrls.getWhiteListUrl());
        request.addParam("version", String.valueOf(oldVersion));
        request.setCache(false);
        if (request.getStatus() == 0) {
            try {
                JSONArray objArray = new JSONArray(request.getResponseBody());
                if (objArray != null && objArray.length() > 0) {
                    int i = 0;
                    while (i < objArray.length()) {
                        boolean deleted;
                        JSONObject whiteList = objArray.getJSONObject(i);
                        int status = whiteList.getInt("status");
                        if (status == 0) {
                            deleted = true;
                        } else {
                            deleted = false;
                        }
                        String number = whiteList.getString("number");
                        if (deleted) {
                            context.getContentResolver().delete(AntispamWhiteList.WHITE_LIST_URI, "number = ?", new String[]{number});
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("number", number);
                            context.getContentResolver().insert(AntispamWhiteList.WHITE_LIST_URI, values);
                        }
                        i++;
                    }
                }
                saveVersion(context, "antispam_white_list", newVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The new version must be strictly greater than the stored one. With 5 stored, a broadcast of
     * 5 is skipped and 6 is queued.
     */
    private boolean needsUpdate(Context c, String type, long version) {
        return 0 + version > getVersion(c, (String) typeVersionKeys.get(type));
    }
}
