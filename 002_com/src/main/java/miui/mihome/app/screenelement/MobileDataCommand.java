/*
 * Reports the mobile data setting as state 1 (enabled) or 0 (disabled) under the name
 * "data_state". execute either flips the setting or forces it to the configured value, depending
 * on the ToggleConfig parsed from the command's value string.
 */
package miui.mihome.app.screenelement;

import android.net.ConnectivityManager;

class MobileDataCommand extends StateCommand {
    private ConnectivityManager connectivityManager;
    private boolean mApnEnable;
    private ToggleConfig toggleConfig;

    public MobileDataCommand(ScreenElementRoot root, String value) {
        super(root, "data_state", StateSourceIds.MOBILE_DATA);
        this.toggleConfig = new ToggleConfig(value);
    }

    private boolean ensureConnectivityManager() {
        if (this.connectivityManager == null) {
            // Fetched once and cached; "connectivity" is the Context.CONNECTIVITY_SERVICE name.
            this.connectivityManager = (ConnectivityManager) this.mRoot.getContext().mContext.getSystemService("connectivity");
        }
        if (this.connectivityManager != null) {
            return true;
        }
        return false;
    }

    @Override
    protected void update() {
        if (ensureConnectivityManager()) {
            this.mApnEnable = this.connectivityManager.getMobileDataEnabled();
            updateState(this.mApnEnable ? 1 : 0);
        }
    }

    @Override
    protected void execute() {
        if (ensureConnectivityManager()) {
            // This compares against the value read by the last update(), not a fresh query. If
            // update() has never run, the current value is taken as disabled.
            boolean currentEnabled = this.mApnEnable;
            boolean targetEnable = false;
            if (this.toggleConfig.toggle) {
                targetEnable = !this.mApnEnable;
            } else {
                targetEnable = this.toggleConfig.enabled;
            }
            // The setter is called only when the target differs: with toggle off and enabled true,
            // nothing happens if the last reading was already enabled.
            if (currentEnabled != targetEnable) {
                this.connectivityManager.setMobileDataEnabled(targetEnable);
            }
        }
    }
}
