/*
 * Runs on the service's worker looper. Code 4 runs login processing for the session in msg.obj and
 * passes it the service's listener list. Code 5 handles scan results. Every other code, including
 * 2, is dropped.
 */
package selterix.wiwide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import selterix.wiwide.openwifi.OpenWifiSession;

class WifiWorkHandler extends Handler {
    final MiuiWifiService service;

    public WifiWorkHandler(MiuiWifiService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                OpenWifiSession session = (OpenWifiSession) msg.obj;
                // A message with no session attached does nothing.
                if (session != null) {
                    session.processLogin(this.service.listeners);
                    return;
                }
                return;
            case 5:
                OpenWifiSession.handleScanResults(this.service);
                return;
            default:
                return;
        }
    }
}
