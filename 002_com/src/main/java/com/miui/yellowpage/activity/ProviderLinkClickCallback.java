/*
 * When the provider title link is clicked, starts the intent carried by the provider info. If the
 * info has no intent, the click does nothing.
 */
package com.miui.yellowpage.activity;

import com.miui.yellowpage.utils.ClickListener;

class ProviderLinkClickCallback implements ClickListener {
    final ServiceProviderView owner;
    final ServiceProviderInfo info;

    ProviderLinkClickCallback(ServiceProviderView owner, ServiceProviderInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick() {
        if (info.mIntent != null) {
            this.owner.mContext.startActivity(info.mIntent);
        }
    }
}
