/*
 * Posts a notification that opens a fixed local theme. checkThemeNotice goes on only while the
 * user preference is enabled. notifyIfThemeChanged then posts only when the current theme's local
 * id differs from the target id, and returns whether it posted.
 */
package selterix.advertisement;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ixtavex.compat.android.app.MiuiNotificationBuilderCompat;

import com.android.thememanager.util.ThemeHelper;
import com.miui.home.prefs.UserPreferenceManager;

public class ThemeUpdateNotifier {
    public static void checkThemeNotice(Context context) {
        if (UserPreferenceManager.isThemeNoticeEnabled(context) && notifyIfThemeChanged(context)) {
        }
    }

    private static boolean notifyIfThemeChanged(Context context) {
        // The flag is cleared before the comparison, so the check runs at most once until
        // something turns the flag back on, whether or not a notification follows.
        UserPreferenceManager.setThemeNoticeEnabled(context, false);
        if (getTargetThemeId().equals(ThemeHelper.getCurrentThemeLocalId())) {
            return false;
        }
        showThemeNotification(context, getTargetThemeId());
        return true;
    }

    private static void showThemeNotification(Context context, String id) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The target id travels as the URI fragment, after the "#".
        intent.setData(Uri.parse("ViewLocalResource://view.local.resource#" + id));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 134217728);
        Notification notification = MiuiNotificationBuilderCompat.build(new Notification.Builder(context).setDefaults(1).setAutoCancel(true).setContentIntent(pendingIntent).setContentTitle("MIUI 6 抢先体验").setContentText("最好用的安卓系统MIUI 6，尝鲜版全网首发。").setSmallIcon(2130838408));
        ((NotificationManager) context.getSystemService("notification")).notify(2130903327, notification);
    }

    private static String getTargetThemeId() {
        return "3f95f7fc-9dfa-4f74-9e85-c238a3150261";
    }
}
