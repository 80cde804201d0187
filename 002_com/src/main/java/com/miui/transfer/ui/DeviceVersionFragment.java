/*
 * Lists the phone models of one brand. onCreate takes the brand name from the arguments set by
 * DeviceBrandClickListener and loads the models from ResourceParser into a VersionAdapter.
 * onCreateView then attaches that adapter and a BluetoothItemClickListener to the list.
 */
package com.miui.transfer.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.selterix.R;
import com.miui.transfer.adapter.VersionAdapter;
import com.miui.transfer.device.ResourceParser;
import com.miui.transfer.device.VersionInfo;
import com.miui.transfer.util.TransferUtils;

import java.util.ArrayList;

public class DeviceVersionFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; onCreate can use it because the framework calls
     * onAttach first.
     */
    private Context mContext;

    VersionAdapter adapter;

    private ListView versionListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new VersionAdapter(mContext);
        // getArguments() is null when the fragment is made without setArguments, so it must be
        // opened through DeviceBrandClickListener or given the same key.
        loadDevices(getArguments().getString("EXTRA_DEVICE_BRAND_NAME"));
    }

    @Override
    public void onResume() {
        super.onResume();
        TransferUtils.setActionBarTitle(getActivity(), R.string.device_version_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_version_fragment, container, false);
        versionListView = (ListView) view.findViewById(R.id.phone_version_listview);
        versionListView.setAdapter(adapter);
        versionListView.setOnItemClickListener(new BluetoothItemClickListener(this));
        return view;
    }

    /**
     * Loading runs on the calling thread, which here is the UI thread during onCreate.
     */
    private void loadDevices(String brand) {
        ResourceParser parser = ResourceParser.getInstance(mContext);
        ArrayList<VersionInfo> devices = parser.getVersions(brand);
        adapter.setVersions(devices);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

}
