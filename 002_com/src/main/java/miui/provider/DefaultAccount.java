/*
 * Both fields are public and not final, so other code can reassign them at runtime.
 */
package miui.provider;

/**
 * 默认联系人的account定义.
 *
 */
public class DefaultAccount {
    public static String NAME = "default";

    public static String TYPE = "com.android.contacts.default";
}
