/*
 * Shows the brand picker grid. onCreateView inflates the layout and wires the grid to the
 * BrandAdapter that the hosting TransferActivity already built, so the same adapter instance
 * survives this fragment being replaced and restored. Grid clicks go to a DeviceBrandClickListener
 * that holds this fragment.
 */
package com.miui.transfer.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miui.selterix.R;
import com.miui.transfer.adapter.BrandAdapter;
import com.miui.transfer.util.TransferUtils;

public class DeviceBrandFragment extends Fragment {

    private GridView brandGrid;
    BrandAdapter brandAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.device_brand_fragment, container, false);
        brandGrid = (GridView) contentView.findViewById(R.id.device_brand_grid);
        setupBrandGrid();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once, so the title comes back when a back-stack pop
        // returns to this screen.
        TransferUtils.setActionBarTitle(getActivity(), R.string.device_brand_title);
    }

    private void setupBrandGrid() {
        // Under any other host the grid is left with no adapter and no click listener.
        if (getActivity() instanceof TransferActivity) {
            brandAdapter = ((TransferActivity) getActivity()).getBrandAdapter();
            brandGrid.setAdapter(brandAdapter);
            brandGrid.setOnItemClickListener(new DeviceBrandClickListener(this));
        }
    }

}
