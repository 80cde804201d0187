/*
 * Static account helpers. addAccount creates the device's single account of the managed type,
 * wraps it in pre- and post-change broadcasts and, through AddAccountCallback, retries once when
 * the activation flag does not read back. The other helpers cover password encryption with
 * CloudCoder, password validation, per-authority sync control, and small intent, UI and file
 * utilities. addAccount and getActiveXiaomiAccount share the "extra_account_activated" user-data
 * flag, so both have to use that key and its "true"/"false" string form. Password encode and
 * decode return null on failure, while saveStreamToFile rethrows any failure unchecked.
 */
package com.xiaomi.xmsf.account.activation;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.CheckBox;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.DebugException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import ming.util.IOUtils;

import normerio.miui.accounts.ExtraAccountManager;
import normerio.miui.net.CloudCoder;
import normerio.miui.util.MiCloudSyncUtils;

import com.xiaomi.xmsf.account.AccountConstants;

public class XiaomiAccountHelper
{
    /**
     * Serializes addAccount, so the existing-account check and the add happen as one step within
     * this process.
     */
    private static final Object LOCK = new Object();
    
    /**
     * The caller's bundle must be non-null, and this method changes it. The lock is held only
     * while the removal is started; the re-add runs later in the callback.
     */
    public static void addAccount(final Context ctxt, final Account account, final String password, final Bundle bundle)
    {
        synchronized (LOCK)
        {
            Account activeXiaomiAccount = ExtraAccountManager.getXiaomiAccount(ctxt);
            if (activeXiaomiAccount != null)
            {
                Log.w("SysHelper", (new StringBuilder()).append("Xiaomi account already exists, ignore adding, current: ").append(activeXiaomiAccount).toString());
                return;
            }
            // Setting the flag before the add lets the read-back below detect whether the stored
            // user data is this bundle.
            bundle.putString("extra_account_activated", String.valueOf(true));
            Intent preChangeIntent = new Intent("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED");
            preChangeIntent.putExtra("extra_account", account);
            preChangeIntent.putExtra("extra_update_type", 2);
            // AlertSyncReceiver treats type 2 as an account addition and resets its alarms.
            ctxt.sendBroadcast(preChangeIntent);
            final AccountManager am = AccountManager.get(ctxt);
            am.addAccountExplicitly(account, password, bundle);
            // parseBoolean turns a missing value into false, so this path also runs when no user
            // data was stored.
            if (!Boolean.parseBoolean(am.getUserData(account, "extra_account_activated")))
            {
                // Remove the half-added account and add it again once removal completes
                am.removeAccount(account, new AddAccountCallback(ctxt, am, account, password, bundle), null);
            } else
            {
                AccountPrefs.setContactFirstRun(ctxt, false);
                Intent postChangeIntent = new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED");
                postChangeIntent.putExtra("extra_account", account);
                postChangeIntent.putExtra("extra_update_type", 2);
                ctxt.sendBroadcast(postChangeIntent);
                Log.i("SysHelper", (new StringBuilder()).append("add Xiaomi account: ").append(account).toString());
            }
        }
    }
    
    public static String decodePassword(String password, String key)
    {
        try
        {
            // The key parameter is reused to hold the decoded result.
            key = CloudCoder.decodeToString(password, key);
            return key;
        }
        catch (IllegalBlockSizeException e)
        {
            // Each of the three failures is logged and falls through to return null, so callers
            // must handle null.
            Log.e("SysHelper", "error when decode password", e);
        }
        catch (BadPaddingException e)
        {
            Log.e("SysHelper", "error when decode password", e);
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e("SysHelper", "error when decode password", e);
        }
        return null;
    }
    
    public static void deactivateSyncForAccount(Account account)
    {
        // Only adapters whose account type matches the account are touched. Among those, only
        // authorities that MiCloudSyncUtils.needActivate reports are switched off and have any
        // pending sync cancelled.
        SyncAdapterType syncAdapterTypes[] = ContentResolver.getSyncAdapterTypes();
        int j = syncAdapterTypes.length;
        for (int i = 0; i < j; i++)
        {
            SyncAdapterType syncAdapterType = syncAdapterTypes[i];
            if (!account.type.equals(syncAdapterType.accountType))
            {
                continue;
            }
            String authority = syncAdapterType.authority;
            if (MiCloudSyncUtils.needActivate(authority))
            {
                ContentResolver.setSyncAutomatically(account, authority, false);
                requestOrCancelSync(account, authority, false);
            }
        }
        
    }
    
    public static String encodePassword(String password, String key)
    {
        try
        {
            key = CloudCoder.encodeToBase64(password, key);
            return key;
        }
        catch (IllegalBlockSizeException e)
        {
            Log.e("SysHelper", "error when encode password", e);
        }
        catch (BadPaddingException e)
        {
            Log.e("SysHelper", "error when encode password", e);
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e("SysHelper", "error when encode password", e);
        }
        return null;
    }
    
    public static String formatFileSize(long bytes)
    {
        // The thresholds are 0.1 GB (0.1 × 1024³) and 0.1 MB. For example, 2,097,152 bytes gives
        // "2.00MB", 200,000,000 gives "0.19GB", and 50,000 falls through to "0.1MB". Zero and
        // negative inputs give "0MB".
        float f = bytes;
        if (f > 1.07374184E08F)
        {
            return String.format("%1$.2fGB", new Object[] {
                Float.valueOf(f / 1024F / 1024F / 1024F)
            });
        }
        if (f > 104857.6F)
        {
            return String.format("%1$.2fMB", new Object[] {
                Float.valueOf(f / 1024F / 1024F)
            });
        }
        if (f > 0.0F)
        {
            return "0.1MB";
        } else
        {
            return "0MB";
        }
    }
    
