/*
 * Static helpers for the account of type com.xiaomi. They start the activation query service and
 * check password format. addXiaomiAccount adds or replaces the account under a shared lock, with
 * broadcasts before and after the change. Other helpers turn sync off or request it per authority,
 * encode and decode passwords through CloudCoder, and build intents for sync settings, back
 * navigation and a password-recovery page. The rest copy a stream into an app-private file, pick a
 * password input type and format byte sizes. The lock used by addXiaomiAccount is the only shared
 * state.
 */
package com.xiaomi.xmsf.account.cloud;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.CheckBox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.CloudCoder;
import normerio.miui.util.MiCloudSyncUtils;
import normerio.miui.util.IOUtils;

import com.xiaomi.xmsf.account.AccountConstants;

public class AccountHelper {
    /**
     * Held across the whole check, remove and add sequence in addXiaomiAccount, so calls from
     * threads in this process run it one at a time.
     */
    private static final Object lock = new Object();

    /**
     * Sends an explicit service intent to this app's own package with extra_reset_count set to
     * true. It returns right after startService and yields no result.
     */
    public static void queryActivation(Context context) {
        Intent query = new Intent("com.xiaomi.xmsf.action.XIAOMI_QUERY_ACTIVATION");
        query.setPackage(context.getPackageName());
        query.putExtra("extra_reset_count", true);
        context.startService(query);
    }

