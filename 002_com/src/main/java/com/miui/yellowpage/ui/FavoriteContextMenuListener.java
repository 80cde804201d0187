/*
 * Builds the long-press menu for the favorites list. It inflates the menu, titles it with the name
 * of the HotItem at the pressed position, and wires the unfavorite item to a FavoriteMenuListener
 * for that item.
 */
package com.miui.yellowpage.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.miui.selterix.R;

import miui.provider.yellowpage.model.HotItem;

class FavoriteContextMenuListener implements View.OnCreateContextMenuListener {
    final FavoriteYellowPageFragment fragment;

    FavoriteContextMenuListener(FavoriteYellowPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        this.fragment.getActivity().getMenuInflater().inflate(R.menu.favorite_yellow_page_context, menu);
        // menuInfo must be an AdapterContextMenuInfo, as list views supply, or the cast fails.
        HotItem hotItem = (HotItem) this.fragment.favoriteAdapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        menu.setHeaderTitle(hotItem.getName());
        menu.findItem(R.id.menu_unfavorite).setOnMenuItemClickListener(new FavoriteMenuListener(this, hotItem));
    }
}
