package selterix.wiwide.openwifi;

/**
 * Told by MiuiWifiService's work thread when an open-Wi-Fi login has run; read the outcome from
 * the session's getState and getCode.
 */
public interface OpenWifiListener {
    void onOpenWifiStateChanged(OpenWifiSession session);
}
