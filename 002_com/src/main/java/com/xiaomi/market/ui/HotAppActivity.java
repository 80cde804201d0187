/*
 * Hosts the hot-app list layout and returns true from showRefreshItem. refresh() passes the call
 * to the fragment in R.id.container when that fragment implements Refreshable, and does nothing
 * when the slot is empty or holds another type.
 */
package com.xiaomi.market.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.miui.selterix.R;
import com.xiaomi.market.widget.BaseActionBarActivity;
import com.xiaomi.market.widget.Refreshable;

public class HotAppActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_hot_app_list_container);
        setTitle(getString(R.string.market_more_app));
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
