/*
 * Runs location lookups for phone numbers away from the caller's thread. startLookup packs its
 * inputs into a LookupRequest and posts it, tagged with arg1 10, to the worker handler built in
 * createHandler. QueryWorkerHandler resolves the location through PhoneNumberFormatter.getLocation
 * and posts the same request back here. handleMessage then passes the caller's four values and the
 * location to the callback. One lazily created instance is shared process-wide.
 */
package miui.telephony;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LocationQueryHandler
extends AsyncQueryHandler {
    private static volatile LocationQueryHandler instance;
    private Handler handler;

    public static LocationQueryHandler getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (LocationQueryHandler.instance == null) {
            synchronized (LocationQueryHandler.class) {
                if (LocationQueryHandler.instance == null) {
                    LocationQueryHandler.instance = new LocationQueryHandler();
                }
            }
        }
        return LocationQueryHandler.instance;
    }

    public static String formatNumber(Context context, CharSequence charSequence) {
        return PhoneNumberFormatter.getLocation(context, charSequence);
    }

    private LocationQueryHandler() {
        super(null);
    }

    @Override
    protected Handler createHandler(Looper looper) {
        // Built once and reused, so every later call returns the same worker handler that
        // startLookup posts to.
        if (this.handler == null) {
            this.handler = new QueryWorkerHandler(this, looper);
        }
        return this.handler;
    }

    public void startLookup(int token, Object arg1, Object arg2, Object arg3, Object arg4, LocationCallback locationCallback, Context context, String phoneNumber) {
        LookupRequest lookupRequest = new LookupRequest();
        lookupRequest.handler = this;
        lookupRequest.context = context;
        lookupRequest.phoneNumber = phoneNumber;
        lookupRequest.arg1 = arg1;
        lookupRequest.arg2 = arg2;
        lookupRequest.arg3 = arg3;
        lookupRequest.arg4 = arg4;
        lookupRequest.callback = locationCallback;
        lookupRequest.location = null;
        Message message = this.handler.obtainMessage(token);
        message.arg1 = 10;
        message.obj = lookupRequest;
        message.sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        LookupRequest lookupRequest = (LookupRequest)message.obj;
        // Replies not tagged 10, or with no callback, are dropped.
        if (message.arg1 == 10 && lookupRequest.callback != null) {
            lookupRequest.callback.onLookupComplete(lookupRequest.arg1, lookupRequest.arg2, lookupRequest.arg3, lookupRequest.arg4, lookupRequest.location);
        }
    }
}
