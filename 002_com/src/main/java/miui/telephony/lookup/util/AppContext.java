package miui.telephony.lookup.util;

import android.app.ActivityThread;
import android.content.Context;

/** The application's context, for the number lookups that are called without one. */
public class AppContext {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
