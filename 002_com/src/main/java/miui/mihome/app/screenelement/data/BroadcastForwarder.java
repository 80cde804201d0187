/*
 * Adapts a BroadcastCallback to an Android BroadcastReceiver: each received intent is logged and
 * handed on to the callback.
 */
package miui.mihome.app.screenelement.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import miui.mihome.app.screenelement.BroadcastCallback;

class BroadcastForwarder extends BroadcastReceiver {
    final BroadcastCallback target;

    BroadcastForwarder(BroadcastCallback broadcastListener) {
        this.target = broadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("BroadcastBinder", "onNotify: " + this.target.toString());
        // The third argument is always null here, so the callback gets no extra object.
        this.target.onBroadcast(context, intent, null);
    }
}
