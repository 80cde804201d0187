package miui.account.extra;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.account.AccountsObserver;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's view of the Xiaomi account: finds it in AccountManager, and hands account changes to
 * its listeners on their handler, or on a worker thread of its own when they give none, since
 * they update databases (AccountsChangedTask refuses to run on the main thread).
 */
public class ExtraAccountManager {
    public static final String XIAOMI_ACCOUNT_TYPE = "com.xiaomi";

    private static ExtraAccountManager sInstance;

    private final Context mContext;
    private final Map<AccountsObserver, Handler> mListeners = new HashMap<AccountsObserver, Handler>();
    private Handler mWorker;

    private final OnAccountsUpdateListener mAccountsListener = new OnAccountsUpdateListener() {
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            synchronized (mListeners) {
                for (Map.Entry<AccountsObserver, Handler> entry : mListeners.entrySet()) {
                    entry.getValue().post(new AccountsChangedTask(ExtraAccountManager.this, entry.getKey(), accounts.clone()));
                }
            }
        }
    };

    protected ExtraAccountManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ExtraAccountManager getInstance(Context context) {
        if (sInstance == null) {
            // one instance for both names the code uses
            sInstance = new normerio.miui.accounts.ExtraAccountManager(context);
        }
        return sInstance;
    }

    public static ExtraAccountManager get(Context context) {
        return getInstance(context);
    }

    /**
     * The first account of type com.xiaomi, or null when none is signed in.
     */
    public static Account getXiaomiAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(XIAOMI_ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static Account getAccount(Context context) {
        return getXiaomiAccount(context);
    }

    public static Account getCurrentAccount(Context context) {
        return getXiaomiAccount(context);
    }

    /**
     * Account changes reach listeners off the main thread only.
     */
    public static boolean isIncorrectThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * With updateImmediately, the listener is told at once of the accounts there are now.
     */
    public void addOnAccountsUpdatedListener(AccountsObserver listener, Handler handler, boolean updateImmediately) {
        synchronized (mListeners) {
            if (mListeners.containsKey(listener)) {
                return;
            }
            boolean first = mListeners.isEmpty();
            Handler target = handler != null ? handler : getWorker();
            mListeners.put(listener, target);
            if (first) {
                AccountManager.get(mContext).addOnAccountsUpdatedListener(mAccountsListener, null, false);
            }
            if (updateImmediately) {
                target.post(new AccountsChangedTask(this, listener, AccountManager.get(mContext).getAccounts()));
            }
        }
    }

    public void removeOnAccountsUpdatedListener(AccountsObserver listener) {
        synchronized (mListeners) {
            if (mListeners.remove(listener) != null && mListeners.isEmpty()) {
                AccountManager.get(mContext).removeOnAccountsUpdatedListener(mAccountsListener);
            }
        }
    }

    private Handler getWorker() {
        if (mWorker == null) {
            HandlerThread thread = new HandlerThread("ExtraAccountManager");
            thread.start();
            mWorker = new Handler(thread.getLooper());
        }
        return mWorker;
    }
}
