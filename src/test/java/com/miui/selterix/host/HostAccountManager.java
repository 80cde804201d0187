package com.miui.selterix.host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's account manager service: Robolectric's account manager keeps accounts and cached
 * tokens but never asks an authenticator. As Android's does, a token that is not cached is asked of
 * the authenticator service that the app declares for the account's type (action
 * android.accounts.AccountAuthenticator, its accountType in the meta-data), bound and called
 * through its binder off the caller's thread; an intent it answers is started on the caller's
 * activity. Adding an account and confirming its credentials go to the authenticator the same way.
 * Types that the app declares no authenticator for keep Robolectric's behaviour.
 */
@Implements(AccountManager.class)
public class HostAccountManager extends ShadowAccountManager {
    /** Each app's bound authenticator services, by class name. */
    private static final java.util.Map<Context, java.util.Map<String, IBinder>> bound = new java.util.WeakHashMap<>();

    @Resetter
    public static void reset() {
        ShadowAccountManager.reset();
    }

    /** As a device's, whose answers come across the binder: new Account objects, equal by name and type, from each query. */
    @Implementation
    @Override
    protected Account[] getAccounts() {
        return copies(super.getAccounts());
    }

    @Implementation
    @Override
    protected Account[] getAccountsByType(String type) {
        return copies(super.getAccountsByType(type));
    }

    private static Account[] copies(Account[] accounts) {
        return java.util.Arrays.stream(accounts).map(account -> new Account(account.name, account.type)).toArray(Account[]::new);
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        IBinder authenticator = peekAuthToken(account, authTokenType) == null ? bind(account.type) : null;
        if (authenticator == null) {
            return super.getAuthToken(account, authTokenType, options, activity, callback, handler);
        }
        return ask(activity, callback, handler, response -> IAccountAuthenticator.Stub.asInterface(authenticator)
                .getAuthToken(response, account, authTokenType, options == null ? new Bundle() : options));
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        IBinder authenticator = peekAuthToken(account, authTokenType) == null ? bind(account.type) : null;
        if (authenticator == null) {
            return super.getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
        }
        return ask(null, callback, handler, response -> IAccountAuthenticator.Stub.asInterface(authenticator)
                .getAuthToken(response, account, authTokenType, options == null ? new Bundle() : options));
    }

