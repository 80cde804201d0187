/*
 * Mirrors and drives the Bluetooth adapter's power state as a screen element that listens for the
 * adapter's state-change broadcast. execute either flips the adapter or moves it toward the
 * configured on or off value, then calls update, which reads the adapter and publishes a state
 * through setState. The adapter is looked up lazily, and both methods do nothing while no adapter
 * is available.
 */
package miui.mihome.app.screenelement;

import android.bluetooth.BluetoothAdapter;

class BluetoothStateElement extends BroadcastElement {
    private BluetoothAdapter adapter;
    private boolean adapterEnabled;
    private BluetoothStateConfig config;
    // Set after enabling until the adapter reports that it is on
    private boolean enableRequested;

    public BluetoothStateElement(ScreenElementRoot context, String value) {
        super(context, "bluetooth_state", "android.bluetooth.adapter.action.STATE_CHANGED");
        this.config = new BluetoothStateConfig(value);
    }

    @Override
    protected void execute() {
        if (isAdapterReady()) {
            if (this.config.toggle) {
                if (this.adapterEnabled) {
                    this.adapter.disable();
                    this.enableRequested = false;
                } else {
                    this.adapter.enable();
                    this.enableRequested = true;
                }
            } else if (!this.enableRequested && this.adapterEnabled != this.config.enabled) {
                if (this.config.enabled) {
                    this.adapter.enable();
                    this.enableRequested = true;
                } else {
                    this.adapter.disable();
                    this.enableRequested = false;
                }
            }
            // Refreshes the published state right away, so a requested enable shows as turning on
            // before the broadcast arrives.
            update();
        }
    }

    // State: 0 = off, 1 = on, 2 = turning on
    @Override
    protected void update() {
        int i = 0;
        if (isAdapterReady()) {
            this.adapterEnabled = this.adapter.isEnabled();
            if (this.adapterEnabled) {
                this.enableRequested = false;
                i = 1;
            } else if (this.enableRequested) {
                i = 2;
            }
            setState(i);
        }
    }

    /**
     * Fetches the default adapter on first use and retries on later calls while it is still null;
     * false means the device has no adapter.
     */
    private boolean isAdapterReady() {
        if (this.adapter == null) {
            this.adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return this.adapter != null;
    }
}
