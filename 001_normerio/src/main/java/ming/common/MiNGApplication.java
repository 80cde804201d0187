package ming.common;

import android.app.ActivityThread;
import android.app.Application;

/** Hands the library the running application, for what needs a context and has none at hand. */
public class MiNGApplication {
    private MiNGApplication() {
    }

    /** The application of this process (MainApplication), once the platform has made it. */
    public static Application getInstance() {
        return ActivityThread.currentApplication();
    }
}
