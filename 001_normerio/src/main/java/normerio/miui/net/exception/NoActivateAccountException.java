/*
 * Checked exception whose only constructor forwards a message to Exception.
 */
package normerio.miui.net.exception;

/**
 * 用户还未创建账户时触发的异常
 */
public class NoActivateAccountException extends Exception {

    public NoActivateAccountException(String msg) {
        super(msg);
    }
}
