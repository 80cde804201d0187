/*
 * Checked exception for a rejected upload write offset, carrying only a message.
 */
package miui.net.exception;

public class InvalidWritePositionException extends Exception {
    public InvalidWritePositionException(String msg) {
        super(msg);
    }
}
