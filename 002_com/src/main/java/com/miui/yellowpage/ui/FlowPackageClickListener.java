/*
 * Click listener that casts the owner's activity to BaseActivity and shows the fragment named
 * "FlowOfPackageResultFragment", passing the owner's arguments and true.
 */
package com.miui.yellowpage.ui;

import android.view.View;

import com.miui.yellowpage.activity.BaseActivity;

class FlowPackageClickListener implements View.OnClickListener {
    final PackageConfirmFragment owner;

    FlowPackageClickListener(PackageConfirmFragment packageConfirmFragment) {
        this.owner = packageConfirmFragment;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) this.owner.mActivity).showFragment("FlowOfPackageResultFragment", null, this.owner.arguments, true);
    }
}
