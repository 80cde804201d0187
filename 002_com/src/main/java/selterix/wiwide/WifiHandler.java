/*
 * Runs on the supplied looper and routes two message codes to open-wifi session logic using the
 * owning service; any other code is ignored.
 */
package selterix.wiwide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import selterix.wiwide.openwifi.OpenWifiSession;

class WifiHandler extends Handler {

    final MiuiWifiService service;

    public WifiHandler(MiuiWifiService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                OpenWifiSession.handleScanResults(service);
                break;
            case 4:
                // Message 4 carries the session in obj; when present, it notifies the service's
                // listener list.
                OpenWifiSession connection = (OpenWifiSession) msg.obj;
                if (connection != null) {
                    connection.notifyListeners(service.listeners);
                }
                break;
        }
    }

}
