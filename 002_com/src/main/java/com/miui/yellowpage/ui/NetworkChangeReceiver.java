/*
 * Watches connectivity broadcasts for a BaseFragment. It calls the fragment's onNetworkConnected
 * only on a change from disconnected to connected.
 */
package com.miui.yellowpage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import normerio.miui.provider.yellowpage.utils.Network;

class NetworkChangeReceiver extends BroadcastReceiver {
   final BaseFragment owner;

   NetworkChangeReceiver(BaseFragment baseFragment) {
      this.owner = baseFragment;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      boolean connected = Network.isNetWorkConnected(this.owner.mActivity);
      if(!this.owner.mNetworkConnected && connected) {
         this.owner.onNetworkConnected();
      }

      // The state is stored on every broadcast, so the next broadcast compares against the latest
      // value.
      this.owner.mNetworkConnected = connected;
   }
}
