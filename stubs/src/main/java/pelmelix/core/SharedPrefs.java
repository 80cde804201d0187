package pelmelix.core;

import android.content.Context;
import android.content.SharedPreferences;

import pelmelix.common.PELMELIXContext;

/**
 * Stand-in for the spam-filter SDK's settings file (pelmelix, see PELMELIXContext): the
 * application's shared preferences of that name.
 */
public class SharedPrefs {
    private final SharedPreferences prefs;

    public SharedPrefs(String name) {
        prefs = PELMELIXContext.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /** Written at once when commit is true, else in the background. */
    public void putBoolean(String key, boolean value, boolean commit) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
