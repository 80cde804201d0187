/*
 * Broadcast receiver that recomputes the owning transfer's chunk size from the current network on
 * each connectivity change, so later upload chunks use the new size.
 */
package miui.net.micloudrichmedia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {

    final MicloudTransfer transfer;

    ConnectivityReceiver(MicloudTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.transfer.chunkSize = this.transfer.getChunkSizeForNetwork(context);
    }
}
