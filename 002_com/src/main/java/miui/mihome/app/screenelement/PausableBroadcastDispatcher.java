/*
 * Passes broadcasts to a callback that it holds only weakly, and can hold them back. While paused,
 * dispatch stores the latest broadcast. resume clears the pause and delivers that stored broadcast
 * once, if the callback still exists.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class PausableBroadcastDispatcher {
    public Context context;
    /**
     * A weak reference does not keep the callback alive; once it has been collected, every
     * dispatch is dropped.
     */
    public WeakReference<BroadcastCallback> callbackRef;
    public Intent intent;
    public Object obj;
    boolean paused;
    private boolean pendingDispatch;

    public PausableBroadcastDispatcher(BroadcastCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void dispatch(Context context, Intent intent, Object obj) {
        // Only the most recent broadcast is kept: after pause, then dispatch A and dispatch B,
        // resume delivers only B.
        if (this.paused) {
            this.pendingDispatch = true;
            this.context = context;
            this.intent = intent;
            this.obj = obj;
            return;
        }
        BroadcastCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.onBroadcast(context, intent, obj);
        }
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        boolean needDispatch = false;
        Context context = null;
        Intent intent = null;
        Object obj = null;
        // Cleared before the replay, so a callback that dispatches again from inside onBroadcast
        // is delivered at once instead of being stored.
        this.paused = false;
        if (this.pendingDispatch) {
            BroadcastCallback callback = this.callbackRef.get();
            if (callback != null) {
                callback.onBroadcast(this.context, this.intent, this.obj);
                needDispatch = true;
            }
            // If the callback is gone, the pending flag and stored values stay as they are.
            if (needDispatch) {
                this.pendingDispatch = false;
                // These locals are all null, so the stored context, intent and payload are
                // released.
                this.context = context;
                this.intent = intent;
                this.obj = obj;
            }
        }
    }
}
