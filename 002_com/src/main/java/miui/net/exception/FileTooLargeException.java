/*
 * Checked exception thrown when an upload's size exceeds the server's limit.
 */
package miui.net.exception;

public class FileTooLargeException extends Exception {
    public FileTooLargeException(String msg) {
        super(msg);
    }
}
