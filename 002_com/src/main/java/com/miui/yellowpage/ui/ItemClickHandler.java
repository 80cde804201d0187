package com.miui.yellowpage.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Opens the yellow page of the tapped favorite (YellowPageActivity, by the action it is declared with). */
class ItemClickHandler implements AdapterView.OnItemClickListener {
    final YellowPageListFragmentHost fragment;

    ItemClickHandler(YellowPageListFragmentHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent("com.miui.yellowpage.action.VIEW");
        intent.setPackage(this.fragment.mActivity.getPackageName());
        intent.putExtra("com.miui.yellowpage.extra.yid", this.fragment.adapter.getItem(position).getId());
        this.fragment.startActivity(intent);
    }
}
