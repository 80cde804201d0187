/*
 * Handles the context menu for one favorite item. Choosing unfavorite clears the item's favorite
 * flag, reloads the favorites list and shows a short toast.
 */
package com.miui.yellowpage.ui;

import android.view.MenuItem;
import android.widget.Toast;

import com.miui.selterix.R;
import com.miui.yellowpage.utils.YellowPageDao;

import miui.provider.yellowpage.model.HotItem;

class FavoriteMenuListener implements MenuItem.OnMenuItemClickListener {
   final HotItem favorite;
   final FavoriteContextMenuListener owner;

   FavoriteMenuListener(FavoriteContextMenuListener contextMenuListener, HotItem favorite) {
      this.owner = contextMenuListener;
      this.favorite = favorite;
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      // Every menu id returns true and marks the click consumed; the unfavorite case reaches that
      // return after its work.
      switch(item.getItemId()) {
      case R.id.menu_unfavorite:
         // The owner's fragment is cast to FavoriteYellowPageFragment for the reload below, so it
         // must be that type; the flag is written before the reload runs.
         YellowPageDao.setFavorite(this.owner.fragment.mActivity, this.favorite.getId(), false);
         ((FavoriteYellowPageFragment)this.owner.fragment).mLoader.reload();
         Toast.makeText(this.owner.fragment.mActivity, R.string.general_cancel_favorite_ok, Toast.LENGTH_SHORT).show();
      default:
         return true;
      }
   }
}
