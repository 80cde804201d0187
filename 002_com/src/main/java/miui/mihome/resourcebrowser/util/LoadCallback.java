package miui.mihome.resourcebrowser.util;

/**
 * Set through BitmapLoader.setLoadListener, where null means no listener.
 */
public interface LoadCallback {
	/** Called at the end of bitmap loading. */
	public void onLoaded(boolean loadedFromStore, String key, String path);

	/** Called when bitmap loading fails. */
	public void onFailed(boolean loadingSkipped, String key, String path);
}
