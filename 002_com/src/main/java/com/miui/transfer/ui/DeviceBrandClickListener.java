/*
 * Routes a tap in the brand list. The brand name "com.otherphones" opens DeviceOtherFragment. Any
 * other name opens DeviceVersionFragment with that name in its arguments, which its onCreate reads
 * to load the models. Both fragments are added through TransferUtils with fixed tags.
 */
package com.miui.transfer.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.miui.transfer.util.TransferUtils;

class DeviceBrandClickListener implements AdapterView.OnItemClickListener {

    final DeviceBrandFragment fragment;

    DeviceBrandClickListener(DeviceBrandFragment brandFragment) {
        fragment = brandFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String brandName = fragment.brandAdapter.getItem(position).getBrandName();
        if ("com.otherphones".equals(brandName)) {
            Fragment otherFragment = new DeviceOtherFragment();
            TransferUtils.addFragment(fragment.getFragmentManager(), "DEVICE_OTHER_FRAGMENT", otherFragment);
        } else {
            Fragment versionFragment = new DeviceVersionFragment();
            Bundle args = new Bundle();
            // The key must match the one DeviceVersionFragment.onCreate reads, or getString there
            // returns null.
            args.putString("EXTRA_DEVICE_BRAND_NAME", brandName);
            versionFragment.setArguments(args);
            TransferUtils.addFragment(fragment.getFragmentManager(), "DEVICE_VERSION_FRAGMENT", versionFragment);
        }
    }
}
