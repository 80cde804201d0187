/*
 * Tells the user whether the chosen phone model can send contacts over Bluetooth. Support comes
 * either from the boolean constructor or from a VersionInfo whose flag is "TRUE". That answer
 * picks the header text, the source of the device name, and whether the cancel and next buttons
 * appear. Next pushes DeviceListFragment and cancel pops back.
 */
package com.miui.transfer.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.transfer.device.ResourceParser;
import com.miui.transfer.device.VersionInfo;
import com.miui.transfer.util.TransferUtils;

public class DeviceBluetoothFragment extends Fragment {

    /**
     * Model passed in by the VersionInfo constructor; it is null otherwise, and then the shown
     * name comes from ResourceParser.
     */
    private VersionInfo mDevice;
    private boolean mBluetoothSupported;

    public DeviceBluetoothFragment() {
    }

    public DeviceBluetoothFragment(VersionInfo device) {
        mDevice = device;
    }

    public DeviceBluetoothFragment(boolean bluetoothSupported)
    {
        mBluetoothSupported = bluetoothSupported;
    }

    @Override
    public void onResume() {
        super.onResume();
        TransferUtils.setActionBarTitle(getActivity(), R.string.device_bluetooth_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_bluetooth_fragment, container, false);
        TextView deviceNameTextView = (TextView) view.findViewById(R.id.device_bluetooth_hint);
        TextView headerTextView = (TextView) view.findViewById(R.id.device_bluetooth_header);
        boolean supportBluetooth = supportsBluetooth();
        String header;
        if (supportBluetooth) {
            header = getString(R.string.device_version_header_bluetooth);
        } else {
            header = getString(R.string.device_version_header_no_bluetooth);
        }
        headerTextView.setText(header);
        String deviceName;
        if (mDevice != null) {
            deviceName = mDevice.getTitle();
        } else {
            // With no model, the name is looked up with the support answer spelled as "TRUE" or
            // "FALSE", the same spelling the VersionInfo flag is compared against.
            deviceName = ResourceParser.getInstance(getActivity()).getOtherPhoneName(supportBluetooth ? "TRUE" : "FALSE");
        }
        deviceNameTextView.setText(deviceName);

        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new CancelClickListener(this));
        ((Button) view.findViewById(R.id.btn_next)).setOnClickListener(new NextClickListener2(this));

        // Without Bluetooth, the divider and the whole button row are hidden, so there is no next
        // button that would open the device list.
        if (!supportBluetooth) {
            View divider = view.findViewById(R.id.divider);
            LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.button_layout);
            divider.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        }

        return view;
    }

    private boolean supportsBluetooth()
    {
        // Example: new DeviceBluetoothFragment(true) gives true, while a VersionInfo with flag
        // "FALSE" gives false; TextUtils.equals also gives false for a null flag.
        return mBluetoothSupported || (mDevice != null && TextUtils.equals(mDevice.getFlag(), "TRUE"));
    }

}
