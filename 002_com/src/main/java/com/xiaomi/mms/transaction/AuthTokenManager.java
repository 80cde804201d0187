package com.xiaomi.mms.transaction;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import miui.account.extra.ExtraAccountManager;
import normerio.miui.net.ExtendedAuthToken;

/**
 * The rich-media store's token ("micfile", from the Xiaomi account) of each SIM's MX id, kept
 * until the store refuses it. Blocks on the account manager: not for the main thread.
 */
public class AuthTokenManager {
    private static final String TAG = "AuthTokenManager";
    private static final String SERVICE = "micfile";
    private static final Map<String, ExtendedAuthToken> sTokens = new HashMap<String, ExtendedAuthToken>();

    /** Null when the SIM has no MX id, there is no Xiaomi account or it gives no token. */
    public static synchronized ExtendedAuthToken getAuthToken(Context context, int simIndex) {
        String mid = PushSession.getInstance(context).getUser(simIndex);
        if (TextUtils.isEmpty(mid)) {
            return null;
        }
        ExtendedAuthToken token = sTokens.get(mid);
        if (token != null) {
            return token;
        }
        Account account = ExtraAccountManager.getXiaomiAccount(context);
        if (account == null) {
            return null;
        }
        try {
            Bundle result = AccountManager.get(context).getAuthToken(account, SERVICE, null, true, null, null).getResult();
            token = ExtendedAuthToken.parse(result.getString(AccountManager.KEY_AUTHTOKEN));
        } catch (Exception e) {
            Log.w(TAG, "no token for " + mid + ": " + e);
            return null;
        }
        if (token != null) {
            sTokens.put(mid, token);
        }
        return token;
    }

    /** Drops the MX id's token here and in the account manager, so that the next call asks anew. */
    public static synchronized void invalidateToken(Context context, String mid) {
        ExtendedAuthToken token = sTokens.remove(mid);
        if (token != null) {
            AccountManager.get(context).invalidateAuthToken(ExtraAccountManager.XIAOMI_ACCOUNT_TYPE, token.toPlain());
        }
    }
}
