/*
 * Lists Bluetooth devices for the transfer flow and drives the pairing and account-selection
 * dialogs. onCreate builds the DeviceAdapter and starts Bluetooth: if the adapter is already on,
 * discovery begins at once after reloading the bonded devices; if it is off, an enable request is
 * made and this path starts no discovery. A BluetoothEventReceiver registered for six adapter and
 * device actions, along with the click listeners, holds this fragment and calls back into its
 * package-private methods and fields. peakTask marks whether a ConnectDeviceTask is in flight.
 * onDestroy stops discovery, unregisters the receiver, dismisses the account dialog and closes the
 * ConnectionManager connection.
 */
package com.miui.transfer.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentService;
import android.content.IntentFilter;
import android.content.SyncAdapterType;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.miui.selterix.R;
import com.miui.transfer.adapter.DeviceAdapter;
import com.miui.transfer.connection.ConnectionManager;
import com.miui.transfer.device.DeviceInfo;
import com.miui.transfer.util.TransferUtils;

import java.util.ArrayList;

public class DeviceListFragment extends Fragment {

    /**
     * The hosting activity, captured in onCreate; it is used for strings, for the DeviceAdapter
     * and for registering the receiver.
     */
    private Context mContext;
    Button scanButton;
    /**
     * Guards registerDiscoveryReceiver so that the receiver is registered at most once per
     * instance.
     */
    private boolean receiverRegistered;

    BluetoothAdapter bluetoothAdapter;
    /**
     * Non-null while a ConnectDeviceTask is marked as running. isPeakTaskIdle reads it, and
     * stopDiscovery clears it as a side effect.
     */
    private ConnectDeviceTask peakTask;
    DeviceInfo deviceStore;
    /**
     * Shared by showPairingDialog and showPairedDialog. Each show replaces the reference, so
     * either dismiss method acts on whichever dialog was shown last.
     */
    private ixtavex.android.app.b progressDialog;
    /**
     * Held so that onDestroy can dismiss the account dialog if it is still showing.
     */
    private ixtavex.android.app.s alertDialog;
    Account account;
    /**
     * When above zero, it is formatted into the account dialog title.
     */
    int pendingImportCount;

    DeviceAdapter deviceAdapter;

