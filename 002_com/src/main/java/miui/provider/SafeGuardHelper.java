/*
 * Finds the URI of the chosen safeguard package's antispam provider and reports a message to it.
 * getSafeGuardUri reads the selected package from secure settings, falling back to a default
 * package, and takes the URI from meta-data on that package's receiver. reportAntiSmsSpam then
 * sends the address and body through a provider update. The class also holds the shared media
 * container interface that MediaContainerConnection fills in.
 */
package miui.provider;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.internal.app.IMediaContainerService;

import java.util.List;

public final class SafeGuardHelper {

    private static int sBindFlags = Context.BIND_AUTO_CREATE;

    static final ComponentName sDefaultContainerName = new ComponentName(
            "com.android.defcontainer",
            "com.android.defcontainer.DefaultContainerService");

    static IMediaContainerService sMediaContainer = null;

    private static final MediaContainerConnection
            sConnection = new MediaContainerConnection();

    /**
     * @return 是否成功
     */
    public static boolean reportAntiSmsSpam(Context context, String address, String body) {
        boolean ret = true;
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = getSafeGuardUri(context, "AntiSmsSpamUri");//antispam is a part of safeguard
            if(uri != null){
                // The address and body travel as selection arguments with empty values. The report
                // counts as successful only when the provider returns exactly 2; a missing URI or
                // any exception gives false.
                int count = cr.update(uri, new ContentValues(), null, new String[]{address, body});
                ret = (count == 2);
            }else{
                ret = false;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    public static Uri getSafeGuardUri(Context context, String uriType){
        String safeGuard = Settings.Secure.getString(context.getContentResolver(),
                "safe_guard_choosed");
        if (TextUtils.isEmpty(safeGuard)) {
            safeGuard = "com.miui.guardprovider";
        }
        
        PackageManager pm = context.getPackageManager();
        
        // the uri is read from the meta-data of the selected safeguard package's receiver
        Intent intent = new Intent("miui.intent.action.safeguard");
        intent.setPackage(safeGuard);
        List<ResolveInfo> infos = pm.queryBroadcastReceivers(intent,  PackageManager.GET_META_DATA);
        if (infos != null && infos.size() > 0) {
            // Only the first matching receiver is used; missing meta-data or a missing key gives
            // null.
            ActivityInfo ai = infos.get(0).activityInfo;
            String uriString = ai.metaData != null ? ai.metaData.getString(uriType) : null;
            return uriString != null ? Uri.parse(uriString) : null;
        }else{
            return null;
        }
    }
}
