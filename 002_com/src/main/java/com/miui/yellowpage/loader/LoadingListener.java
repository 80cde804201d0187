/*
 * Load progress callbacks. LoadTask calls onLoadStart, then either onLoadError with the failing
 * state or onStopLoading.
 */
package com.miui.yellowpage.loader;

import com.miui.yellowpage.request.BaseResult.State;

public interface LoadingListener {
	void onStopLoading(boolean fromCache);
	void onLoadStart(boolean firstStart, boolean fromCache, Reloadable reloadable);
	void onLoadError(boolean fromCache, State lastError);
	void onStartLoading(boolean fromCache);
}
