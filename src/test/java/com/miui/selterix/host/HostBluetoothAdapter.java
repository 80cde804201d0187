package com.miui.selterix.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * The host's Bluetooth adapter, with one other phone in reach (HostBluetoothDevice). Robolectric's
 * keeps the adapter's state and discovery flag but announces nothing; this one announces as a
 * device's: turning it on, its new state; a discovery, its start, the other phone found and its end
 * (DISCOVERY_MS later by the app's clock, or when it is cancelled).
 */
@Implements(BluetoothAdapter.class)
public class HostBluetoothAdapter extends ShadowBluetoothAdapter {
    /** How long a discovery runs, as a device's inquiry. */
    static final long DISCOVERY_MS = 12_000;

    /** The bond states by address, as a device's Bluetooth service keeps them (not each BluetoothDevice object). */
    final Map<String, Integer> bonds = new ConcurrentHashMap<>();

    private final Runnable discoveryEnd = this::cancelDiscovery;

    @Implementation
    @Override
    protected boolean enable() {
        boolean wasOn = isEnabled();
        boolean enabled = super.enable();
        if (enabled && !wasOn) {
            announce(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF));
        }
        return enabled;
    }

    @Implementation
    @Override
    protected boolean startDiscovery() {
        if (isDiscovering()) {
            return true;
        }
        super.startDiscovery();
        announce(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        BluetoothDevice phone = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HostBluetoothDevice.ADDRESS);
        announce(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone)
                .putExtra(BluetoothDevice.EXTRA_NAME, phone.getName()).putExtra(BluetoothDevice.EXTRA_CLASS, phone.getBluetoothClass()));
        new Handler(Looper.getMainLooper()).postDelayed(discoveryEnd, DISCOVERY_MS);
        return true;
    }

    @Implementation
    @Override
    protected boolean cancelDiscovery() {
        boolean wasDiscovering = isDiscovering();
        boolean cancelled = super.cancelDiscovery();
        if (wasDiscovering) {
            new Handler(Looper.getMainLooper()).removeCallbacks(discoveryEnd);
            announce(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
        return cancelled;
    }

    static void announce(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
