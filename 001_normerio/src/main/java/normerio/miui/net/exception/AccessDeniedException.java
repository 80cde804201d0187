/*
 * Checked exception that carries only a message; callers must catch or declare it.
 */
package normerio.miui.net.exception;

/**
 * 通过当前的登录信息权限不足时抛出的异常
 */
public class AccessDeniedException extends Exception {

    public AccessDeniedException(String msg) {
        super(msg);
    }

}
