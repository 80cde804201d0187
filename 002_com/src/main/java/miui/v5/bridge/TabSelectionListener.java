package miui.v5.bridge;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

class TabSelectionListener implements ActionBar.TabListener {
    final MiuiTabActivity host;

    TabSelectionListener(MiuiTabActivity miuiTabActivity) {
        this.host = miuiTabActivity;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        boolean z;
        // Read before it is overwritten, because the previous page is looked up from this value.
        int i = this.host.pendingPosition;
        this.host.pendingPosition = tab.getPosition();
        boolean z2 = false;
        Fragment previous = this.host.tabPagerAdapter.getFragment(i);
        if (previous instanceof TabPageCallbacks) {
            z = ((TabPageCallbacks) previous).isMovable();
        } else {
            z = false;
        }
        Fragment current = this.host.tabPagerAdapter.getFragment(this.host.pendingPosition);
        if (current instanceof TabPageCallbacks) {
            z2 = ((TabPageCallbacks) current).isMovable();
        }
        if (z || z2) {
            this.host.setMenuBarEnabled(true);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }
}
