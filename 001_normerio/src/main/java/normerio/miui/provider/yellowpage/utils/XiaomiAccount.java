/*
 * Wraps AccountManager use for the account that ExtraAccountManager returns: checking login,
 * starting a login flow, fetching and invalidating auth tokens, and passing account changes on to
 * registered LoginCallBack objects. The callbacks live in one static set shared by all callers. A
 * single broadcast receiver is registered when the first callback arrives and is unregistered once
 * the set empties. Account add and remove broadcasts become onLoginSuccess and onLogout calls, and
 * invalidAuthToken triggers onInvalidToken.
 */
package normerio.miui.provider.yellowpage.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import normerio.miui.accounts.ExtraAccountManager;
import normerio.miui.net.ExtendedAuthToken;

/**
 * 小米帐号相关功能
 * 1. 注册监听
 * 2. 登录
 * 3. 鉴权
 */
public class XiaomiAccount {

    private static final String TAG = "Account";

    /**
     * Broadcast events reach implementations on the main thread, while onInvalidToken runs on
     * whatever thread called invalidAuthToken.
     */
    public static interface LoginCallBack {

        public void onLoginSuccess();

        public void onLoginFailed();

        public void onLogout();

        public void onInvalidToken();
    }

    public static final String SERVICE_TOKEN = "serviceToken";
    public static final String USER_ID = "userId";

    public static final String SERVICE_TOKEN_OAUTH2 = "oauth2.0";
    public static final String SERVICE_TOKEN_ESHOP_MOBILE = "eshopmobile";
    public static final String SERVICE_TOKEN_YELLOW_PAGE = "spbook";

    /**
     * A HashSet, so registering the same callback twice stores it once and a single unregister
     * removes it.
     */
    private static Set<LoginCallBack> sLoginCallBackList;

    /**
     * Assigned when the receiver is created and registered, cleared after it is unregistered, so
     * at most one registration exists at a time.
     */
    private static BroadcastReceiver sAccountChangeListener;

    public static Account getAccount(Context context) {
        return ExtraAccountManager.getXiaomiAccount(context);
    }

    public static boolean hasLogin(Context context) {
        return getAccount(context) != null;
    }

    /**
     * The receiver is registered on the first caller's context, so the unregister call that
     * empties the set must pass that same context.
     */
    public static void registerLoginCallBackListener(Context context, LoginCallBack callBack) {
        if (sLoginCallBackList == null) {
            sLoginCallBackList = new HashSet<LoginCallBack>();
        }
        sLoginCallBackList.add(callBack);

        if (sAccountChangeListener == null) {
            sAccountChangeListener = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (TextUtils.equals(intent.getAction(), "android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED")) {
                        // A missing type extra yields -1, which matches neither branch below, so
                        // such broadcasts cause no callbacks.
                        int type = intent.getIntExtra("extra_update_type", -1);
                        Account account = intent.getParcelableExtra("extra_account");
                        if (TextUtils.equals(account.type, "com.xiaomi")) {
                            // 1: account removed, 2: account added
                            if (type == 1) {
                                if (sLoginCallBackList != null && sLoginCallBackList.size() > 0) {
                                    for (LoginCallBack callback: sLoginCallBackList) {
                                        callback.onLogout();
                                    }
                                }
                            } else if (type == 2) {
                                if (sLoginCallBackList != null && sLoginCallBackList.size() > 0) {
                                    for (LoginCallBack callback: sLoginCallBackList) {
                                        callback.onLoginSuccess();
                                    }
                                }
                            }
                        }
                    }
                }
            };
            context.registerReceiver(sAccountChangeListener, new IntentFilter("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED"));
        }

    }

    public static void unregisterLoginCallBackListener(Context context, LoginCallBack callBack) {
        if (sLoginCallBackList != null && sLoginCallBackList.contains(callBack)) {
            sLoginCallBackList.remove(callBack);
        }
        // The receiver is removed only when no callback is left, and the field is cleared so that
        // a later registration creates and registers a new receiver.
        if ((sLoginCallBackList == null || sLoginCallBackList.size() == 0) && sAccountChangeListener != null) {
            context.unregisterReceiver(sAccountChangeListener);
            sAccountChangeListener = null;
        }
    }

    /**
     * Starts the system add-account flow with sid as the token type and callbackBundle as options;
     * the activity shows the login screen, and the returned future is not awaited.
     */
    public static void login(Activity activity, String sid, Bundle callbackBundle) {
        AccountManager accountManager = AccountManager.get(activity);
        accountManager.addAccount("com.xiaomi", sid, null, callbackBundle, activity, null, null);
    }

    /**
     * Blocks in getResult until the authenticator answers, so call it off the main thread; returns
     * the parsed KEY_AUTHTOKEN value, or null when there is no account, the bundle is null, or a
     * caught exception occurs.
     */
    public static ExtendedAuthToken getAuthToken(Context context, String sid) {
        Account account = ExtraAccountManager.getXiaomiAccount(context);
        ExtendedAuthToken authToken = null;
        if (account != null) {
            try {
                AccountManager accountManager = AccountManager.get(context);
                // Passing true makes the platform post a sign-in notification instead of prompting
                // when the user must re-authenticate.
                AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, sid, null, true, null, null);
                if (future != null) {
                    Bundle bundle = future.getResult();
                    if (bundle != null) {
                        String extToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                        return ExtendedAuthToken.parse(extToken);
                    } else {
                        Log.d(TAG, "getAuthToken: future getResult is null");
                    }
                } else {
                    Log.d(TAG, "getAuthToken: future is null");
                }
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return authToken;
    }

    /**
     * Does nothing for a null token or a missing account; otherwise removes the token's plain form
     * from the account manager cache, so the next getAuthToken fetches a fresh token, then
     * notifies every callback.
     */
    public static void invalidAuthToken(Context context, ExtendedAuthToken authToken) {
        if (authToken != null) {
            Account account = getAccount(context);
            if (account != null) {
                Log.d(TAG, "Invalid xiaomi account auth token");
                AccountManager.get(context).invalidateAuthToken(account.type, authToken.toPlain());
                if (sLoginCallBackList != null && sLoginCallBackList.size() > 0) {
                    for (LoginCallBack callback: sLoginCallBackList) {
                        callback.onInvalidToken();
                    }
                }
            }
        }
    }
}
