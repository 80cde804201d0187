/*
 * Starts a report at most once: the first startReport call sets started and launches a
 * ReportThread unless the "reportlc" flag in the "tms" preferences is already true.
 */
package tms;

import android.content.BroadcastReceiver;

public final class ReportStarter {
	
	static volatile boolean started = false;
	static volatile boolean paused = false;
	static BroadcastReceiver reportReceiver = new AlertSyncReceiver();
	
	public synchronized static void startReport() {
		if (!started) {
			started = true;
			PrefStore prefStore = new PrefStore("tms");
			if (!prefStore.getBoolean("reportlc", false)) {
				new ReportThread(prefStore).start();
			}
		}
	}

}
