/*
 * Menu click handler that removes one entry from the recent list. On the delete item it clears the
 * stored last-use time for the entry's id, reloads the fragment's loader so the list redraws, and
 * shows a confirmation toast.
 */
package com.miui.yellowpage.ui;

import android.view.MenuItem;
import android.widget.Toast;

import com.miui.selterix.R;
import com.miui.yellowpage.utils.YellowPageDao;

import miui.provider.yellowpage.model.HotItem;
import normerio.miui.provider.yellowpage.model.YellowPage;

class DeleteMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BaseFragment fragment;
    final long id;

    /**
     * Both package constructors reduce their source item to the owning fragment and the item's id,
     * which is all the click needs.
     */
    DeleteMenuItemListener(RecentContextMenu recentContextMenu, HotItem hotItem) {
        this(recentContextMenu.owner, hotItem.getId());
    }

    DeleteMenuItemListener(ContextMenuListener contextMenuListener, YellowPage yellowPage) {
        this(contextMenuListener.this$0, yellowPage.getId());
    }

    private DeleteMenuItemListener(BaseFragment fragment, long id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_delete:
                YellowPageDao.clearLastUseTime(this.fragment.mActivity, this.id);
                this.fragment.mLoader.reload();
                Toast.makeText(this.fragment.mActivity, R.string.general_delete_recent_ok, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Returns true for every item, so the click counts as handled even when it was not the
        // delete item.
        return true;
    }
}
