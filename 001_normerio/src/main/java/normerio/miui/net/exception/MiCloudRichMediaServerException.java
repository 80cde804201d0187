/*
 * Subclass of MiCloudServerException that passes the status code to its parent unchanged, adding
 * nothing.
 */
package normerio.miui.net.exception;

/**
 * 云存储服务端返回响应状态码时抛出的异常
 */
public class MiCloudRichMediaServerException extends MiCloudServerException {
    public MiCloudRichMediaServerException(int statusCode) {
        super(statusCode);
    }
}
