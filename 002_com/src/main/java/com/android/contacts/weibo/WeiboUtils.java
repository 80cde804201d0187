/*
 * Static helpers for profile links, avatar images and dates. The URL helpers check link shapes,
 * take the last path segment as a user id, and build VIEW intents either for the Weibo app's
 * userinfo scheme or for the plain web page. The image helpers download a bitmap and re-encode it
 * as JPEG bytes.
 */
package com.android.contacts.weibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.contacts.ContactsUtils;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class WeiboUtils {
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time));
    }

    /**
     * Returns null when the url is empty or the download or decode fails, because downloadBitmap
     * then returns null.
     */
    public static byte[] fetchImageBytes(String url) {
        return bitmapToJpegBytes(downloadBitmap(url));
    }

    public static Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.w("WeiboUtils", "Failed to get bitmap: empty url");
            return null;
        }
        try {
            HttpGet httpRequest = new HttpGet(new URL(url).toURI());
            HttpEntity bitmapEntity = ((HttpClient) new DefaultHttpClient()).execute(httpRequest).getEntity();
            return BitmapFactory.decodeStream(new BufferedHttpEntity(bitmapEntity).getContent());
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("WeiboUtils", "Failed to get bitmap from url: " + url);
            return null;
        }
    }

    private static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        if (bitmap == null) {
            Log.w("WeiboUtils", "Failed to get data from bitmap: null");
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Re-encodes at quality 100, whatever format was downloaded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        return os.toByteArray();
    }

    /**
     * Accepts yyyy-MM-dd, with 02-29 only in leap years, or MM-dd alone with any day up to 31;
     * e.g. 2001-02-29 fails and 2000-02-29 passes.
     */
    public static boolean isValidDate(String str) {
        return Pattern.compile("^((?!0000)[0-9]{4}-((0[1-9]|1[0-2])-(0[1-9]|1[0-9]|2[0-8])|(0[13-9]|1[0-2])-(29|30)|(0[13578]|1[02])-31)|([0-9]{2}(0[48]|[2468][048]|[13579][26])|(0[48]|[2468][048]|[13579][26])00)-02-29|((0[1-9]|1[0-2])-(0[1-9]|1[0-9]|2[0-9]|3[0-1])))$").matcher(str).find();
    }

    public static boolean isDefaultAvatarUrl(String url) {
        // url must be non-null because it is trimmed. Matches an http address whose path ends in
        // digits followed by /50/0/1.
        return Pattern.compile("^http://\\w+.\\w+.\\w+/\\d+/50/0/1$").matcher(url.trim()).find();
    }

    public static boolean isWeiboProfileUrl(String url) {
        // Accepts weibo.com or m.weibo.com followed by a numeric id, a name of word characters and
        // hyphens, or an id?name pair as fillBasicProfile builds.
        return Pattern.compile("^http://weibo.com/\\d+$|^http://m.weibo.com/\\d+$|^http://weibo.com/[\\w-]+$|^http://m.weibo.com/[\\w-]+$|^http://weibo.com/\\d+\\?[\\w-]+$|^http://m.weibo.com/\\d+\\?[\\w-]+$").matcher(url.trim()).find();
    }

    public static boolean isWeiboUserLink(Context context, String url) {
        // True only when the app package is installed and the last path segment parses as a long.
        return ContactsUtils.isPackageInstalled(context, "com.sina.weibo") && isNumericUid(url);
    }

    private static boolean isNumericUid(String url) {
        String uid = extractUid(url);
        try {
            Long.parseLong(uid);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Takes the last path segment, without any query part
    private static String extractUid(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.lastIndexOf("?");
        return index != -1 ? url.substring(url.lastIndexOf(47) + 1, index) : url.substring(url.lastIndexOf(47) + 1);
    }

    public static String stripUrlPrefix(String climbUrl) {
        if (TextUtils.isEmpty(climbUrl)) {
            return climbUrl;
        }
        int index = climbUrl.lastIndexOf("?");
        if (index != -1) {
            return climbUrl.substring(index + 1);
        }
        if (isNumericUid(climbUrl)) {
            return climbUrl.replace("http://", "");
        }
        index = climbUrl.lastIndexOf(47);
        return index != -1 ? climbUrl.substring(index + 1) : climbUrl;
    }

    public static Intent buildUserInfoIntent(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("sinaweibo://userinfo?uid=" + extractUid(url)));
        return intent;
    }

    public static Intent buildWebViewIntent(String url) {
        int index = url.lastIndexOf("?");
        Intent intent = new Intent("android.intent.action.VIEW");
        // Cuts at the last '?', so a name appended after the id is not sent to the page.
        intent.setData(Uri.parse(index != -1 ? url.substring(0, index) : url));
        return intent;
    }
}
