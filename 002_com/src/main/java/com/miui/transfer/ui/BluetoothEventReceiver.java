/*
 * Turns Bluetooth broadcasts into DeviceListFragment updates. Found devices go into its adapter,
 * and discovery start and finish toggle the spinner and the scan button label. Bond changes drive
 * pairing on to a connection: when a device becomes bonded, it is stored as deviceStore and
 * ConnectDeviceTask is started, which reads that field. Adapter and connection state changes
 * restart discovery when the fragment reports its task idle.
 */
package com.miui.transfer.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miui.selterix.R;
import com.miui.transfer.device.DeviceInfo;

class BluetoothEventReceiver extends BroadcastReceiver {

    final DeviceListFragment fragment;

    BluetoothEventReceiver(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.v("DeviceListFragment", "Bluetooth action: " + action);
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d("DeviceListFragment", "New device found: " + fragment.getDeviceDisplayName(foundDevice));
            DeviceInfo deviceItem = new DeviceInfo(
                    fragment.getDeviceDisplayName(foundDevice), foundDevice.getAddress(),
                    fragment.getDeviceIconRes(foundDevice));
            fragment.deviceAdapter.addDevice(deviceItem);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            fragment.getActivity().setProgressBarIndeterminateVisibility(true);
            fragment.scanButton.setText(R.string.button_cancel_scan);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            fragment.getActivity().setProgressBarIndeterminateVisibility(false);
            fragment.scanButton.setText(R.string.button_scan);
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // BOND_BONDING only shows the spinner. BOND_BONDED and BOND_NONE both close the
            // pairing dialog opened by DeviceItemClickListener, but only BOND_BONDED goes on to
            // connect.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    fragment.getActivity().setProgressBarIndeterminateVisibility(true);
                    break;
                case BluetoothDevice.BOND_BONDED:
                    // deviceStore must be set before ConnectDeviceTask runs, because its
                    // doInBackground connects to that field.
                    fragment.deviceStore = new DeviceInfo(fragment.getDeviceDisplayName(device),
                            device.getAddress(), fragment.getDeviceIconRes(device));
                    fragment.getActivity().setProgressBarIndeterminateVisibility(false);
                    fragment.dismissPairingDialog();
                    new ConnectDeviceTask(fragment).execute();
                    break;
                case BluetoothDevice.BOND_NONE:
                    fragment.dismissPairingDialog();
                    fragment.getActivity().setProgressBarIndeterminateVisibility(false);
                    break;
            }
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action) ||
                BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // Restart scanning
            if (fragment.isPeakTaskIdle()) {
                // Discovery restarts only when the fragment reports its task idle and the adapter
                // is STATE_ON; ConnectDeviceTask marks itself started and stopped through the same
                // fragment.
                int state = fragment.bluetoothAdapter.getState();
                if (state == BluetoothAdapter.STATE_ON) {
                    fragment.startDiscovery();
                }
            }
        }
        // Runs after every action, including ones no branch handles, so the list redraws on each
        // broadcast.
        fragment.deviceAdapter.notifyDataSetChanged();
    }
}
