/*
 * Builds the long-press menu for a recent yellow page item. It inflates the menu, titles it with
 * the item's name and binds a delete listener to that item.
 */
package com.miui.yellowpage.ui;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.miui.selterix.R;

import miui.provider.yellowpage.model.HotItem;

class RecentContextMenu implements View.OnCreateContextMenuListener {
   final RecentYellowPageFragment owner;

   RecentContextMenu(RecentYellowPageFragment recentYellowPageFragment) {
      this.owner = recentYellowPageFragment;
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      this.owner.getActivity().getMenuInflater().inflate(R.menu.recent_yellow_page_context, menu);
      // The cast assumes the menu comes from an AdapterView, whose position indexes the owner's
      // recent adapter.
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
      HotItem item = (HotItem)owner.recentAdapter.getItem(info.position);
      menu.setHeaderTitle(item.getName());
      MenuItem delMenuItem = menu.findItem(R.id.menu_delete);
      delMenuItem.setOnMenuItemClickListener(new DeleteMenuItemListener(this, item));
   }
}
