/*
 * Preferred sender in SmsSender.getInstance. It inherits BaseSmsSender but sends multipart
 * messages through a nine-argument sendMultipartTextMessage overload found by reflection. When
 * that overload is missing, construction fails and getInstance falls back to BaseSmsSender.
 */
package miui.msim.telephony2;

import android.app.PendingIntent;

import java.lang.reflect.Method;
import java.util.ArrayList;

class ReflectiveSmsSender extends BaseSmsSender {
    private static Method sendMethod;

    // Looks up the extended sendMultipartTextMessage overload; fails class init if absent
    static {
        try {
            Method findMethod = Class.forName("android.telephony.SmsManager").getMethod("sendMultipartTextMessage", new Class[]{String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
            sendMethod = findMethod;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    ReflectiveSmsSender() {
    }

    @Override
    public void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        try {
            // The trailing four arguments are fixed at false and three zeros. Lookup or invocation
            // failures, including InvocationTargetException, are rethrown as RuntimeException.
            sendMethod.invoke(this.smsManager, new Object[]{destinationAddress, scAddress, parts, sentIntents, deliveryIntents, Boolean.valueOf(false), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)});
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
