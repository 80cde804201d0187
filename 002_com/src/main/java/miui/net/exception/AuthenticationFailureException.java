/*
 * Checked exception for a failed authentication, carrying only a detail message.
 */
package miui.net.exception;

public class AuthenticationFailureException extends Exception {

    public AuthenticationFailureException(String detailMessage) {
        super(detailMessage);
    }
}
