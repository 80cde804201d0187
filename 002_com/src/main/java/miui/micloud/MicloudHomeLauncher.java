/*
 * Starts the activity for the account entry router action, limited to the caller's own package so
 * only that app can receive it, and passes the boolean argument as the extra_micloud_home extra.
 */
package miui.micloud;

import android.content.Context;
import android.content.Intent;

public class MicloudHomeLauncher {
    private static final String XIAOMI_ACCOUNT_ENTRY_ROUTER = "android.settings.XIAOMI_ACCOUNT_ENTRY_ROUTER";
    public static final String EXTRA_MICLOUD_HOME = "extra_micloud_home";

    public static void openMicloudHome(Context context, boolean isopenSyncAction) {
        Intent intent = new Intent(XIAOMI_ACCOUNT_ENTRY_ROUTER);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MICLOUD_HOME, isopenSyncAction);
        context.startActivity(intent);
    }
}
