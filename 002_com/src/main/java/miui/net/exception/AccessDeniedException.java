/*
 * Checked exception signalling that access was denied, carrying only a message.
 */
package miui.net.exception;

public class AccessDeniedException extends Exception {

    public AccessDeniedException(String message) {
        super(message);
    }
}
