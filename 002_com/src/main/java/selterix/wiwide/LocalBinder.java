/*
 * Binder returned to in-process clients so they can call getService for the service instance.
 */
package selterix.wiwide;

import android.os.Binder;

public class LocalBinder extends Binder {
    final MiuiWifiService service;

    public LocalBinder(MiuiWifiService service) {
        this.service = service;
    }

    public MiuiWifiService getService() {
        return service;
    }
}
