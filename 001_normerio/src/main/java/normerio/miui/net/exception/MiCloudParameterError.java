/*
 * Checked exception offering both a no-argument constructor and one taking a message.
 */
package normerio.miui.net.exception;

/**
 * 用户传入的参数有错误时抛出的异常
 */
public class MiCloudParameterError extends Exception {
    public MiCloudParameterError() {}
    public MiCloudParameterError(String msg) {
        super(msg);
    }
}
