/*
 * Checked exception with no-argument and message constructors, so it can be raised without any
 * text.
 */
package normerio.miui.net.exception;

/**
 * 用户在UI上取消操作时触发的异常
 */
public class OperationCancelledException extends Exception {

    public OperationCancelledException() {
    }

    public OperationCancelledException(String msg) {
        super(msg);
    }
}
