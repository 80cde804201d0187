package app.context;

import android.content.Context;

/**
 * The application context for the library code that has none at hand; AppInitializer sets it
 * when the application starts.
 */
public class AppContextHolder {
    private static Context sContext;

    private AppContextHolder() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    /** The application context; null before the application has started. */
    public static Context getContext() {
        return sContext;
    }
}
