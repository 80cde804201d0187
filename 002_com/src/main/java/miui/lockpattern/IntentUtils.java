/*
 * Restricts an intent to one package in place and returns that same intent; a null intent is
 * returned as null.
 */
package miui.lockpattern;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static Intent withPackage(Context context, Intent intent, String packageName) {
        if (intent != null) {
            intent.setPackage(packageName);
        }
        return intent;
    }
}
