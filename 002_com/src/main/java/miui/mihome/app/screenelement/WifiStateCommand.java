/*
 * Reports Wi-Fi, under the name "wifi_state", as one of four states read from a
 * WifiTriStateMonitor. The states are 0 (off), 1 (on with zConnected set), 2 (on without it) and 3
 * (turning on). Each broadcast received goes to the monitor first, so the next update() reads
 * fresh values. execute either toggles or requests a target state, then calls update().
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;

class WifiStateCommand extends StateCommand {
    private final TriStateToggle triStateSource = new WifiTriStateMonitor();
    private ToggleConfig toggleConfig;

    public WifiStateCommand(ScreenElementRoot root, String value) {
        super(root, "wifi_state", StateSourceIds.WIFI);
        // update() does not read toggleConfig, so calling it before that field is assigned works;
        // the initial state is published at construction.
        update();
        this.toggleConfig = new ToggleConfig(value);
    }

    @Override
    protected void execute() {
        if (this.toggleConfig.toggle) {
            this.triStateSource.toggleState(this.mRoot.getContext().mContext);
        } else {
            boolean changeRequired = false;
            // Only tri-states 0 and 1 can trigger a request: 0 when enabling is configured, 1 when
            // disabling is configured. For example, on (1) with enabled false requests off, and
            // any other tri-state requests nothing.
            switch (this.triStateSource.getTriState(this.mRoot.getContext().mContext)) {
                case 0:
                    changeRequired = this.toggleConfig.enabled;
                    break;
                case 1:
                    if (this.toggleConfig.enabled) {
                        changeRequired = false;
                        break;
                    }
                    changeRequired = true;
                    break;
            }
            if (changeRequired) {
                this.triStateSource.requestStateChange(this.mRoot.getContext().mContext, this.toggleConfig.enabled);
            }
        }
        // Publishes whatever state the monitor reports right after the request.
        update();
    }

    @Override
    protected void update() {
        int newState = 0;
        // Tri-state 5 becomes 3 only while the monitor reports it is turning on; otherwise it
        // becomes 0. Any tri-state besides 0, 1 and 5 returns early and leaves the published state
        // unchanged.
        switch (this.triStateSource.getTriState(this.mRoot.getContext().mContext)) {
            case 0:
                newState = 0;
                break;
            case 1:
                // This cast requires triStateSource to be a WifiTriStateMonitor.
                if (!((WifiTriStateMonitor) this.triStateSource).zConnected) {
                    newState = 2;
                    break;
                }
                newState = 1;
                break;
            case 5:
                if (!this.triStateSource.isTurningOn()) {
                    newState = 0;
                    break;
                }
                newState = 3;
                break;
            default:
                return;
        }
        updateState(newState);
    }

    @Override
    public void onReceive(Context context, Intent intent, Object content) {
        // Runs before the base handling so the monitor's state and zConnected are current when
        // that handling runs.
        this.triStateSource.onActualStateChange(context, intent);
        super.onReceive(context, intent, content);
    }
}
