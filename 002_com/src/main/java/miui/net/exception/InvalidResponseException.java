/*
 * Checked exception for a server response that cannot be used, message only.
 */
package miui.net.exception;

public class InvalidResponseException extends Exception {

    public InvalidResponseException(String message) {
        super(message);
    }

}
