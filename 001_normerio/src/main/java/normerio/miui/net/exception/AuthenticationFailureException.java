/*
 * Checked exception whose sole constructor hands its message to Exception.
 */
package normerio.miui.net.exception;

/**
 * 用户名密码错误时触发的异常
 */
public class AuthenticationFailureException extends Exception {

    public AuthenticationFailureException(String msg) {
        super(msg);
    }

}
