/*
 * Broadcasts import progress to the guide screen and starts warm-up queries on the contacts, call
 * log and SMS providers.
 */
package selterix.guide;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

public class ImportGuideUtils {
    /**
     * One intent is reused for every broadcast; its two extras are overwritten on each call, so
     * each broadcast carries the latest pair.
     */
    private static Intent refreshIntent;
    private static String TAG = "ImportGuideUtils";

    public static void sendRefreshBroadcast(Context context, int modelType, int percent) {
        if (refreshIntent == null) {
            refreshIntent = new Intent("miui.intent.extra.SELTERIX_GUIDE_REFRESH_ACTION");
        }
        refreshIntent.putExtra("selterix_guide_refresh_modeltype", modelType);
        refreshIntent.putExtra("selterix_guide_data_percent", percent);
        context.sendBroadcast(refreshIntent);
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "action is SELTERIX_GUIDE_REFRESH_ACTION , modelType is " + modelType + ", percent is " + percent + ", time is " + System.currentTimeMillis());
        }
    }

    public static void init(Context context) {
        // The queries run on a new thread, so init returns without waiting for them.
        new Thread(new ImportProviderWarmer(context)).start();
    }
}
