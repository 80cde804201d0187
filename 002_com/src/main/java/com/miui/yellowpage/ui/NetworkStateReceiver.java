/*
 * Rechecks connectivity on every broadcast and calls the owning fragment's onNetworkConnected only
 * on a change from disconnected to connected.
 */
package com.miui.yellowpage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import normerio.miui.provider.yellowpage.utils.Network;

class NetworkStateReceiver extends BroadcastReceiver {
    final BaseYellowPageFragment owner;

    NetworkStateReceiver(BaseYellowPageFragment baseyellowpagefragment)
    {
        owner = baseyellowpagefragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        boolean flag = Network.isNetWorkConnected(owner.mContext);
        if (!owner.mNetworkConnected && flag)
            owner.onNetworkConnected();
        // Storing the flag after the check means repeated connected broadcasts trigger
        // onNetworkConnected only once.
        owner.mNetworkConnected = flag;
    }
}
