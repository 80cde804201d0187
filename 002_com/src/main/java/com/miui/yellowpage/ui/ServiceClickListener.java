/*
 * Click handler that starts the activity described by a ServiceDetail's intent, launched from the
 * context of the list item it was created with.
 */
package com.miui.yellowpage.ui;

import android.view.View;

import com.miui.yellowpage.data.ServiceDetail;

class ServiceClickListener implements View.OnClickListener {
    final ServiceDetail intentSource;
    final YellowPageListItem item;

    ServiceClickListener(YellowPageListItem listItem, ServiceDetail serviceDetail) {
        this.item = listItem;
        this.intentSource = serviceDetail;
    }

    @Override
    public void onClick(View view) {
        this.item.getContext().startActivity(this.intentSource.buildIntent());
    }
}
