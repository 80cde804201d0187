/*
 * Mutable carrier passed between the two handlers: the worker fills location, and handler names
 * where the reply goes.
 */
package miui.telephony;

import android.content.Context;
import android.os.Handler;

public final class LookupRequest {
    public Handler handler;
    public Context context;
    public String phoneNumber;
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Object arg4;
    public LocationCallback callback;
    public String location;

    protected LookupRequest() {
    }
}
