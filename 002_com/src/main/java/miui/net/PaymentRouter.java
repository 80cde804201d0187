/*
 * Process-wide PaymentService that picks, once at construction, the implementation that handles
 * pay calls, then forwards each call to it. The choice rests on two checks: whether the xmsf
 * service is available with the payment permission held, and whether native payment is supported,
 * which here is always false. Mode 0 needs both, so the AccountPaymentDelegate is chosen. Each
 * delegate is created lazily and kept once built.
 */
package miui.net;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PaymentRouter implements PaymentService {
    private final Context mContext;

    private boolean permissionGranted;
    private boolean nativeSupported;
    private boolean usingXmsf;

    private PaymentService delegate;
    private AccountAuthHelper xmsfDelegate;
    private AccountPaymentDelegate accountDelegate;

    private PaymentRouter(Context context)  {
        mContext = context.getApplicationContext();
        // Permission is checked with the caller's context, while CloudAccountManager is reached
        // through the stored application context.
        permissionGranted = hasPaymentPermission(context);
        nativeSupported = isNativePaymentSupported(context);
        selectDelegate(0);
    }

    // 0: xmsf if permitted and natively supported, 1: xmsf if permitted, 2: never xmsf
    private void selectDelegate(int mode)   {
        boolean useXmsf;
        switch (mode)   {
        case 0:
            useXmsf = permissionGranted && nativeSupported;
            break;

        case 1:
            useXmsf = permissionGranted;
            break;

        case 2:
            useXmsf = false;
            break;

        default:
            throw new IllegalArgumentException();
        }

        // Each branch reuses its delegate once built, so at most one instance of each delegate is
        // ever created.
        if (useXmsf)    {
            if (xmsfDelegate == null)   {
                xmsfDelegate = new AccountAuthHelper(mContext);
            }
            delegate = xmsfDelegate;
            usingXmsf = true;
        }   else    {
            if (accountDelegate == null)    {
                accountDelegate = new AccountPaymentDelegate(mContext);
            }
            delegate = accountDelegate;
            usingXmsf = false;
        }
    }

    private boolean hasPaymentPermission(Context context)   {
        if ((CloudAccountManager.getInstance(mContext).isXmsfAvailable()) &&
            context.checkCallingOrSelfPermission("com.xiaomi.xmsf.permission.PAYMENT") != PackageManager.PERMISSION_DENIED)    {
            return true;
        }
        return false;
    }

    private boolean isNativePaymentSupported(Context context)   {
        return false;
    }

    /**
     * volatile makes the fully built router visible to threads that read it outside the lock.
     */
    private volatile static PaymentRouter instance = null;

    public static PaymentRouter getInstance(Context context)    {
        if (context == null)    {
            throw new IllegalArgumentException("context is null");
        }

        if (instance == null)   {
            // Double-checked locking, using the AccountManager class as the lock: the second null
            // test stops two threads that both saw null from building two routers.
            synchronized (AccountManager.class) {
                if (instance == null)   {
                    // Only the first caller's context is used; contexts passed in later calls are
                    // ignored.
                    instance = new PaymentRouter(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void pay(final Activity activity, final String productId, final String amount, final Bundle extras, final PaymentCallback callback) {
        // With the account delegate, the third argument reaches PaymentManager.pay as the order
        // id, so an empty value makes it throw.
        delegate.pay(activity, productId, amount, extras, callback);
    }
}
