/*
 * Footer button handler that opens HotCollectionActivity. The intent is built from the captured
 * activity but started through the fragment, so the fragment must still be attached when the
 * button is clicked.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OpenHotCollectionListener implements View.OnClickListener {
    final HotGridFragment grid;
    final Activity activity;

    OpenHotCollectionListener(HotGridFragment grid, Activity activity) {
        this.grid = grid;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HotCollectionActivity.class);
        grid.startActivity(intent);
    }
}
