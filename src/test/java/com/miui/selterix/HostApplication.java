package com.miui.selterix;

import android.content.Context;
import com.miui.selterix.host.Host;
import com.miui.sharedlibstatic.MainApplication;

/**
 * The manifest's Application as Robolectric runs it, in the start command and in every test:
 * the app's own MainApplication, with the host's part that Robolectric lacks (see Host) done
 * before the app's delegate starts.
 */
public class HostApplication extends MainApplication {
    @Override
    protected void attachBaseContext(Context base) {
        Host.install(this, base);
        super.attachBaseContext(base);
    }
}
