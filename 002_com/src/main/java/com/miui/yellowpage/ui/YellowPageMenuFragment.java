package com.miui.yellowpage.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.miui.selterix.R;

import normerio.miui.provider.yellowpage.model.YellowPage;

/** The favorites' context menu: titled with the pressed yellow page, whose item removes it. */
class YellowPageMenuFragment implements View.OnCreateContextMenuListener {
    final YellowPageListFragmentHost host;

    YellowPageMenuFragment(YellowPageListFragmentHost host) {
        this.host = host;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        this.host.getActivity().getMenuInflater().inflate(R.menu.favorite_yellow_page_context, menu);
        YellowPage yellowPage = this.host.adapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        menu.setHeaderTitle(yellowPage.getName());
        menu.findItem(R.id.menu_unfavorite).setOnMenuItemClickListener(new YellowPageMenuItemListener(this, yellowPage));
    }
}
