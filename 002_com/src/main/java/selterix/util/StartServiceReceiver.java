/*
 * Receives a broadcast carrying an Intent in the service_intent extra and starts that service
 * later on the UI thread via ServiceStarter. Intents whose component belongs to another package
 * are logged and dropped. A missing or non-Intent extra is only logged.
 */
package selterix.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.common.library.thread.UiThread;

public class StartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Object extra = intent.getExtra("service_intent");
        Intent intent2 = extra instanceof Intent ? (Intent) extra : null;
        if (intent2 != null) {
            String packageName = context.getPackageName();
            ComponentName component = intent2.getComponent();
            // An intent without a component passes this check and is restricted by setPackage
            // below.
            if (component != null && !packageName.equals(component.getPackageName())) {
                Log.w("StartServiceReceiver", "StartServiceReceiver=============================   ignored service = " + intent2.toString());
                return;
            }
            // setPackage keeps an intent that has no component from resolving outside this app.
            intent2.setPackage(packageName);
            Log.i("StartServiceReceiver", "StartServiceReceiver=============================   service = " + intent2.toString());
            UiThread.postDelayed(new ServiceStarter(this, context, intent2), 100);
            return;
        }
        // Reached when the extra is absent or not an Intent, so this always logs null.
        Log.i("StartServiceReceiver", "StartServiceReceiver=============================   service = " + intent2);
    }
}
