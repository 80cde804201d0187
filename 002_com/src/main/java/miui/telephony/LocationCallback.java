/*
 * Receives a lookup's four caller-supplied values together with its resolved location text.
 */
package miui.telephony;

public interface LocationCallback {
    public void onLookupComplete(Object arg1, Object arg2, Object arg3, Object arg4, String location);
}
