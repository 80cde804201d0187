package miui.net;

import android.content.Context;

/**
 * The account calls when xmsf is installed: its authenticator keeps the "com.xiaomi" accounts in
 * the platform AccountManager, so the calls go there as AccountManagerFacade sends them.
 */
class XmsfAccountDelegate extends AccountManagerFacade {
    XmsfAccountDelegate(Context context) {
        super(context);
    }
}
