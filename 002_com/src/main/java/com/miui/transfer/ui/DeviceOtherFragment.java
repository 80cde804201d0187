/*
 * Asks a yes/no question with radio buttons for a phone not in the brand list. The yes button
 * starts checked and mYesSelected starts true, so the flag matches the view before any change.
 * RadioCheckedListener, BackClickListener and NextClickListener each receive this fragment.
 */
package com.miui.transfer.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miui.selterix.R;
import com.miui.transfer.util.TransferUtils;

public class DeviceOtherFragment extends Fragment {

    /**
     * Package-private so the listener classes in this package can reach them through the fragment.
     */
    RadioButton mRadioYes;
    boolean mYesSelected;

    @Override
    public void onResume() {
        super.onResume();
        TransferUtils.setActionBarTitle(getActivity(), R.string.device_other_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_other_fragment, container, false);
        mRadioYes = (RadioButton) view.findViewById(R.id.radio_yes);
        mRadioYes.setChecked(true);
        mYesSelected = true;

        RadioGroup rGroup = (RadioGroup) view.findViewById(R.id.radio_group_other_phone);
        rGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));

        ((Button)view.findViewById(R.id.btn_cancel)).setOnClickListener(new BackClickListener(this));
        ((Button)view.findViewById(R.id.btn_next)).setOnClickListener(new NextClickListener(this));

        return view;
    }
}
