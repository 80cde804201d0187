package normerio.miui.accounts;

import android.content.Context;

/**
 * The name under which part of the code reaches miui.account.extra.ExtraAccountManager: the same
 * single instance, and that class's static members.
 */
public class ExtraAccountManager extends miui.account.extra.ExtraAccountManager {
    public ExtraAccountManager(Context context) {
        super(context);
    }

    public static ExtraAccountManager getInstance(Context context) {
        return (ExtraAccountManager) miui.account.extra.ExtraAccountManager.getInstance(context);
    }

    public static ExtraAccountManager get(Context context) {
        return getInstance(context);
    }
}
