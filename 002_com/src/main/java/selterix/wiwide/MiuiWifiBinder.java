/*
 * Local binder that hands clients in the same process a direct reference to the service that
 * created it.
 */
package selterix.wiwide;

import android.os.Binder;

public class MiuiWifiBinder extends Binder {
    final MiuiWifiService service;

    public MiuiWifiBinder(MiuiWifiService service) {
        this.service = service;
    }

    public MiuiWifiService getService() {
        return this.service;
    }
}
