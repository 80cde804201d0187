/*
 * Opens the hot collections screen. The intent uses the captured activity as its context but is
 * started through the recommendation fragment.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class HotCollectionClickListener2 implements View.OnClickListener {
    final Activity activity;
    final RecommendationFragment owner;

    HotCollectionClickListener2(RecommendationFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, HotCollectionActivity.class);
        // Fragment.startActivity needs the fragment to be attached to its activity when the click
        // arrives.
        this.owner.startActivity(intent);
    }
}
