/*
 * Turns market data from three sources into model objects: rows of database cursors, JSON objects
 * from the market server, and XML search responses. Each list parser checks its input, walks the
 * rows or array items, hands each one to a single-item parser and keeps only the non-null results;
 * null means the input itself was missing or unreadable, while an empty list means nothing usable
 * was inside. The cursor parsers read columns by fixed index and close the cursor when done, so a
 * cursor passed in must not be used afterwards. App parsers pass each new AppInfo through
 * AppInfo.cache or AppInfo.merge and return what those give back, and several JSON parsers first
 * pass the root's "host" and "thumbnail" strings to MarketImage.
 */
package com.xiaomi.market.data;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.R;
import com.xiaomi.market.model.AppGroup;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppSummary;
import com.xiaomi.market.model.Category;
import com.xiaomi.market.model.Comment;
import com.xiaomi.market.model.DownloadInfo;
import com.xiaomi.market.model.MarketImage;
import com.xiaomi.market.device.CollectionUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MarketDataParser {
    // never load external entities referenced by server XML
    private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Whatever the public or system id, the entity resolves to empty content, so the XML
            // parsers below go on parsing with nothing put in its place.
            return new InputSource(new StringReader(""));
        }
    };

    /**
     * Builds one AppInfo per cursor row through parseAppCursor. It returns null without touching a
     * null or already closed cursor, and otherwise closes the cursor in the finally block even if
     * a row throws.
     */
    public static ArrayList<AppInfo> parseAppListCursor(Cursor cursor) {
        // applist parser
        if (cursor == null || cursor.isClosed()) {
            Log.e("MarketDataParser", "[AppList] Cursor : cursor is null or closed");
            return null;
        }
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        try {
            cursor.moveToPosition(-1); // position before the first row
            // Rows that parseAppCursor rejects (empty id or package name) are skipped rather than
            // ending the loop, so the list can be shorter than the cursor.
            while (cursor.moveToNext()) {
                AppInfo appInfo = parseAppCursor(cursor);
                if (appInfo != null)
                    list.add(appInfo);
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Reads one row by fixed column index, 0 through 20, so the column order of the query must
     * match these indexes exactly. It returns null when column 0 (id) or column 1 (package name)
     * is empty, and otherwise returns what AppInfo.cache gives back for the filled object.
     */
    public static AppInfo parseAppCursor(Cursor cursor) {
        // parse a single row of the cursor
        AppInfo appInfo = null;
        String appId = cursor.getString(0);
        if (TextUtils.isEmpty(appId)) {
            Log.e("MarketDataParser", "[App] Cursor : id is null or empty");
        } else {
            appInfo = AppInfo.createWithAppId(appId);
            appInfo.packageName = cursor.getString(1);
            if (TextUtils.isEmpty(appInfo.packageName)) {
                Log.e("MarketDataParser", "[App] Cursor : package name is null or empty");
                appInfo = null;
            } else {
                appInfo.displayName = cursor.getString(2);
                appInfo.versionCode = cursor.getInt(3);
                appInfo.versionName = cursor.getString(4);
                appInfo.publisher = cursor.getString(5);
                appInfo.iconUrl = cursor.getString(6);
                appInfo.rating = cursor.getDouble(7);
                appInfo.price = cursor.getString(8);
                appInfo.size = cursor.getInt(9);
                appInfo.updateTime = cursor.getLong(10);
                appInfo.description = cursor.getString(11);
                appInfo.whatsNew = cursor.getString(12);
                appInfo.promoText = cursor.getString(13);
                appInfo.minSdk = cursor.getInt(14);
                appInfo.category = cursor.getString(15);
                appInfo.priority = cursor.getInt(16);

                // Columns 17 to 20 each hold a comma-joined list: "a,b" adds two entries.
                // TextUtils.split keeps empty pieces, so "a,,b" adds three, one of them empty.
                String rawNames = cursor.getString(17);
                if (!TextUtils.isEmpty(rawNames)) {
                    for (String name : TextUtils.split(rawNames, ",")) {
                        appInfo.screenshots.add(name);
                    }
                }
                rawNames = cursor.getString(18);
                if (!TextUtils.isEmpty(rawNames)) {
                    for (String name : TextUtils.split(rawNames, ",")) {
                        appInfo.permissions.add(name);
                    }
                }
                rawNames = cursor.getString(19);
                if (!TextUtils.isEmpty(rawNames)) {
                    for (String name : TextUtils.split(rawNames, ",")) {
                        appInfo.tagList.add(name);
                    }
                }
                rawNames = cursor.getString(20);
                if (!TextUtils.isEmpty(rawNames)) {
                    for (String name : TextUtils.split(rawNames, ",")) {
                        appInfo.keywords.add(name);
                    }
                }
                appInfo = AppInfo.cache(appInfo);
            }
        }
        return appInfo;
    }

    /**
     * Same as parseAppListSys with sys false, so ids are not prefixed.
     */
    public static ArrayList<AppInfo> parseAppList(JSONObject root) {
        return parseAppListSys(root, false);
    }

    /**
     * Same as parseAppListFull with logo false.
     */
    public static ArrayList<AppInfo> parseAppListSys(JSONObject root, boolean sys) {
        return parseAppListFull(root, sys, false);
    }

    /**
     * Parses the "listApp" array of a server response through parseApp, passing sys on so every id
     * gets the same prefix rule. It returns null only for a null root or a missing or non-array
     * "listApp".
     */
    public static ArrayList<AppInfo> parseAppListFull(JSONObject root, boolean sys, boolean logo) {
        // parse the server response
        if (root == null) {
            Log.e("MarketDataParser", "[AppList] JSON : root is null");
            return null;
        }

        // optString gives "" for a missing key, so trim never sees null and an absent host simply
        // skips the logging call.
        String host = root.optString("host").trim();
        if (!TextUtils.isEmpty(host)) {
            MarketImage.logDownload(host);
        }

        String thumbnail = root.optString("thumbnail").trim();
        if (!TextUtils.isEmpty(thumbnail)) {
            MarketImage.logThumbnail(thumbnail);
        }

        JSONArray data;
        try {
            data = root.getJSONArray("listApp");
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[AppList] JSON : list is null");
            return null;
        }

        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        int count = data.length();
        for (int i = 0; i < count; ++i) {
            // Null entries and entries that are not objects are skipped one by one; one bad item
            // never drops the rest of the list.
            if (data.isNull(i))
                continue;

            try {
                JSONObject item = data.getJSONObject(i);
                AppInfo appInfo = parseApp(item, sys);
                if (appInfo != null)
                    list.add(appInfo);
            } catch (JSONException e) {
                Log.e("MarketDataParser", "[AppList] JSON : error in parsing item # " + i);
                continue;
            }
        }

        return list;
    }

    /**
     * Collects the non-empty strings of the "invalidPackage" array in order. It returns null for a
     * null root or a missing array, and an empty list when the array has no usable entries.
     */
    public static ArrayList<String> parseInvalidPackages(JSONObject root) {
        if (root == null) {
            Log.e("MarketDataParser", "[InvalidPackageList] JSON : root is null");
            return null;
        }

        JSONArray data;
        try {
            data = root.getJSONArray("invalidPackage");
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[InvalidPackageList] JSON : list is null");
            return null;
        }

        ArrayList<String> list = CollectionUtils.newArrayList();
        for (int i = 0, count = data.length(); i < count; ++i) {
            if (data.isNull(i))
                continue;
            String packageName = null;
            try {
                // An entry that cannot be read as a string is skipped instead of ending the loop.
                packageName = data.getString(i);
            } catch (JSONException e) {
                continue;
            }
            if (!TextUtils.isEmpty(packageName)) {
                list.add(packageName);
            }
        }
        return list;
    }

    /**
     * Parses the single "app" object of a detail response, after passing the root's host and
     * thumbnail to MarketImage as the list parser does. A missing "app" gives null.
     */
    public static AppInfo parseAppDetail(JSONObject root, boolean sys) {
        if (root == null) {
            Log.e("MarketDataParser", "[AppDetail] JSON : root is null");
            return null;
        }

        String host = root.optString("host").trim();
        if (!TextUtils.isEmpty(host)) {
            MarketImage.logDownload(host);
        }

        String thumbnail = root.optString("thumbnail").trim();
        if (!TextUtils.isEmpty(thumbnail)) {
            MarketImage.logThumbnail(thumbnail);
        }

        JSONObject data;
        try {
            data = root.getJSONObject("app");
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[AppDetail] JSON : app is null");
            return null;
        }

        return parseApp(data, sys);
    }

    /**
     * Builds an AppInfo from one server JSON object. "id", "packageName", "displayName",
     * "versionName" and "publisherName" must all be present, and every one of these except
     * "publisherName" must also be non-empty after trimming, or the result is null. Numeric fields
     * fall back to -1 when absent. The finished object is passed through AppInfo.merge and its
     * result returned.
     */
    public static AppInfo parseApp(JSONObject item, boolean sys) {
        String id = null;
        try {
            id = item.getString("id").trim();
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[App] JSON : id is null");
            return null;
        }

        if (TextUtils.isEmpty(id)) {
            Log.e("MarketDataParser", "[App] JSON : id is null or empty");
            return null;
        }

        // With sys true an id "123" becomes "sys-123", so the same server id parsed both ways
        // yields two distinct app ids.
        id = sys ? "sys-" + id : id;
        AppInfo appInfo = AppInfo.createWithAppId(id);
        try {
            appInfo.packageName = item.getString("packageName").trim();
            appInfo.displayName = item.getString("displayName").trim();
            appInfo.versionCode = item.optInt("versionCode", -1);
            appInfo.versionName = item.getString("versionName").trim();
            appInfo.publisher = item.getString("publisherName").trim();
            appInfo.rating = item.optDouble("ratingScore", -1);
            appInfo.size = item.optInt("apkSize", -1);
            appInfo.updateTime = item.optLong("updateTime", -1);
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[App] JSON : error in parsing app # " + id);
            return null;
        }

        // getString only checks that the key exists; a value of "   " trims to "" and is rejected
        // here.
        if (TextUtils.isEmpty(appInfo.packageName) || TextUtils.isEmpty(appInfo.displayName)
                || TextUtils.isEmpty(appInfo.versionName)) {
            Log.e("MarketDataParser", "[App] JSON : error in parsing app # " + id);
            return null;
        }

        // From here on every key is optional: strings default to "" and integers to -1, and each
        // key is read into the field assigned on its line, whatever the field is called.
        appInfo.price = item.optString("price").trim();
        appInfo.iconUrl = item.optString("icon").trim();
        appInfo.description = item.optString("introduction").trim();
        appInfo.whatsNew = item.optString("changeLog").trim();
        appInfo.promoText = item.optString("developerId").trim();
        appInfo.minSdk = item.optInt("ratingTotalCount", -1);
        appInfo.category = item.optString("web").trim();
        appInfo.priority = item.optInt("fitness", -1);
        appInfo.hash = item.optString("releaseKeyHash").trim();
        appInfo.rank = item.optInt("diffFileSize", -1);
        // A missing "addTime" leaves the sequence's default, AppInfo.SOURCE_NONE (-1).
        appInfo.sequence = item.optLong("addTime", AppInfo.SOURCE_NONE);
        // The source is set only when "isFavorite" is present: true gives SOURCE_LOCAL, false
        // gives SOURCE_REMOTE, and an absent key leaves the value AppInfo was created with.
        if (item.has("isFavorite")) {
            appInfo.source = item.optBoolean("isFavorite", false) ? AppInfo.SOURCE_LOCAL : AppInfo.SOURCE_REMOTE;
        }
        try {
            // Each key of the optional "hdIcon" object is copied into tags. If one value cannot be
            // read, the keys copied before it stay, the rest are skipped, and the app is still
            // returned.
            JSONObject hdIcon = item.optJSONObject("hdIcon");
            if (hdIcon != null) {
                for (Iterator<String> it = hdIcon.keys(); it.hasNext();) {
                    String key = it.next();
                    appInfo.tags.put(key, hdIcon.getString(key));
                }
            }
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[APP] JSON : error in parsing app # " + id + ". hdIcon not exists");
        }
        // These four keys feed the same lists as cursor columns 17 to 20. "keyWords" is split on
        // ";", while the other three are split on ",".
        String subCategories = item.optString("categoryId").trim();
        if (!TextUtils.isEmpty(subCategories)) {
            for (String category : TextUtils.split(subCategories, ",")) {
                appInfo.screenshots.add(category);
            }
        }
        String permissions = item.optString("keyWords").trim();
        if (!TextUtils.isEmpty(permissions)) {
            for (String permission : TextUtils.split(permissions, ";")) {
                appInfo.permissions.add(permission);
            }
        }
        String screenshots = item.optString("screenshot").trim();
        if (!TextUtils.isEmpty(screenshots)) {
            for (String screenshot : TextUtils.split(screenshots, ",")) {
                appInfo.tagList.add(screenshot);
            }
        }
        String keywords = item.optString("permissionIds").trim();
        if (!TextUtils.isEmpty(keywords)) {
            for (String keyword : TextUtils.split(keywords, ",")) {
                appInfo.keywords.add(keyword);
            }
        }
        appInfo.statusMessage = item.optString("description").trim();
        appInfo = AppInfo.merge(appInfo);
        return appInfo;
    }

    /**
     * Parses the "comments" array through parseComment, skipping null and unreadable entries. It
     * returns null for a null root or a missing array.
     */
    public static ArrayList<Comment> parseComments(JSONObject root) {
        if (root == null) {
            Log.e("MarketDataParser", "[CommentList] JSON: root is null");
            return null;
        }

        JSONArray data;
        try {
            data = root.getJSONArray("comments");
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[CommentList] JSON: comment is null");
            return null;
        }

        ArrayList<Comment> list = new ArrayList<Comment>();
        for (int i = 0; i < data.length(); i++)
        {
            if (data.isNull(i))
                continue;
            try {
                JSONObject item = data.getJSONObject(i);
                Comment comment = parseComment(item);
                if (comment != null)
                    list.add(comment);
            } catch (JSONException e) {
                Log.e("MarketDataParser", "[CommentList] JSON : error in parsing item # " + i);
                continue;
            }
        }

        return list;
    }

    /**
     * A missing or empty "commentId" gives null. The remaining fields are read in order, and a
     * JSONException stops the reading at the key that failed.
     */
    public static Comment parseComment(JSONObject item) {
        String id = null;

        try {
            id = item.getString("commentId").trim();
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[Comment] JSON : id is null");
            return null;
        }

        if (TextUtils.isEmpty(id)) {
            Log.e("MarketDataParser", "[Comment] JSON : id is null or empty");
            return null;
        }

        Comment comment = new Comment();
        try {
            comment.mId = id;
            comment.mAppId = item.getString("productId").trim();
            comment.mUserId = item.getString("userId").trim();
            comment.mUserName = item.getString("nickname").trim();
            comment.mRating = item.getDouble("pointValue");
            comment.mContent = item.getString("commentValue").trim();
            comment.mVersion = item.getString("versionName").trim();
            comment.mTime = item.getLong("updateTime");
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[Comment] JSON : error in parsing comment # " + id);
        }

        return comment;
    }

    /**
     * Builds categories from cursor rows and closes the cursor in the finally block. A second pass
     * marks as hidden every category that some other category names as its parent.
     */
    public static ArrayList<Category> parseCategoriesCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            Log.e("MarketDataParser", "[CategoryList] Cursor : cursor is null or closed");
            return null;
        }

        ArrayList<Category> list = new ArrayList<Category>();
        Set<String> parentIds = new HashSet<String>();
        try {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                Category category = parseCategoryCursor(cursor);
                if (category != null) {
                    list.add(category);
                    // Parent ids are gathered first and applied only after every row is read,
                    // because a child row may come before its parent row.
                    if (!category.isTopLevel()) {
                        parentIds.add(category.mParentId);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // For example, with rows A (top level) and B (parent A), A is in parentIds and gets
        // mHidden set, while B stays visible.
        for (Category category : list) {
            if (parentIds.contains(category.mId)) {
                category.mHidden = true;
            }
        }
        return list;
    }

    /**
     * Reads columns 0 to 6 by index. Column 4 goes to mIcon and column 3 to mSubtitle, so the
     * order here is not the plain column order. An empty id gives null.
     */
    public static Category parseCategoryCursor(Cursor cursor) {
        final String id = cursor.getString(0);
        if (TextUtils.isEmpty(id)) {
            Log.e("MarketDataParser", "[Category] Cursor : id is null or empty");
            return null;
        }

        Category category = new Category();
        category.mId = id;
        category.mParentId = cursor.getString(1);
        category.mName = cursor.getString(2);
        category.mIcon = cursor.getString(4);
        category.mSubtitle = cursor.getString(3);
        category.mUpdateTime = cursor.getLong(5);
        category.mSortOrder = cursor.getString(6);

        return category;
    }

    /**
     * The JSON form of parseCategoriesCursor. It parses the "categories" array with parseCategory
     * and applies the same two-pass rule that hides parent categories.
     */
    public static ArrayList<Category> parseCategories(JSONObject root) {
        if (root == null) {
            Log.e("MarketDataParser", "[CategoryList] JSON : root is null");
            return null;
        }

        String host = root.optString("host").trim();
        if (!TextUtils.isEmpty(host)) {
            MarketImage.logDownload(host);
        }

        String thumbnail = root.optString("thumbnail").trim();
        if (!TextUtils.isEmpty(thumbnail)) {
            MarketImage.logThumbnail(thumbnail);
        }

        JSONArray data;
        try {
            data = root.getJSONArray("categories");
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[CategoryList] JSON : category is null");
            return null;
        }

        ArrayList<Category> list = new ArrayList<Category>();
        Set<String> parentIds = new HashSet<String>();
        int count = data.length();
        for (int i = 0; i < count; ++i) {
            if (data.isNull(i))
                continue;

            try {
                JSONObject item = data.getJSONObject(i);
                Category category = parseCategory(item);
                if (category != null) {
                    list.add(category);
                    if (!category.isTopLevel()) {
                        parentIds.add(category.mParentId);
                    }
                }
            } catch (JSONException e) {
                Log.e("MarketDataParser", "[CategoryList] JSON : error in parsing item # " + i);
                continue;
            }
        }

        for (Category category : list) {
            if (parentIds.contains(category.mId)) {
                category.mHidden = true;
            }
        }
        return list;
    }

    /**
     * "id", "parentId", "name", "updateTime" and "categoryenum" are required, and the trimmed name
     * and parent id must be non-empty, or the result is null. "icon", "hdIcon" and "description"
     * are optional.
     */
    public static Category parseCategory(JSONObject item) {
        String id = null;
        try {
            id  = item.getString("id").trim();
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[Category] JSON : id is null");
            return null;
        }

        if (TextUtils.isEmpty(id)){
            Log.e("MarketDataParser", "[Category] JSON : id is null or empty");
            return null;
        }

        Category category = new Category();
        try {
            category.mId = id;
            category.mParentId = item.getString("parentId").trim();
            category.mName = item.getString("name").trim();
            category.mUpdateTime = item.getLong("updateTime");
            // Unlike the other strings, the sort order is stored without trimming.
            category.mSortOrder = item.getString("categoryenum");
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[Category] JSON : error in parsing item # " + id);
            return null;
        }

        if (TextUtils.isEmpty(category.mName) || TextUtils.isEmpty(category.mParentId)) {
            Log.e("MarketDataParser", "[Category] JSON : error in parsing item # " + id);
            return null;
        }

        category.mIcon = item.optString("icon").trim();
        try {
            JSONObject hdIcon = item.optJSONObject("hdIcon");
            if (hdIcon != null) {
                for (Iterator<String> it = hdIcon.keys(); it.hasNext();) {
                    String key = it.next();
                    category.mImages.put(key, hdIcon.getString(key));
                }
            }
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[Category] JSON : error in parsing item # " + id + ". hdIcon not exists");
        }
        category.mSubtitle = item.optString("description").trim();
        return category;
    }

    /**
     * Reads the download fields straight from the root. "apk", "apkHash", "fitness" and
     * "releaseKeyHash" are required, and the path and hash must be non-empty. The "diff" keys are
     * optional: strings default to "" and the size to 0.
     */
    public static DownloadInfo parseDownload(JSONObject root) {
        if (root == null) {
            Log.e("MarketDataParser", "[Download] JSON : root is null");
            return null;
        }

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.mHost = root.optString("host").trim();
        // The result code is read before the required fields, but it is only returned if those
        // fields pass the checks below.
        downloadInfo.errorCode = parseResultCode(root);
        try {
            downloadInfo.mPath = root.getString("apk").trim();
            downloadInfo.mHash = root.getString("apkHash").trim();
            downloadInfo.mFlags = root.getInt("fitness");
            downloadInfo.mSignature = root.getString("releaseKeyHash").trim();
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[Download] JSON : error in parsing json");
            return null;
        }

        downloadInfo.mBackupPath = root.optString("diffFile");
        downloadInfo.mFileName = root.optString("diffFileHash");
        downloadInfo.mFileSize = root.optInt("diffFileSize", 0);

        if (TextUtils.isEmpty(downloadInfo.mPath) || TextUtils.isEmpty(downloadInfo.mHash)) {
            Log.e("MarketDataParser", "[Download] JSON : error in parsing json");
            return null;
        }

        return downloadInfo;
    }

    /**
     * The saved search queries (column 1 of the search history columns) in the cursor's order.
     * Null for a null cursor; the cursor is always closed.
     */
    public static ArrayList<String> parseHistory(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ArrayList<String> queries = new ArrayList<String>();
        try {
            // Rows are read from the cursor's current position onward, so a freshly queried
            // cursor, which starts before the first row, yields every row.
            while (cursor.moveToNext()) {
                queries.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return queries;
    }

    /**
     * Returns every entry of "suggestion", trimmed, in order. Unlike the list parsers above, one
     * unreadable entry, or a missing array, makes the whole result null.
     */
    public static Collection<String> parseSuggestions(JSONObject root) {
        if (root == null) {
            Log.e("MarketDataParser", "[Suggestion] JSON : root is null");
            return null;
        }

        try {
            Collection<String> collection = new ArrayList<String>();
            JSONArray jsonArray = root.getJSONArray("suggestion");
            for (int i = 0; i < jsonArray.length(); ++i) {
                collection.add(jsonArray.getString(i).trim());
            }
            return collection;
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[Suggestion] JSON : error in parsing json");
        }
        return null;
    }

    /**
     * Builds one AppGroup per row through parseRecommendCursorRow and closes the cursor in the
     * finally block. A null or closed cursor gives null.
     */
    public static ArrayList<AppGroup> parseRecommendCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            Log.e("MarketDataParser", "[Recommend] Cursor : cursor is null or closed");
            return null;
        }

        ArrayList<AppGroup> list = new ArrayList<AppGroup>();
        try {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                AppGroup appGroup = parseRecommendCursorRow(cursor);
                if (appGroup != null) {
                    list.add(appGroup);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads columns 0 to 11 by index. No row is rejected, so every row gives a group.
     */
    public static AppGroup parseRecommendCursorRow(Cursor cursor) {
        AppGroup appGroup = new AppGroup();
        appGroup.title = cursor.getString(0);
        appGroup.description = cursor.getString(1);
        appGroup.info = cursor.getString(2);
        appGroup.mCategory = cursor.getString(3);
        appGroup.mStyle = cursor.getInt(4);
        appGroup.itemId = cursor.getString(5);
        appGroup.widthCount = cursor.getInt(6);
        appGroup.heightCount = cursor.getInt(7);
        appGroup.mFlags = cursor.getInt(8);
        appGroup.mUpdateTime = cursor.getLong(9);
        appGroup.position = cursor.getInt(10);
        appGroup.priority = cursor.getInt(11);

        // Column 12 holds comma-joined package names. Each one is looked up with
        // AppInfo.findByPackage, and names it does not find are dropped, so "a,b,c" with only b
        // known gives a one-app group.
        String packedPackageNames = cursor.getString(12);
        if (!TextUtils.isEmpty(packedPackageNames)) {
            for (String pkgName : TextUtils.split(packedPackageNames, ",")) {
                AppInfo appInfo = AppInfo.findByPackage(pkgName);
                if (appInfo != null) {
                    appGroup.mApps.add(appInfo);
                }
            }
        }
        return appGroup;
    }

    /**
     * Parses the "topfeaturedList" array through parseRecommendItem, skipping null, non-object and
     * rejected entries.
     */
    public static ArrayList<AppGroup> parseRecommendGrid(JSONObject root) {
        if (root == null) {
            Log.e("MarketDataParser", "[RecommendGridList] JSON : root is null");
            return null;
        }

        String host = root.optString("host").trim();
        if (!TextUtils.isEmpty(host)) {
            MarketImage.logDownload(host);
        }

        String thumbnail = root.optString("thumbnail").trim();
        if (!TextUtils.isEmpty(thumbnail)) {
            MarketImage.logThumbnail(thumbnail);
        }

        JSONArray data;
        try {
            data = root.getJSONArray("topfeaturedList");
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[RecommendGridList] JSON : recommend is null");
            return null;
        }

        ArrayList<AppGroup> list = new ArrayList<AppGroup>();
        for (int i = 0, count = data.length(); i < count; ++i) {
            if (data.isNull(i))
                continue;

            try {
                JSONObject item = data.getJSONObject(i);
                AppGroup recommend = parseRecommendItem(item);
                if (recommend != null)
                    list.add(recommend);
            } catch (JSONException e) {
                Log.e("MarketDataParser", "[RecommendGridList] JSON : error in parsing item # " + i);
                continue;
            }
        }

        return list;
    }

    /**
     * "title", "mticon", "featuredType", "relatedId", "mticonWidth", "mticonHigh", "updateTime",
     * "mtPosition" and "priority" are required, and the trimmed title and related id must be
     * non-empty, or the result is null.
     */
    public static AppGroup parseRecommendItem(JSONObject item) {
        AppGroup recommend = new AppGroup();
        try {
            recommend.title = item.getString("title").trim();
            recommend.mCategory = item.getString("mticon").trim();
            recommend.mStyle = item.getInt("featuredType");
            recommend.itemId = item.getString("relatedId").trim();
            recommend.widthCount = item.getInt("mticonWidth");
            recommend.heightCount = item.getInt("mticonHigh");
            recommend.mUpdateTime = item.getLong("updateTime");
            recommend.position = item.getInt("mtPosition");
            recommend.priority = item.getInt("priority");
        } catch (JSONException e) {
            Log.e("MarketDataParser", "[RecommendGrid] JSON : error in parsing json");
            return null;
        }

        if (TextUtils.isEmpty(recommend.title) || TextUtils.isEmpty(recommend.itemId)) {
            Log.e("MarketDataParser", "[RecommendGrid] JSON : error in parsing json");
            return null;
        }

        recommend.description = item.optString("description").trim();
        recommend.info = item.optString("info").trim();
        // optInt gives 0 for a missing "mtDisplayEffect".
        recommend.mFlags = item.optInt("mtDisplayEffect");
        // A nested "listApp" is parsed with the item itself as the root, so the item's own "host"
        // and "thumbnail", if it has any, are also passed to MarketImage. If that parse returns
        // null, mApps keeps the value AppGroup was created with.
        if (!item.isNull("listApp")) {
            ArrayList<AppInfo> appInfos = parseAppList(item);
            if (appInfos != null) {
                recommend.mApps = appInfos;
            }
        }
        return recommend;
    }

    /**
     * optInt gives 0 for a missing or non-numeric "code", so a null root and a root with no code
     * give the same result.
     */
    public static int parseResultCode(JSONObject root) {
        return root == null ? 0 : root.optInt("code");
    }

    /**
     * Returns the text of the first direct child of the root element that is named "url" and has a
     * child node. It returns "" when the XML cannot be parsed or no such element exists.
     */
    public static String parseBaiduSearchUrl(String response) {
        // parse url from the XML from Baidu
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
            // getBytes("utf-8") can throw UnsupportedEncodingException, which is an IOException
            // and so ends up in the IOException branch below.
            InputSource is = new InputSource(new ByteArrayInputStream(response.getBytes("utf-8")));
            Document doc = builder.parse(is);
            // Only direct children of the root are searched; a "url" element nested deeper is not
            // found.
            NodeList list = doc.getDocumentElement().getChildNodes();
            for (int i=0; i<list.getLength(); i++) {
                Node node = list.item(i);
                if (TextUtils.equals(node.getNodeName(), "url") && node.getFirstChild() != null) {
                    return node.getFirstChild().getNodeValue();
                }
            }
        } catch (ParserConfigurationException e) {
            Log.e("MarketDataParser", "[Parse baidu search URL] XML : ParserConfigurationException");
        } catch (SAXException e) {
            Log.e("MarketDataParser", "[Parse baidu search URL] XML : SAXException");
        } catch (IOException e) {
            Log.e("MarketDataParser", "[Parse baidu search URL] XML : IOException");
        }
        return "";
    }

    /**
     * Parses an XML search result. The root must have a "statuscode" child whose first child's
     * text is exactly "0"; the apps are then read from result, then apps. It returns the list,
     * which is empty if apps has no usable children, and null for any parse error, bad status or
     * missing apps element.
     */
    public static ArrayList<AppInfo> parseBaiduAppList(String response) {
        // parse the app list from a Baidu search result
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
            InputSource is = new InputSource(new ByteArrayInputStream(response.getBytes("utf-8")));
            Document doc = builder.parse(is);
            Element data = doc.getDocumentElement();
            if (data == null) {
                Log.e("MarketDataParser", "[AppList] XML : data returned by baidu is wrong");
                return null;
            }
            HashMap<String, Node> root = toNodeMap(data);
            if (root.size() == 0) {
                Log.e("MarketDataParser", "[AppList] XML : data returned by baidu is wrong");
                return null;
            }
            // status code 0 means success, anything else is a failure
            String statusCode = root.containsKey("statuscode") && root.get("statuscode").getFirstChild() != null
                    ? root.get("statuscode").getFirstChild().getNodeValue() : null;
            // The comparison is exact, with no trimming, so " 0" counts as a failure.
            if (!TextUtils.equals(statusCode, "0")) {
                Log.e("MarketDataParser", "[AppList] XML : status code returned by baidu is wrong");
                return null;
            }

            HashMap<String, Node> result = toNodeMap(root.get("result"));
            NodeList items = null;
            if (result.containsKey("apps")) {
                items = result.get("apps").getChildNodes();
            }
            if (items != null) {
                // Children are walked directly rather than through toNodeMap, because several app
                // elements can share a name and the map would keep only the last of them.
                // Whitespace text nodes have no docid child, so parseBaiduApp returns null for
                // them and they are skipped.
                for (int i=0; i<items.getLength(); i++) {
                    Node node = items.item(i);
                    AppInfo appInfo = parseBaiduApp(node);
                    if (appInfo != null) {
                        list.add(appInfo);
                    }
                }
                return list;
            }
        } catch (ParserConfigurationException e) {
            Log.e("MarketDataParser", "[Parse baidu appList] XML : ParserConfigurationException");
        } catch (UnsupportedEncodingException e) {
            Log.e("MarketDataParser", "[Parse baidu appList] XML : UnsupportedEncodingException");
        } catch (SAXException e) {
            Log.e("MarketDataParser", "[Parse baidu appList] XML : SAXException");
        } catch (IOException e) {
            Log.e("MarketDataParser", "[Parse baidu appList] XML : IOException");
        }
        return null;
    }

    /**
     * Maps each direct child, text nodes included, by node name. When two children share a name
     * the later one wins: two "app" children leave only the second.
     */
    private static HashMap<String, Node> toNodeMap(Node node) {
        NodeList list = node.getChildNodes();
        HashMap<String, Node> map = new HashMap<String, Node>();
        for (int i=0; i<list.getLength(); i++) {
            Node item = list.item(i);
            map.put(item.getNodeName(), item);
        }
        return map;
    }

    /**
     * Gives null when the node has no "docid" child. Otherwise the id is "baidu-" plus the docid
     * text, and each optional child sets a field only when it has a first child. The result is
     * what AppInfo.merge gives back.
     */
    private static AppInfo parseBaiduApp(Node node) {
        HashMap<String, Node> map = toNodeMap(node);
        if (!map.containsKey("docid")) {
            return null;
        }

        AppInfo appInfo = AppInfo.createWithAppId("baidu-" + map.get("docid").getFirstChild().getNodeValue());
        if (map.containsKey("sname") && map.get("sname").getFirstChild() != null) {
            appInfo.displayName = map.get("sname").getFirstChild().getNodeValue();
        }
        if (map.containsKey("package") && map.get("package").getFirstChild() != null) {
            appInfo.packageName = map.get("package").getFirstChild().getNodeValue();
        }
        if (map.containsKey("packagesize") && map.get("packagesize").getFirstChild() != null) {
            appInfo.size = Integer.valueOf(map.get("packagesize").getFirstChild().getNodeValue());
        }
        if (map.containsKey("description") && map.get("description").getFirstChild() != null) {
            appInfo.description = map.get("description").getFirstChild().getNodeValue();
        }
        if (map.containsKey("versionname") && map.get("versionname").getFirstChild() != null) {
            appInfo.versionName = map.get("versionname").getFirstChild().getNodeValue();
        }
        if (map.containsKey("icon") && map.get("icon").getFirstChild() != null) {
            // The icon and both large image links get a "baiduurl-" prefix, so "x.png" is stored
            // as "baiduurl-x.png".
            appInfo.iconUrl = "baiduurl-" + map.get("icon").getFirstChild().getNodeValue();
        }
        if (map.containsKey("url") && map.get("url").getFirstChild() != null) {
            appInfo.downloadUrl = map.get("url").getFirstChild().getNodeValue();
        }
        if (map.containsKey("catename") && map.get("catename").getFirstChild() != null) {
            appInfo.screenshots.add(map.get("catename").getFirstChild().getNodeValue());
        }
        if (map.containsKey("releasedate") && map.get("releasedate").getFirstChild() != null) {
            appInfo.releaseDate = map.get("releasedate").getFirstChild().getNodeValue();
        }
        if (map.containsKey("bigmaplink1")) {
            Node firstChild = map.get("bigmaplink1").getFirstChild();
            if (firstChild != null) {
                appInfo.tagList.add("baiduurl-" + firstChild.getNodeValue());
            }
        }
        if (map.containsKey("bigmaplink2")) {
            Node firstChild = map.get("bigmaplink2").getFirstChild();
            if (firstChild != null) {
                appInfo.tagList.add("baiduurl-" + firstChild.getNodeValue());
            }
        }
        return AppInfo.merge(appInfo);
    }

    /**
     * Collects column 1 of every row in order and closes the cursor. An empty cursor gives null
     * rather than an empty list, and it is closed first.
     */
    public static ArrayList<String> parsePackageNames(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        ArrayList<String> packageNames = new ArrayList<String>();
        try {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
               String packageName = cursor.getString(1);
               packageNames.add(packageName);
            }
        } finally {
          if (cursor != null) {
              cursor.close();
          }
        }
        return packageNames;
    }

    /**
     * Parse a list of app summaries from the cursor
     *
     * @return List of app summary objects
     */
    public static ArrayList<AppSummary> parseInstalledApps(Cursor cursor) {
        // Unlike the other cursor parsers, a null or closed cursor is returned from without being
        // closed, and an empty cursor gives an empty list.
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        ArrayList<AppSummary> installedApps = new ArrayList<AppSummary>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    AppSummary appSummary = new AppSummary();
                    appSummary.appId = cursor.getString(0);
                    appSummary.packageName = cursor.getString(1);
                    appSummary.displayName = cursor.getString(2);
                    appSummary.versionCode = cursor.getInt(3);
                    appSummary.versionName = cursor.getString(4);
                    appSummary.developer = cursor.getString(5);
                    appSummary.iconUrl = cursor.getString(6);
                    appSummary.size = cursor.getInt(7);
                    // Column 8 holds epoch milliseconds, turned into the apply_at string with a
                    // 1-based month. Calendar.MONTH counts from 0, so a timestamp on 5 March gives
                    // month 3 and day 5.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(cursor.getLong(8));
                    appSummary.extraInfo = ToastUtils.getContext().getString(R.string.apply_at,
                            c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    appSummary.changeLog = cursor.getString(9);
                    appSummary.developerId = cursor.getString(10);
                    installedApps.add(appSummary);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return installedApps;
    }
}
