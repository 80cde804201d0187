/*
 * Checked exception with a single message constructor and no other state.
 */
package normerio.miui.net.exception;

/**
 * 无效的写位置
 */
public class InvalidWritePositionException extends Exception {
    public InvalidWritePositionException(String msg) {
        super(msg);
    }
}
