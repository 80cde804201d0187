package selterix.update.task;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.mihome.MiHomeApplication;

import java.io.IOException;
import java.util.List;

import ming.util.VersionManager;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Account, version and server helpers of the update check and the feedback survey. The server is
 * the system property selterix.update.server (by default on this machine).
 */
public class UpdateUtils {
    static final String SERVER_PROPERTY = "selterix.update.server";
    private static final String DEFAULT_SERVER = "http://localhost:8080/update";

    static String getServer() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    public static String getCheckUrl() {
        return getServer() + "/check";
    }

    public static String getOptionsUrl() {
        return getServer() + "/options";
    }

    public static String getSubmitUrl() {
        return getServer() + "/submit";
    }

    /** The survey needs a server to answer it. */
    public static boolean isFeedbackEnabled() {
        return !TextUtils.isEmpty(getServer());
    }

    /** The first account of the type, or null when there is none. */
    public static Account getAccount(Context context, String type) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(type);
        return accounts != null && accounts.length > 0 ? accounts[0] : null;
    }

    public static void addAccount(Activity activity, AccountManagerCallback<Bundle> callback) {
        AccountManager.get(activity).addAccount("com.xiaomi", null, null, null, activity, callback, null);
    }

    public static String getVersionName() {
        return VersionManager.getVersionName(MiHomeApplication.getInstance());
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Posts the pairs as a form and returns the body of a 200 reply, else null. A 401 or 403 reply
     * throws AuthenticationException.
     */
    public static String postForm(Context context, String url, List<NameValuePair> params)
            throws AuthenticationException, IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            if (status == 401 || status == 403) {
                throw new AuthenticationException("status " + status);
            }
            if (status != 200 || response.getEntity() == null) {
                return null;
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /** Posts a notification, under the title's id, that opens the intent. */
    public static void showUpdateNotification(Context context, Intent intent, int icon,
            boolean autoCancel, int titleId, String title, String text) {
        PendingIntent pi = PendingIntent.getActivity(context, titleId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pi)
                .setAutoCancel(autoCancel)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(titleId, notification);
    }
}
