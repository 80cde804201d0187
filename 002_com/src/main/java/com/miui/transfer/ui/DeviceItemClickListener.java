/*
 * Handles a tap on a found device. Discovery stops first. An already bonded device is stored as
 * deviceStore and ConnectDeviceTask connects at once. An unbonded one gets the pairing dialog and
 * createBond, and BluetoothEventReceiver connects once the bond state reaches BOND_BONDED.
 */
package com.miui.transfer.ui;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.miui.transfer.device.DeviceInfo;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceListFragment fragment;

    DeviceItemClickListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        fragment.stopDiscovery();
        DeviceInfo deviceInfo = fragment.deviceAdapter.getItem(position);

        // getImagePath() of the tapped item is passed to getRemoteDevice, which takes a hardware
        // address.
        BluetoothDevice device = fragment.bluetoothAdapter.getRemoteDevice(deviceInfo.getImagePath());
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            fragment.deviceStore = deviceInfo;
            new ConnectDeviceTask(fragment).execute();
        } else {
            // start pairing
            fragment.showPairingDialog();
            device.createBond();
        }
    }
}
