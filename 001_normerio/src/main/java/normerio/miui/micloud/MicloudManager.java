/*
 * Opens the account-entry settings screen by sending an intent limited to the caller's own
 * package, with a flag saying whether it came from the cloud home page.
 */
package normerio.miui.micloud;

import android.content.Context;
import android.content.Intent;

public class MicloudManager {
    public static void gotoMiCloudSetting(Context context, boolean fromMiCloudHome) {
        Intent intent = new Intent("android.settings.XIAOMI_ACCOUNT_ENTRY_ROUTER");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_micloud_home", fromMiCloudHome);
        context.startActivity(intent);
    }
}
