/*
 * Clears the selected state of every child of host.mTabs, selects the clicked view, then has the
 * host show content for the index fixed at construction.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class TabClickListener implements android.view.View.OnClickListener {
    final OnlineResourceListFragment host;
    final int index;

    TabClickListener(OnlineResourceListFragment onlineresourcelistfragment, int i) {
        host = onlineresourcelistfragment;
        index = i;
    }

    public void onClick(View view) {
        for (int i = 0; i < host.mTabs.getChildCount(); i++) {
            host.mTabs.getChildAt(i).setSelected(false);
        }

        view.setSelected(true);
        host.updateContent(index);
    }
}
