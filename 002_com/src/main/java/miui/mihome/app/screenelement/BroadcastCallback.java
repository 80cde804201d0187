/*
 * Receives a broadcast's context and intent, plus an extra object that PausableBroadcastDispatcher
 * forwards.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;

public interface BroadcastCallback {
    void onBroadcast(Context context, Intent intent, Object obj);
}
