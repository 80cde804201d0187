/*
 * Reads and writes the contact-first-run flag in a shared preferences file that is opened with
 * mode 4, Context.MODE_MULTI_PROCESS.
 */
package com.xiaomi.xmsf.account.activation;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountPrefs
{
    public static SharedPreferences getPrefs(Context context)
    {
        return context.getSharedPreferences("com.miui.selterix_account_preferences", 4);
    }
    
    public static boolean isContactFirstRun(Context context)
    {
        // An unset key counts as a first run.
        return getPrefs(context).getBoolean("contact_first_run", true);
    }
    
    public static void setContactFirstRun(Context context, boolean flag)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("contact_first_run", flag);
        editor.commit();
    }
}
