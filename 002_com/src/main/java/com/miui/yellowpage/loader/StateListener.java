package com.miui.yellowpage.loader;

import com.miui.yellowpage.request.BaseResult.State;

/**
 * Receives a request's result state and whether that result came from cache.
 */
public interface StateListener {
	public void onRequestResult(int type, State state, boolean fromCache);
}
