/*
 * Listens for connectivity broadcasts. When the attached NetworkInfo says connected and no report
 * is running, it asks ChannelReporter to try the channel report again.
 */
package pelmelix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            if (networkInfo != null) {
                if (networkInfo.isConnected() && !ChannelReporter.reporting) {
                    ChannelReporter.reportChannelInfo();
                }
            }
        }
    }
}
