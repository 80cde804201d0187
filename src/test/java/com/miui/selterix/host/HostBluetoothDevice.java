package com.miui.selterix.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * The other phone in the host's reach, which the adapter's discovery finds (HostBluetoothAdapter),
 * as a device's Bluetooth service knows it by its address (a broadcast hands on a new BluetoothDevice
 * object): its name, its class (a cellular phone), its bond, which pairing makes (announcing bonding,
 * then bonded; it stays among the adapter's bonded devices), and its phone book server at the far end
 * of an RFCOMM socket to its PBAP service (HostBluetoothSocket). Other devices as Robolectric's.
 */
@Implements(BluetoothDevice.class)
public class HostBluetoothDevice extends ShadowBluetoothDevice {
    static final String NAME = "Nokia 6300";
    static final String ADDRESS = "00:1E:3A:5C:07:D2";
    private static final UUID PBAP_SERVER = UUID.fromString("0000112f-0000-1000-8000-00805f9b34fb");

    @RealObject
    private BluetoothDevice device;

    private boolean isOtherPhone() {
        return ADDRESS.equals(device.getAddress());
    }

    private static HostBluetoothAdapter adapter() {
        return Shadow.extract(BluetoothAdapter.getDefaultAdapter());
    }

    @Implementation
    @Override
    protected String getName() {
        return isOtherPhone() ? NAME : super.getName();
    }

    @Implementation
    @Override
    public BluetoothClass getBluetoothClass() {
        // Telephony, object transfer, networking; a cellular phone.
        return isOtherPhone() ? new BluetoothClass(0x5a0204) : super.getBluetoothClass();
    }

    @Implementation
    @Override
    protected int getBondState() {
        return adapter().bonds.getOrDefault(device.getAddress(), super.getBondState());
    }

    @Implementation
    @Override
    protected boolean createBond() {
        if (!isOtherPhone()) {
            return super.createBond();
        }
        bond(BluetoothDevice.BOND_BONDING);
        new Handler(Looper.getMainLooper()).post(() -> {
            Set<BluetoothDevice> bonded = new HashSet<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
            bonded.add(device);
            adapter().setBondedDevices(bonded);
            bond(BluetoothDevice.BOND_BONDED);
        });
        return true;
    }

    private void bond(int state) {
        int previous = getBondState();
        adapter().bonds.put(device.getAddress(), state);
        HostBluetoothAdapter.announce(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state).putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
    }

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        if (!isOtherPhone() || !PBAP_SERVER.equals(uuid)) {
            return super.createRfcommSocketToServiceRecord(uuid);
        }
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ((HostBluetoothSocket) Shadow.extract(socket)).servePhoneBook();
        return socket;
    }
}
