/*
 * Checked exception built only with a message string, which goes straight to Exception.
 */
package normerio.miui.net.exception;

/**
 * 文件太大时抛出异常
 */
public class FileTooLargeException extends Exception {
    public FileTooLargeException(String msg) {
        super(msg);
    }
}
