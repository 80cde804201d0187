/*
 * Checked exception for cipher failures, which can also wrap the underlying cause along with its
 * message.
 */
package miui.net.exception;

public class CipherException extends Exception {
    public CipherException(String detailMessage) {
        super(detailMessage);
    }

    public CipherException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
