package com.miui.yellowpage.ui;

import android.view.View;

import com.miui.yellowpage.activity.BaseActivity;

class ShowPackageResultClickListener implements View.OnClickListener {
    final FlowOfPackagesFragment fragment;

    ShowPackageResultClickListener(FlowOfPackagesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes this fragment's bundle on; mActivity must be a BaseActivity or the cast fails.
     */
    @Override
    public void onClick(View view) {
        ((BaseActivity) this.fragment.mActivity).showFragment("FlowOfPackageResultFragment", null, this.fragment.mBundle, true);
    }
}
