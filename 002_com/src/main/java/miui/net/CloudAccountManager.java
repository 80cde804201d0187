/*
 * Keeps one per-process account facade that forwards account lookups, auth-token requests and
 * account creation to whichever delegate is active. The constructor checks once whether xmsf is
 * usable and then calls updateDelegate(0). That picks the XmsfAccountDelegate when the check
 * passed and the AccountManagerFacade otherwise. Each delegate is built lazily and cached, and
 * usingXmsf records which one is in use.
 */
package miui.net;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

public class CloudAccountManager
  implements AccountManagerWrapper
{
  private static volatile CloudAccountManager instance;
  private AccountManagerWrapper delegate;
  private AccountManagerFacade accountManagerDelegate;
  private XmsfAccountDelegate xmsfDelegate;
  private boolean usingXmsf;
  private final Context mContext;
  private boolean xmsfAvailable;

  private CloudAccountManager(Context context)
  {
    // Holding the application context instead of the caller's keeps the long-lived singleton from
    // retaining an Activity.
    mContext = context.getApplicationContext();
    // Must run before updateDelegate, which reads xmsfAvailable to choose the delegate.
    xmsfAvailable = checkXmsfInstalled(context);
    updateDelegate(0);
  }

  public boolean isXmsfAvailable()
  {
    return xmsfAvailable;
  }

  private void updateDelegate(int behavior)
  {
    boolean flag = false;
    // Cases 0 and 1 fall through to set flag from xmsfAvailable, while case 2 leaves it false. For
    // example, updateDelegate(2) selects the AccountManagerFacade even when xmsf is available. Any
    // other value throws.
    switch (behavior)
    {
    default:
      throw new IllegalArgumentException();
    case 0:
    case 1:
      flag = xmsfAvailable;
    case 2:
    }
    // The loop body always returns on its first pass, so it acts as a single if.
    while (flag)
    {
      if (xmsfDelegate == null)
        xmsfDelegate = new XmsfAccountDelegate(mContext);
      delegate = xmsfDelegate;
      usingXmsf = true;
      return;
    }
    if (accountManagerDelegate == null)
      accountManagerDelegate = new AccountManagerFacade(mContext);
    delegate = accountManagerDelegate;
    usingXmsf = false;
  }

  // xmsf counts only as a system app with a "com.xiaomi" authenticator registered
  private boolean checkXmsfInstalled(Context context)
  {
    boolean isSystemApp;
    try
    {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 0);
      // Bit 0x1 of the application flags is ApplicationInfo.FLAG_SYSTEM.
      if ((0x1 & packageInfo.applicationInfo.flags) != 0)
        isSystemApp = true;
      else
        isSystemApp = false;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // A missing package means xmsf is unavailable, and the authenticator list is never read.
      return false;
    }
    boolean hasXiaomiAuthenticator;
    if (isSystemApp)
    {
      AuthenticatorDescription[] authenticatorTypes = AccountManager.get(context).getAuthenticatorTypes();
      int count = authenticatorTypes.length;
      hasXiaomiAuthenticator = false;
      // The scan does not stop at the first match; any authenticator of type "com.xiaomi" makes
      // the result true.
      for (int j = 0; j < count; j++)
        if (TextUtils.equals(authenticatorTypes[j].type, "com.xiaomi"))
          hasXiaomiAuthenticator = true;
    }
    else
    {
      hasXiaomiAuthenticator = false;
    }
    return hasXiaomiAuthenticator;
  }

  public static CloudAccountManager getInstance(Context context)
  {
    if (context == null)
      throw new IllegalArgumentException("context is null");
    // This uses double-checked locking on the volatile field. Only the first caller's context
    // builds the instance, and later contexts are ignored.
    if (instance == null)
      synchronized (CloudAccountManager.class)
      {
        if (instance == null)
          instance = new CloudAccountManager(context);
      }
    return instance;
  }

  @Override
  public Account[] getAccountsByType(String type)
  {
    // The delegate is set in the constructor, so it is never null when these forwarding methods
    // run.
    return this.delegate.getAccountsByType(type);
  }

  @Override
  public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler)
  {
    return this.delegate.getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
  }

  @Override
  public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler)
  {
    return this.delegate.addAccount(accountType, authTokenType, requiredFeatures, addAccountOptions, activity, callback, handler);
  }
}
