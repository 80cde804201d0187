/*
 * Static entry forwarding thread, throwable, source name and bytes to CrashHandler.reportCrash.
 */
package pelmelix.core;

public class CrashReportHelper {
	public static boolean report(final Thread t, final Throwable e, final String sourceName,
			final byte[] extraData) {
		return CrashHandler.reportCrash(t, e, sourceName, extraData);
	}
}
