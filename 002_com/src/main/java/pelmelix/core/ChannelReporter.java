/*
 * Starts a channel report on the default executor unless one is already running or an earlier one
 * has succeeded. Its static flags and receiver are shared with ChannelReportTask and
 * NetworkChangeReceiver.
 */
package pelmelix.core;

import android.content.BroadcastReceiver;

public class ChannelReporter {
    static volatile boolean reporting = false;
    static volatile boolean receiverRegistered = false;
    static BroadcastReceiver networkReceiver = new NetworkChangeReceiver();

    public static void reportChannelInfo() {
        if (!reporting) {
            reporting = true;
            SharedPrefs sharedPrefs = new SharedPrefs("tms");
            if (!sharedPrefs.getBoolean("reportlc", false)) {
                SdkContext.getDefaultExecutor().execute(new ChannelReportTask(sharedPrefs), "reportChannelInfoThread");
            }
        }
    }
}
