/*
 * Hosts the hot-collection list layout and sets its title on mActionBar. refresh() forwards to the
 * fragment in R.id.container when it implements Refreshable, and otherwise does nothing.
 */
package com.xiaomi.market.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.miui.selterix.R;
import com.xiaomi.market.widget.BaseActionBarActivity;
import com.xiaomi.market.widget.Refreshable;

public class HotCollectionActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_hot_collection_list_container);
        mActionBar.setTitle(getString(R.string.market_more_subject));
    }

    @Override
    protected boolean showRefreshItem() {
        return true;
    }

    @Override
    public void refresh() {
        Fragment f = fragmentManager.findFragmentById(R.id.container);
        if (f instanceof Refreshable) {
            ((Refreshable) f).refresh();
        }
    }
}
