/*
 * Broadcast callback that makes the given clock element refresh its time on every broadcast
 * delivered to it; the context, intent and data are not used.
 */
package miui.mihome.app.screenelement.elements;

import android.content.Context;
import android.content.Intent;

import miui.mihome.app.screenelement.BroadcastCallback;

class TimeChangeReceiver implements BroadcastCallback {
    final TimeScreenElement clock;

    TimeChangeReceiver(TimeScreenElement clockElement) {
        this.clock = clockElement;
    }

    @Override
    public void onBroadcast(Context context, Intent intent, Object data) {
        this.clock.updateTime();
    }
}
