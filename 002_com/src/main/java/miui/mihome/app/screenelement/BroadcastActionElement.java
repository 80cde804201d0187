/*
 * Element that listens for one broadcast action while registered. onRegister builds the intent
 * filter on the first registration and registers the receiver. If the system returns a sticky
 * intent, it is handed straight to onBroadcast. Subclasses change what is matched by overriding
 * getAction or createIntentFilter.
 */
package miui.mihome.app.screenelement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastActionElement extends RegisterableElement {
    private String mAction = null;
    private IntentFilter mIntentFilter;
    private final BroadcastReceiver mIntentReceiver = new ElementBroadcastReceiver(this);

    public BroadcastActionElement(Context context, String action) {
        super(context);
        this.mAction = action;
    }

    public BroadcastActionElement(Context context) {
        super(context);
    }

    @Override
    protected void onRegister() {
        // The filter is built once and kept, so later registrations reuse it and ignore any later
        // change to the action.
        if (this.mIntentFilter == null) {
            this.mIntentFilter = createIntentFilter();
        }
        // A non-null result is the last sticky broadcast for the filter, so the element starts
        // from the current state.
        Intent intent = this.mContext.registerReceiver(this.mIntentReceiver, this.mIntentFilter);
        if (intent != null) {
            onBroadcast(this.mContext, intent, null);
        }
    }

    @Override
    protected void onUnregister() {
        // Android throws if this receiver is not currently registered.
        this.mContext.unregisterReceiver(this.mIntentReceiver);
    }

    protected IntentFilter createIntentFilter() {
        String action = getAction();
        return action == null ? null : new IntentFilter(action);
    }

    protected String getAction() {
        return this.mAction;
    }
}
