package com.miui.yellowpage.ui;

import android.view.MenuItem;
import android.widget.Toast;

import com.miui.selterix.R;
import com.miui.yellowpage.utils.YellowPageDao;

import miui.provider.yellowpage.model.HotItem;

class DeleteMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final RecentContextMenu owner;
    final HotItem item;

    DeleteMenuItemListener(RecentContextMenu recentContextMenu, HotItem hotItem) {
        this.owner = recentContextMenu;
        this.item = hotItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only menu_delete acts; the listener is attached per item by its owner.
        switch (menuItem.getItemId()) {
            case R.id.menu_delete:
                YellowPageDao.clearLastUseTime(this.owner.owner.mActivity, this.item.getId());
                ((RecentYellowPageFragment) this.owner.owner).mLoader.reload();
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.owner.owner.mActivity, R.string.general_delete_recent_ok, 0).show();
                break;
            default:
                break;
        }
        // Returns true for every item, so the click is marked consumed even for ids not handled.
        return true;
    }
}
