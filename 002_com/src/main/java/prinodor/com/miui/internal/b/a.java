package prinodor.com.miui.internal.b;

import android.app.Application;

/**
 * Plain stand-in for the start of the platform's class-proxy engine (see
 * com.miui.internal.util.ClassProxy), which ClassProxyManager calls once its proxies are built:
 * a host program's engine, not rebuilt here. It notes the application it started for and hooks
 * nothing.
 */
public class a {
    private static Application sApplication;

    private a() {
    }

    public static void a(boolean debug, Application application) {
        sApplication = application;
    }
}
