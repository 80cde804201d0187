/*
 * Checked exception signalling that no account is activated, carrying only a detail message.
 */
package miui.net.exception;

public class NoActivateAccountException extends Exception {
    public NoActivateAccountException(String detailMessage) {
        super(detailMessage);
    }
}
