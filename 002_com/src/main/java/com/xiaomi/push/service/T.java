package com.xiaomi.push.service;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.smack.packet.f;

import java.util.Map;

/**
 * A push client: opens and closes this package's channels of {@link XMPushService} and sends
 * iq packets through it. The service answers with broadcasts to the package (channel_opened,
 * new_iq, ..., extra {@link t#aBk} = the channel).
 */
public class T {
    private final Context mContext;

    private T(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The client of the application that context belongs to. */
    public static T lt(Context context) {
        return new T(context);
    }

    private Intent serviceIntent(String action) {
        return new Intent(mContext, XMPushService.class).setAction(action)
                .putExtra("ext_pkg_name", mContext.getPackageName());
    }

    /**
     * Opens channel chid for user userId, signed in with token and security under authMethod;
     * kick takes the channel over from another device of the user. XMPushService takes no extra
     * bind attributes, so the two maps are not sent.
     */
    public void a(String userId, String chid, String token, String authMethod, String security, boolean kick,
            Map<String, String> clientAttrs, Map<String, String> cloudAttrs) {
        mContext.startService(serviceIntent("com.xiaomi.push.OPEN_CHANNEL").putExtra("ext_user_id", userId)
                .putExtra(t.aBk, chid).putExtra("ext_token", token).putExtra("ext_auth_method", authMethod)
                .putExtra("ext_security", security).putExtra("ext_kick", kick));
    }

    /** Closes every channel of this package (the account signed out). */
    public void aJK() {
        mContext.startService(serviceIntent("com.xiaomi.push.CLOSE_CHANNEL"));
    }

    /** Sends an iq packet through the push connection. */
    public void c(f iq) {
        mContext.startService(serviceIntent("com.xiaomi.push.SEND_IQ").putExtra("ext_packet", iq.toBundle()));
    }
}
