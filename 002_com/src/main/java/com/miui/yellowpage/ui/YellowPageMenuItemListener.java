/*
 * Menu click listener bound to one YellowPage. For one item id it clears that page's favorite
 * flag, reloads the host's loader so the list drops it, and shows a removed toast. It returns true
 * for every item, matched or not.
 */
package com.miui.yellowpage.ui;

import android.view.MenuItem;
import android.widget.Toast;

import normerio.miui.provider.yellowpage.model.YellowPage;

import com.miui.yellowpage.utils.YellowPageDao;

class YellowPageMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final YellowPageMenuFragment owner;
    final YellowPage yellowPage;

    YellowPageMenuItemListener(YellowPageMenuFragment yellowpagemenufragment, YellowPage yellowpage2)
    {
        owner = yellowpagemenufragment;
        yellowPage = yellowpage2;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem)
    {
        switch (menuitem.getItemId())
        {
        default:
            break;

        case 2131691143: 
            // The host is cast to YellowPageListFragmentHost to reach mLoader, so this listener
            // works only when the host is that type.
            YellowPageDao.setFavorite(owner.host.mContext, yellowPage.getId(), false);
            ((YellowPageListFragmentHost)owner.host).mLoader.reload();
            Toast.makeText(owner.host.mContext,com.miui.selterix.R.string.removed, Toast.LENGTH_SHORT).show();
            break;
        }
        return true;
    }
}
