/*
 * Click handler that opens HotCollectionActivity through the hosting BaseActionBarActivity's
 * animated launch.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

import com.xiaomi.market.widget.BaseActionBarActivity;

class HotCollectionClickListener implements View.OnClickListener {
    final RecommendGridListFragment fragment;

    HotCollectionClickListener(RecommendGridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The cast on the next line needs the fragment's host to be a BaseActionBarActivity, or it
        // throws ClassCastException.
        Intent intent = new Intent(this.fragment.activity, HotCollectionActivity.class);
        ((BaseActionBarActivity) this.fragment.getActivity()).openActivityAnimated(intent);
    }
}
