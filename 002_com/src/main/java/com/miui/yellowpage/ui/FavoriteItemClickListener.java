package com.miui.yellowpage.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.miui.yellowpage.activity.YellowPageActivity;

/** Opens the yellow page of the tapped row. */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteYellowPageFragment fragment;

    FavoriteItemClickListener(FavoriteYellowPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.fragment.mActivity, YellowPageActivity.class);
        intent.putExtra("com.miui.yellowpage.extra.yid", this.fragment.favoriteAdapter.getItem(position).getId());
        this.fragment.startActivity(intent);
    }
}
