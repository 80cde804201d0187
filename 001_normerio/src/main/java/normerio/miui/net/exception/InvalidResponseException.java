/*
 * Checked exception holding just a message; no cause or extra fields.
 */
package normerio.miui.net.exception;

/**
 * 从服务器接收到的参数错误时抛出异常
 */
public class InvalidResponseException extends Exception {
    public InvalidResponseException(String msg) {
        super(msg);
    }
}
