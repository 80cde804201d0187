/*
 * Runs one channel-info report on a worker thread. It first drops any connectivity receiver, then
 * waits ten seconds and asks the NetworkManager to report. A result of 0 saves the "reportlc" flag
 * so ChannelReporter starts no further runs. Any other result registers the shared receiver so
 * that a new connection triggers another attempt. Clearing ChannelReporter.reporting at the end
 * lets the next trigger start.
 */
package pelmelix.core;

import android.content.IntentFilter;

import pelmelix.common.PELMELIXContext;
import pelmelix.common.creator.ManagerCreatorC;

final class ChannelReportTask implements Runnable {
    final SharedPrefs prefs;

    ChannelReportTask(SharedPrefs sharedPrefs) {
        this.prefs = sharedPrefs;
    }

    @Override
    public void run() {
        if (ChannelReporter.receiverRegistered) {
            PELMELIXContext.getApplicationContext().unregisterReceiver(ChannelReporter.networkReceiver);
            ChannelReporter.receiverRegistered = false;
        }
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (ManagerCreatorC.getManager(NetworkManager.class).reportChannelInfo() == 0) {
            this.prefs.putBoolean("reportlc", true, true);
        } else if (!ChannelReporter.receiverRegistered) {
            // Retry once connectivity changes
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            PELMELIXContext.getApplicationContext().registerReceiver(ChannelReporter.networkReceiver, filter);
            ChannelReporter.receiverRegistered = true;
        }
        ChannelReporter.reporting = false;
    }
}
