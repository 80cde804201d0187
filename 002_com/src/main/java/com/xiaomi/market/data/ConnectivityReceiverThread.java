/*
 * Calls the receiver's updateNetworkExport on this thread once it is started, not on the caller's
 * thread.
 */
package com.xiaomi.market.data;

class ConnectivityReceiverThread extends Thread {
  final ConnectivityChangedReceiver receiver;

  ConnectivityReceiverThread(ConnectivityChangedReceiver receiver) {
    this.receiver = receiver;
  }

  public void run() {
    this.receiver.updateNetworkExport();
  }
}