    /**
     * Created together with the field, so the same instance is both registered and later
     * unregistered.
     */
    private final BroadcastReceiver discoveryReceiver = new BluetoothEventReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        deviceAdapter = new DeviceAdapter(mContext);
        // Runs before onCreateView, so bonded devices may already fill deviceAdapter before the
        // list view is attached to it.
        initBluetooth();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the title returns after a back-stack pop.
        TransferUtils.setActionBarTitle(getActivity(), R.string.device_list_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.device_list_fragment, container, false);
        ListView pairedListView = (ListView) root.findViewById(R.id.paired_devices);
        pairedListView.setAdapter(deviceAdapter);
        // Both the row clicks and the scan button hand this fragment to their listeners, which
        // work through its package-private members.
        pairedListView.setOnItemClickListener(new DeviceItemClickListener(this));
        scanButton = (Button) root.findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new ScanToggleListener(this));
        return root;
    }

    final void showPairingDialog() {
        progressDialog = ixtavex.android.app.b.show(
                getActivity(),
                null,
                mContext.getString(R.string.device_pairing_dialog_message));
        progressDialog.setIcon(android.R.drawable.ic_dialog_alert);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    final void dismissPairingDialog() {
        // progressDialog is null until the first show, and the reference is not cleared after a
        // dismiss.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Writes the same progressDialog field as showPairingDialog, so a reference to an earlier
     * pairing dialog is replaced.
     */
    final void showPairedDialog() {
        progressDialog = ixtavex.android.app.b.show(
                getActivity(),
                null,
                mContext.getString(R.string.device_paired_dialog_message));
        progressDialog.setIcon(android.R.drawable.ic_dialog_alert);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    final void dismissPairedDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("DeviceListFragment", "onDestroy");
        // Stopping discovery also hides the activity spinner and clears peakTask before the
        // receiver goes away.
        stopDiscovery();
        unregisterDiscoveryReceiver();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Closes the static ConnectionManager connection when this screen is destroyed.
        ConnectionManager.closeConnection();
    }

    final void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter nothing is registered and bluetoothAdapter stays null.
        if (bluetoothAdapter == null) {
            Log.e("DeviceListFragment", "The device does not support bluetooth!");
        } else {
            registerDiscoveryReceiver();
            if (!bluetoothAdapter.isEnabled()) {
                // enable() only requests the switch-on and returns at once, so the spinner is
                // hidden right after it. A false return means the request was refused, and a toast
                // is shown.
                getActivity().setProgressBarIndeterminateVisibility(true);
                if (!bluetoothAdapter.enable()) {
                    showConnectionFailedToast();
                }
                getActivity().setProgressBarIndeterminateVisibility(false);
            } else {
                // Discovery starts here only when the adapter was already on.
                startDiscovery();
            }
        }
    }

    private void registerDiscoveryReceiver() {
        if (!receiverRegistered) {
            // Covers found devices, bond changes, discovery start and finish, connection state and
            // adapter on/off state.
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(discoveryReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterDiscoveryReceiver() {
        // Unregisters only after a registration, which avoids the IllegalArgumentException that
        // unregisterReceiver throws for an unknown receiver.
        if (receiverRegistered) {
            mContext.unregisterReceiver(discoveryReceiver);
        }
    }

    /**
     * True when no ConnectDeviceTask has been marked started since the last stop.
     */
    final boolean isPeakTaskIdle() {
        return peakTask == null;
    }

    void markPeakTaskStarted(ConnectDeviceTask task) {
        Log.v("DeviceListFragment", "markPeakTaskStarted");
        peakTask = task;
    }

    final void markPeakTaskStopped() {
        Log.v("DeviceListFragment", "markPeakTaskStopped");
        peakTask = null;
    }

    String getDeviceDisplayName(BluetoothDevice device) {
        // Falls back to the hardware address when the device reports no name, so a nameless device
        // still gets a label.
        return device.getName() == null ? device.getAddress() : device.getName();
    }

    final int getDeviceIconRes(BluetoothDevice device) {
        // The cellphone icon is used for a null class and for every major class except COMPUTER
        // and IMAGING; for example, an audio device gets the cellphone icon.
        int drawableResId = R.drawable.ic_bt_cellphone;
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        if (bluetoothClass != null) {
            switch (bluetoothClass.getMajorDeviceClass()) {
                case BluetoothClass.Device.Major.COMPUTER:
                    drawableResId = R.drawable.ic_bt_laptop;
                    break;
                case BluetoothClass.Device.Major.IMAGING:
                    drawableResId = R.drawable.ic_bt_imaging;
                    break;
            }
        } else {
            Log.w("DeviceListFragment", "BluetoothClass is null");
        }
        return drawableResId;
    }

    private void loadBondedDevices() {
        // Clearing first means every discovery pass restarts from only the bonded devices. Each of
        // them becomes a DeviceInfo with its display name, address and icon.
        deviceAdapter.clear();
        for (BluetoothDevice bonded : bluetoothAdapter.getBondedDevices()) {
            String name = getDeviceDisplayName(bonded);
            DeviceInfo deviceInfo = new DeviceInfo(name, bonded.getAddress(),
                    getDeviceIconRes(bonded));
            deviceAdapter.addDevice(deviceInfo);
        }
    }

    final void startDiscovery() {
        Log.v("DeviceListFragment", "startDiscovery");
        // Cancels any running scan first, which also hides the spinner and marks the peak task
        // stopped.
        stopDiscovery();
        loadBondedDevices();
        bluetoothAdapter.startDiscovery();
    }

    final void stopDiscovery() {
        Log.v("DeviceListFragment", "stopDiscovery");
        // The null check lets onDestroy call this even when the device has no Bluetooth.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // The spinner is hidden and peakTask cleared even when no scan was running.
        getActivity().setProgressBarIndeterminateVisibility(false);
        markPeakTaskStopped();
    }

    final void showImportAccountDialog() {
        String title = getString(R.string.device_import_account_dialog_title);
        // Example: with pendingImportCount 3, the suffix format string is filled with 3 and
        // appended to the base title.
        if (pendingImportCount > 0) {
            String suffix = getString(R.string.device_import_account_dialog_title_suffix);
            title += String.format(suffix, pendingImportCount);
        }
        ArrayList<Account> accounts = getSyncableAccounts();
        int count = accounts.size();
        // Stays true unless some account has the type compared below; one match turns it off for
        // the rest of the loop.
        boolean localAccountEnabled = true;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                localAccountEnabled = accounts.get(i).type.equals("com.xiaomi") ? false : localAccountEnabled;
            }
        }
        // Number of items: no accounts gives 1, which is the local entry only; 2 accounts with no
        // match give 3; 2 accounts with one match give 2 and no local entry.
        int length = count > 0 ? (localAccountEnabled ? count + 1 : count) : 1;
        CharSequence[] cs = new CharSequence[length];
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Indexes 0 to count-1 line up with the accounts list, so an item position maps
                // straight to its Account.
                cs[i] = accounts.get(i).name;
            }
        }
        if (localAccountEnabled) {
            // When the local entry is present, it sits at index count, one past the last account,
            // and has no Account behind it.
            cs[count] = getString(R.string.device_import_local_account);
        }
        ixtavex.android.app.v builder = new ixtavex.android.app.v(getActivity());
        builder.o(title);
        // The listener receives both the account list and the item labels, whose indexes
        // correspond as described above.
        builder.a(cs, 0, new AccountSelectListener(this, accounts, cs));
        builder.a(android.R.string.ok, new ImportConfirmListener(this));
        builder.b(android.R.string.cancel, new CancelConnectDialogListener(this));
        builder.dt(false);
        // Kept in alertDialog so that onDestroy can dismiss it.
        alertDialog = builder.ado();
        alertDialog.show();
    }

    /**
     * Keeps only accounts whose type has a sync adapter for "com.selterix.contacts" that supports
     * uploading.
     */
    private ArrayList<Account> getSyncableAccounts() {
        // The result is empty when there are no accounts or none of them qualify.
        ArrayList<Account> syncableAccounts = new ArrayList<Account>();
        // The sync adapter types are fetched again for every account inside the loop.
        IContentService contentService = ContentResolver.getContentService();
        AccountManager accountManager = AccountManager.get(getActivity());
        for (Account account : accountManager.getAccounts()) {
            boolean syncable = false;
            try {
                SyncAdapterType[] syncAdapters = contentService.getSyncAdapterTypes();
                for (SyncAdapterType authority : syncAdapters) {
                    // The first adapter that matches both the authority and the account type
                    // decides; if it does not support uploading, the account is left out.
                    if ("com.selterix.contacts".equals(authority.authority)
                            && TextUtils.equals(account.type, authority.accountType)) {
                        syncable = authority.supportsUploading();
                        break;
                    }
                }
            } catch (RemoteException e) {
                // On a RemoteException this account is left out and the loop moves on to the next
                // account.
                Log.e("DeviceListFragment", "Cannot obtain sync flag for account: " + account,
                        e);
            }
            if (syncable) {
                syncableAccounts.add(account);
            }
        }
        return syncableAccounts;
    }

    final void showConnectionFailedToast() {
        Toast.makeText(getActivity(), R.string.bluetooth_connection_failed_toast,
                Toast.LENGTH_LONG).show();
    }

}