    /** As Android's: the app's authenticator for the type adds the account (its sign-in screen, started on the activity). */
    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        IBinder authenticator = bind(accountType);
        if (authenticator == null) {
            return super.addAccount(accountType, authTokenType, requiredFeatures, addAccountOptions, activity, callback, handler);
        }
        return ask(activity, callback, handler, response -> IAccountAuthenticator.Stub.asInterface(authenticator)
                .addAccount(response, accountType, authTokenType, requiredFeatures,
                        addAccountOptions == null ? new Bundle() : addAccountOptions));
    }

    /** As Android's: the app's authenticator for the account's type checks the credentials. */
    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> confirmCredentials(Account account, Bundle options, Activity activity,
            AccountManagerCallback<Bundle> callback, Handler handler) {
        IBinder authenticator = bind(account.type);
        if (authenticator == null) {
            return super.confirmCredentials(account, options, activity, callback, handler);
        }
        return ask(activity, callback, handler, response -> IAccountAuthenticator.Stub.asInterface(authenticator)
                .confirmCredentials(response, account, options));
    }

    /**
     * As Android's: the token of the call above (the sync adapters take theirs this way); null when
     * the authenticator fails (Robolectric's signature throws nothing).
     */
    @Implementation
    @Override
    protected String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure) {
        String cached = peekAuthToken(account, authTokenType);
        if (cached != null) {
            return cached;
        }
        try {
            Bundle result = getAuthToken(account, authTokenType, null, notifyAuthFailure, null, null).getResult();
            return result == null ? null : result.getString(AccountManager.KEY_AUTHTOKEN);
        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
            return null;
        }
    }

    /** The binder of the app's authenticator service for this account type, or null if it declares none. */
    private static IBinder bind(String accountType) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 128 /* GET_META_DATA */)) {
            if (!accountType.equals(declaredType(context, info))) {
                continue;
            }
            Intent bindIntent = new Intent(intent).setClassName(context, info.serviceInfo.name);
            synchronized (bound) {
                java.util.Map<String, IBinder> services = bound.computeIfAbsent(context, app -> new java.util.HashMap<>());
                IBinder binder = services.get(info.serviceInfo.name);
                if (binder == null) {
                    // Created in the caller's thread: the main looper may be waiting on that thread.
                    // The authenticator takes calls from the system, which holds ACCOUNT_MANAGER.
                    // The system's uid too: a sync adapter asks from the sync manager's binder call.
                    org.robolectric.Shadows.shadowOf((Application) context).grantPermissions(android.Manifest.permission.ACCOUNT_MANAGER);
                    org.robolectric.Shadows.shadowOf((Application) context).grantPermissions(android.os.Process.myPid(),
                            android.os.Process.SYSTEM_UID, android.Manifest.permission.ACCOUNT_MANAGER);
                    try {
                        Service service = (Service) Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance();
                        ReflectionHelpers.callInstanceMethod(Service.class, service, "attach",
                                ClassParameter.from(Context.class, context), ClassParameter.from(ActivityThread.class, null),
                                ClassParameter.from(String.class, info.serviceInfo.name), ClassParameter.from(IBinder.class, null),
                                ClassParameter.from(Application.class, (Application) context), ClassParameter.from(Object.class, null));
                        service.onCreate();
                        binder = service.onBind(bindIntent);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    services.put(info.serviceInfo.name, binder);
                }
                return binder;
            }
        }
        return null;
    }

    private static String declaredType(Context context, ResolveInfo info) {
        try (XmlResourceParser parser = info.serviceInfo.loadXmlMetaData(context.getPackageManager(),
                AccountManager.AUTHENTICATOR_META_DATA_NAME)) {
            if (parser == null) {
                return null;
            }
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG) {
                    return parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private interface Call {
        void send(IAccountAuthenticatorResponse response) throws Exception;
    }

    /** Sends the call to the authenticator on a worker, as the system's service does, and hands its answer on. */
    private static AccountManagerFuture<Bundle> ask(Activity activity, AccountManagerCallback<Bundle> callback,
            Handler handler, Call call) {
        Answer answer = new Answer(activity, callback, handler);
        Thread worker = new Thread(() -> {
            try {
                call.send(answer.response);
            } catch (Exception e) {
                answer.fail(e);
            }
        }, "AccountManagerService");
        worker.start();
        return answer;
    }

    private static final class Answer extends FutureTask<Bundle> implements AccountManagerFuture<Bundle> {
        private final Activity activity;
        private final AccountManagerCallback<Bundle> callback;
        private final Handler handler;

        final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                Intent intent = result.getParcelable(AccountManager.KEY_INTENT, Intent.class);
                if (intent != null && activity != null) {
                    // The authenticator's screen answers the caller through the response it carries.
                    activity.runOnUiThread(() -> activity.startActivity(intent));
                    return;
                }
                if (result.containsKey(AccountManager.KEY_ERROR_CODE)) {
                    onError(result.getInt(AccountManager.KEY_ERROR_CODE), result.getString(AccountManager.KEY_ERROR_MESSAGE));
                    return;
                }
                set(result);
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int code, String message) {
                fail(code == AccountManager.ERROR_CODE_NETWORK_ERROR ? new IOException(message)
                        : code == AccountManager.ERROR_CODE_CANCELED ? new OperationCanceledException(message)
                        : new AuthenticatorException(message));
            }
        };

        Answer(Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
            super(() -> null);
            this.activity = activity;
            this.callback = callback;
            this.handler = handler;
        }

        void fail(Throwable e) {
            setException(e);
        }

        @Override
        protected void done() {
            if (callback != null) {
                (handler != null ? handler : new Handler(Looper.getMainLooper())).post(() -> callback.run(this));
            }
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, IOException, AuthenticatorException {
            return await(0, null);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException {
            return await(timeout, unit);
        }

        private Bundle await(long timeout, TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException {
            try {
                return unit == null ? get() : get(timeout, unit);
            } catch (InterruptedException | TimeoutException | java.util.concurrent.CancellationException e) {
                throw new OperationCanceledException(e);
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if (cause instanceof IOException) {
                    throw (IOException) cause;
                } else if (cause instanceof OperationCanceledException) {
                    throw (OperationCanceledException) cause;
                } else if (cause instanceof AuthenticatorException) {
                    throw (AuthenticatorException) cause;
                }
                throw new AuthenticatorException(cause);
            }
        }
    }
}
