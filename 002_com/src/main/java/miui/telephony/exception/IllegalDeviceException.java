/*
 * A checked exception that only passes its message up to Exception.
 */
package miui.telephony.exception;

public class IllegalDeviceException extends Exception {
    public IllegalDeviceException(String str) {
        super(str);
    }
}
