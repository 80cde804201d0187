/*
 * Reacts to two broadcasts about the host activity, each matched by a "sender" extra equal to the
 * host's generic class name. A preload-done broadcast hides the host and stores it as
 * mPreloadActivity. A later display-done broadcast finishes that stored activity and clears the
 * field. Intents that carry no extras are ignored.
 */
package selterix.preload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

class PreloadDoneReceiver extends BroadcastReceiver
{
    final PreloadActivity host;

    PreloadDoneReceiver(final PreloadActivity host) {
        super();
        this.host = host;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getExtras() != null) {
            final String action = intent.getAction();
            // A missing sender extra gives null, which fails the checks below, while a sender
            // value that is not a String would throw here.
            final String sender = (String)intent.getExtras().get("sender");
            final String name = this.host.getGenericClass().getName();
            if ("com.miui.selterix.ACTION_ACTIVITY_DISPLAY_DONE".equals(action)) {
                if (CommonConstants.IS_DEBUG) {
                    Log.i("PreloadActivity", "load done:" + sender);
                }
                // If mPreloadActivity is null, as before any preload-done broadcast or after a
                // repeated display-done one, nothing is finished.
                if (sender != null && sender.equals(name) && this.host.mPreloadActivity != null) {
                    this.host.mPreloadActivity.finish();
                    this.host.mPreloadActivity = null;
                }
            }
            else if ("com.miui.selterix.ACTION_ACTIVITY_REPLOAD_DONE".equals(action)) {
                if (CommonConstants.IS_DEBUG) {
                    Log.i("PreloadActivity", "preload done:" + sender);
                }
                if (sender != null && sender.equals(name)) {
                    this.host.hide();
                    this.host.mPreloadActivity = this.host;
                }
            }
        }
    }
}