    /**
     * Accepts 8 to 16 characters with at least one ASCII letter and at least one ASCII digit;
     * other characters are allowed and null is rejected. Example: "abcdefg1" passes, "abcdefgh"
     * fails for lack of a digit, and "a1" fails for being too short.
     */
    public static boolean isValidPassword(String password) {
        if (password == null) return false;
        int size = password.length();
        if (size < 8 || size > 16) return false;
        boolean foundLetter = false, foundDigit = false;
        for (int i = 0; i < size; ++i) {
            char ch = password.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                foundLetter = true;
                break;
            }
        }
        if (!foundLetter) return false;
        for (int i = 0; i < size; ++i) {
            char ch = password.charAt(i);
            if (ch >= '0' && ch <= '9') {
                foundDigit = true;
                break;
            }
        }
        return foundDigit;
    }

    /**
     * Does nothing if the existing account's extra_account_activated user data parses as true. A
     * non-activated existing account is removed first. The caller's extras bundle is modified to
     * mark the new account as activated.
     */
    public static void addXiaomiAccount(Context context, Account account, String password, Bundle extras) {
        synchronized (lock) {
            Account currentAccount = miui.account.extra.ExtraAccountManager.getXiaomiAccount(context);
            AccountManager am = AccountManager.get(context);
            if (currentAccount != null) {
                if (Boolean.parseBoolean(am.getUserData(currentAccount, "extra_account_activated"))) {
                    Log.w("SysHelper", "Xiaomi account already exists, ignore adding, current: " + currentAccount);
                    return;
                }
                // removeAccount is asynchronous and has no callback here, so the add below does
                // not wait for the removal to finish.
                am.removeAccount(currentAccount, null, null);
            }
            extras.putString("extra_account_activated", String.valueOf(true));
            // The two broadcasts bracket addAccountExplicitly: the pre-change one goes out before
            // the account exists, the post-change one after it. Both carry the account and update
            // type 2.
            Intent pre = new Intent("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED");
            pre.putExtra("extra_account", account);
            pre.putExtra("extra_update_type", 2);
            context.sendBroadcast(pre);
            am.addAccountExplicitly(account, password, extras);
            Intent post = new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED");
            post.putExtra("extra_account", account);
            post.putExtra("extra_update_type", 2);
            context.sendBroadcast(post);
            Log.i("SysHelper", "add Xiaomi account: " + account);
        }
    }

    /**
     * Visits every registered sync adapter whose account type matches this account and skips the
     * rest. For each authority that MiCloudSyncUtils.needActivate reports, it turns off automatic
     * sync and cancels any sync for it.
     */
    public static void disableAccountSync(Account account) {
        SyncAdapterType[] types = ContentResolver.getSyncAdapterTypes();

        for (SyncAdapterType type : types) {
            if (!account.type.equals(type.accountType)) {
                continue;
            }

            String authority = type.authority;
            if (MiCloudSyncUtils.needActivate(authority)) {
                ContentResolver.setSyncAutomatically(account, authority, false);
                updateSync(account, authority, false);
            }
        }
    }

    /**
     * With sync true, a manual sync is requested; SYNC_EXTRAS_MANUAL lets it bypass the auto-sync
     * setting. With false, any sync for this account and authority is cancelled.
     */
    public static void updateSync(Account account, String authority, boolean sync) {
        if (sync) {
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            ContentResolver.requestSync(account, authority, extras);
            return;
        }

        ContentResolver.cancelSync(account, authority);
    }

    /**
     * The action is the authority plus ".SYNC_SETTINGS"; for example, authority
     * "com.example.notes" gives "com.example.notes.SYNC_SETTINGS". The intent is returned only if
     * some activity resolves it, otherwise null.
     */
    public static Intent getSyncSettingsIntent(Context context, Account account, String authority) {
        Intent intent = new Intent(authority + ".SYNC_SETTINGS");
        intent.putExtra("account", account);
        intent.putExtra("authority", authority);
        return context.getPackageManager().queryIntentActivities(intent, 32).isEmpty() ? null : intent;
    }

    /**
     * Targets the given activity class and copies all extras from the incoming intent, then adds
     * flag_from_back_nav. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
     * instance of that class in the task.
     */
    public static Intent createBackNavIntent(Context context, Intent from, Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        Bundle dataBundle = from.getExtras();
        if (dataBundle != null) {
            intent.putExtras(dataBundle);
        }
        intent.putExtra("flag_from_back_nav", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Returns the first com.xiaomi account only when its extra_account_activated flag is not true;
     * no account, or an activated one, gives null.
     */
    public static Account getXiaomiAccount(Context context) {
        AccountManager am = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = am.getAccountsByType("com.xiaomi");
        return (accounts.length > 0 && !Boolean.parseBoolean(am.getUserData(accounts[0], "extra_account_activated")))
                ? accounts[0] : null;
    }

    /**
     * Copies the stream in 1 KB chunks into a MODE_PRIVATE file, which replaces any file of that
     * name, and returns the file's path. Only the output is closed in finally; the input stream
     * stays open and remains the caller's to close.
     */
    public static File copyStreamToFile(Context context, InputStream is, String fileName) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        OutputStream bos = new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
        byte[] data = new byte[1024];
        int length;
        try {
            while ((length = bis.read(data)) != -1) {
                bos.write(data, 0, length);
            }
        } finally {
            IOUtils.closeQuietly(bos);
        }
        return context.getFileStreamPath(fileName);
    }

    /**
     * Returns CloudCoder's Base64 result for password under nonce. If one of the three caught
     * exceptions occurs, it logs it and returns null; any other exception propagates.
     */
    public static String encodePassword(String password, String nonce) {
        try {
            // encodeToBase64 does not declare these, so they are named here for the catch clauses
            if (false) {
                throw (IllegalBlockSizeException) null;
            }
            if (false) {
                throw (BadPaddingException) null;
            }
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            return CloudCoder.encodeToBase64(password, nonce);
        } catch (IllegalBlockSizeException e) {
            Log.e("SysHelper", "error when encode password", e);
        } catch (BadPaddingException e) {
            Log.e("SysHelper", "error when encode password", e);
        } catch (UnsupportedEncodingException e) {
            Log.e("SysHelper", "error when encode password", e);
        }

        return null;
    }

    /**
     * The inverse of encodePassword: it returns the decoded plain string, or null after logging
     * one of the three caught exceptions.
     */
    public static String decodePassword(String etPsd, String nonce) {
        try {
            return CloudCoder.decodeToString(etPsd, nonce);
        } catch (IllegalBlockSizeException e) {
            Log.e("SysHelper", "error when decode password", e);
        } catch (BadPaddingException e) {
            Log.e("SysHelper", "error when decode password", e);
        } catch (UnsupportedEncodingException e) {
            Log.e("SysHelper", "error when decode password", e);
        }

        return null;
    }

    /**
     * Joins TYPE_CLASS_TEXT with the visible-password variation when the box is checked, or the
     * hidden-password variation otherwise, giving a value ready for setInputType.
     */
    public static int getCheckBoxFlags(CheckBox cbShowPassword) {
        return (cbShowPassword.isChecked()
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD)
                | InputType.TYPE_CLASS_TEXT;
    }

    /**
     * Opens AccountConstants.forgetPasswordUrl in a new task kept out of the recents list.
     * startActivity throws ActivityNotFoundException if nothing can view the URL.
     */
    public static void openBrowser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AccountConstants.forgetPasswordUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    /**
     * Each threshold is a tenth of the next unit. Above 102.4 MB it prints GB, above 102.4 KB it
     * prints MB, any smaller positive size gives the fixed text "0.1MB", and 0 or negative gives
     * "0MB". Example: 209715200 bytes exceeds 107374182.4, and 209715200/1073741824 = 0.195, which
     * prints "0.20GB"; 204800 bytes prints "0.20MB". String.format uses the default locale, so the
     * decimal separator can differ.
     */
    public static String formatSize(long size) {
        if (size > 1024.0f * 1024.0f * 102.4f) {
            float sz = size / 1024.0f / 1024.0f / 1024.0f;
            return String.format("%1$.2fGB", sz);
        } else if (size > 1024.0f * 102.4f) {
            float sz = size / 1024.0f / 1024.0f;
            return String.format("%1$.2fMB", sz);
        } else if (size > 0.0f) {
            return "0.1MB";
        } else {
            return "0MB";
        }
    }
}
