/*
 * Names the delegate that the proxy forwards its lifecycle callbacks to.
 */
package com.miui.sharedlibstatic;

import com.miui.mihome.MiHomeApplication;

public class MainApplication extends ProxyApplication {
    @Override
    public AppDelegate createDelegate() {
        return new MiHomeApplication();
    }
}
