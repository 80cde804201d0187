/*
 * Worker-thread half of a location lookup: computes the location for a tagged request and returns
 * the request to the handler stored in it.
 */
package miui.telephony;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class QueryWorkerHandler
extends Handler {
    final LocationQueryHandler owner;

    public QueryWorkerHandler(LocationQueryHandler locationQueryHandler, Looper looper) {
        super(looper);
        this.owner = locationQueryHandler;
    }

    @Override
    public void handleMessage(Message message) {
        LookupRequest lookupRequest = (LookupRequest)message.obj;
        // Requests not tagged 10 are still sent back, with location unchanged.
        if (message.arg1 == 10) {
            lookupRequest.location = LocationQueryHandler.formatNumber(lookupRequest.context, lookupRequest.phoneNumber);
        }
        // Hand the result back to the owning handler's thread
        Message reply = lookupRequest.handler.obtainMessage(message.what);
        // Copying what and arg1 lets the receiving handler see the caller's token and the tag 10.
        reply.arg1 = message.arg1;
        reply.obj = message.obj;
        reply.sendToTarget();
    }
}