    /**
     * A checked box shows the password in plain text and an unchecked one masks it. Both results
     * are combined with TYPE_CLASS_TEXT because a variation has no effect without its class.
     */
    public static int getCheckBoxFlags(CheckBox checkbox)
    {
        int inputType;
        if (checkbox.isChecked())
        {
            inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        } else
        {
            inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        return inputType | InputType.TYPE_CLASS_TEXT;
    }
    
    public static Intent getSyncSettingsIntent(Context context, Account account, String authority)
    {
        PackageManager packageManager = context.getPackageManager();
        // The action is the authority followed by ".SYNC_SETTINGS".
        Intent intent = new Intent((new StringBuilder()).append(authority).append(".SYNC_SETTINGS").toString());
        intent.putExtra("account", account);
        intent.putExtra("authority", authority);
        // Returns null when no installed activity handles the action, so callers must check before
        // starting it.
        if (packageManager.queryIntentActivities(intent, 32).isEmpty())
        {
            intent = null;
        }
        return intent;
    }
    
    // 8 to 16 characters with at least one letter and one digit
    public static boolean isValidPassword(String password)
    {
        if (password == null)
        {
            return false;
        }
        int length = password.length();
        if (length < 8 || length > 16)
        {
            return false;
        }
        boolean hasLetter = false;
        for (int i = 0; i < length; i++)
        {
            char c = password.charAt(i);
            // Only ASCII letters and digits count. For example, "abc12345" passes, "abcdefgh"
            // fails for lacking a digit and "12345678" fails for lacking a letter.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
            {
                hasLetter = true;
                break;
            }
        }
        if (!hasLetter)
        {
            return false;
        }
        for (int i = 0; i < length; i++)
        {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9')
            {
                return true;
            }
        }
        return false;
    }
    
    public static void openWebsite(Activity activity)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The three flags let the view open from a non-activity task context and keep the browser
        // out of recent apps.
        intent.setData(Uri.parse(AccountConstants.WEBSITE_URL));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
    
    public static void requestOrCancelSync(Account account, String authority, boolean request)
    {
        if (request)
        {
            Bundle bundle = new Bundle();
            // The "force" extra asks for the sync even when automatic sync is off for this
            // authority.
            bundle.putBoolean("force", true);
            if (CommonConstants.IS_DEBUG)
            {
                // In debug builds the DebugException is logged only to record the caller's stack
                // trace; nothing is thrown.
                Log.i("SysHelper", (new StringBuilder()).append("-----------------requestSync-----------------    authority = ").append(authority).toString(), new DebugException());
            }
            ContentResolver.requestSync(account, authority, bundle);
            return;
        } else
        {
            ContentResolver.cancelSync(account, authority);
            return;
        }
    }
    
    public static void sendActivationQuery(Context context)
    {
        Intent intent = new Intent("com.xiaomi.xmsf.action.XIAOMI_QUERY_ACTIVATION");
        // Setting the package limits delivery to this app's own service. The "extra_reset_count"
        // extra is set to true on every query.
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_reset_count", true);
        context.startService(intent);
    }
    
    public static Intent buildIntentWithExtras(Context context, Intent intent, Class<? extends Activity> activityClass)
    {
        // Extras are copied one by one through getString, so the new intent gets String values
        // under the same keys. The intent is then marked as coming from back navigation.
        Intent result = new Intent(context, activityClass);
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            for (String key : extras.keySet())
            {
                result.putExtra(key, extras.getString(key));
            }
        }
        result.putExtra("flag_from_back_nav", true);
        result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return result;
    }
    
    // Returns the first Xiaomi account only if it has not been activated yet
    public static Account getActiveXiaomiAccount(Context context)
    {
        AccountManager accountManager = (AccountManager)context.getSystemService("account");
        Account accounts[] = accountManager.getAccountsByType("com.xiaomi");
        Account account;
        if (accounts.length > 0)
        {
            // A missing flag parses as false, so an account with no stored flag is returned.
            boolean flag = Boolean.parseBoolean(accountManager.getUserData(accounts[0], "extra_account_activated"));
            if (flag)
            {
                account = null;
            } else
            {
                account = accounts[0];
            }
        } else
        {
            account = null;
        }
        return account;
    }
    
    public static File saveStreamToFile(Context context, InputStream inputstream, String fileName)
    {
        try
        {
            BufferedInputStream input = new BufferedInputStream(inputstream);
            // An existing file with this name is overwritten.
            OutputStream output = new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            // The loop copies 1 KB at a time until read returns -1. The output stream is closed in
            // the finally block even when a read or write fails.
            byte buffer[] = new byte[1024];
            try
            {
                do
                {
                    int count = input.read(buffer);
                    if (count == -1)
                    {
                        break;
                    }
                    output.write(buffer, 0, count);
                } while (true);
            }
            finally
            {
                IOUtils.closeQuietly(output);
            }
            // Returns the absolute path of the private file that openFileOutput wrote.
            return context.getFileStreamPath(fileName);
        }
        catch (Throwable thrown)
        {
            // Every failure, including checked IOExceptions, leaves through sneakyThrow, so
            // callers see no declared exceptions.
            throw sneakyThrow(thrown);
        }
    }
    
    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Erasure turns the cast into a no-op at runtime, so the original exception is thrown
        // unchanged. The RuntimeException return type exists only so callers can write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
