/*
 * Provides static helpers over one named SharedPreferences file that tracks contact and call-log
 * import state plus a stored call-log watermark. Each getter reads a single key with a fixed
 * default. Each setter opens an editor, writes that one key and commits it. The call-log imported,
 * import-success and origin-contact-copied setters can only write true, so those flags cannot be
 * cleared through this class. The importing and diff flags and the watermark can be set to any
 * value.
 */
package com.miui.cloudservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class CloudServicePreferences
{

    /**
     * Every member is static, so an instance holds no state and is never needed.
     */
    public CloudServicePreferences()
    {
    }

    public static SharedPreferences getPreferences(Context context)
    {
        // Each helper calls this, so all of them share the same preferences file under the same
        // mode.
        return context.getSharedPreferences("com.miui.selterix_cloudservice_preferences", 4);
    }

    public static boolean isCallLogImported(Context context)
    {
        // This stays false until setCallLogImported runs, and nothing here resets it afterwards.
        return getPreferences(context).getBoolean("calllog_imported", false);
    }

    public static void setCallLogImported(Context context)
    {
        android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("calllog_imported", true);
        // commit writes synchronously, so a read right after this returns true.
        editor.commit();
    }

    public static void setCallLogImportSuccess(Context context)
    {
        android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
        // This is a one-way flag with its own key, separate from calllog_imported.
        editor.putBoolean("calllog_import_success", true);
        editor.commit();
    }

    public static boolean isOriginContactCopied(Context context)
    {
        return getPreferences(context).getBoolean("origin_contact_copied", false);
    }

    public static void setOriginContactCopied(Context context)
    {
        android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("origin_contact_copied", true);
        editor.commit();
    }

    public static boolean isOriginContactImporting(Context context)
    {
        return getPreferences(context).getBoolean("origin_contact_importing", false);
    }

    public static void setOriginContactImporting(Context context, boolean flag)
    {
        // Each change to the importing flag is logged with its new value, so start and end of an
        // import can be traced.
        Log.d("CloudServicePreferenceManager", (new StringBuilder()).append("setOriginContactImporting value = ").append(flag).toString());
        android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("origin_contact_importing", flag);
        editor.commit();
    }

    public static boolean isOriginContactDiff(Context context)
    {
        // This defaults to true, so until a value is stored the contacts are treated as differing.
        return getPreferences(context).getBoolean("origin_contact_diff", true);
    }

    public static void setOriginContactDiff(Context context, boolean flag)
    {
        android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("origin_contact_diff", flag);
        editor.commit();
    }

    public static boolean isOriginCalllogDiff(Context context)
    {
        // This also defaults to true when nothing has been stored.
        return getPreferences(context).getBoolean("origin_calllog_diff", true);
    }

    public static void setOriginCalllogDiff(Context context, boolean flag)
    {
        android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("origin_calllog_diff", flag);
        editor.commit();
    }

    public static String getOriginCalllogWater(Context context)
    {
        // This returns an empty string when nothing is stored, so an unset watermark and a stored
        // empty one read the same.
        return getPreferences(context).getString("origin_calllog_water", "");
    }

    public static void setOriginCalllogWater(Context context, String s)
    {
        android.content.SharedPreferences.Editor editor = getPreferences(context).edit();
        // The value is stored as given, with no parsing or validation.
        editor.putString("origin_calllog_water", s);
        editor.commit();
    }
}
