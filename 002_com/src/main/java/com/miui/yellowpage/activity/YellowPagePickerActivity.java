package com.miui.yellowpage.activity;

import android.os.Bundle;

import com.miui.yellowpage.ui.BaseFragment;
import com.miui.yellowpage.ui.PickerListFragment;

/**
 * The picker screen: lists the entries that the caller's extras give ("picker_presentation" ...)
 * under the "picker_title", and returns the picked one as its result.
 */
public class YellowPagePickerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            showFragment("PickerListFragment", arguments.getString("picker_title"), arguments, false);
        }
    }

    @Override
    protected BaseFragment newFragmentByTag(String tag) {
        if ("PickerListFragment".equals(tag)) {
            return new PickerListFragment();
        }
        return null;
    }
}
