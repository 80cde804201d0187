/*
 * Contract taking a crashing thread and throwable, plus source name and extra bytes.
 */
package pelmelix.core;

public interface CrashListener {
	public boolean shouldHandle(final Thread t, final Throwable e);

	public void onCrash(final Thread t, final Throwable e);

	public String getSourceName();

	public byte[] getExtraData();
}
