package com.miui.yellowpage.loader;

import com.miui.yellowpage.request.BaseResult;

import org.json.JSONException;

/**
 * LoadTask calls onStart and onResult on the thread that started it, and fetchData on its worker.
 */
public interface ResultCallback {
	public void onResult(int key, BaseResult result);
	public void onStart(int key);
	public BaseResult fetchData(int requestCode, Object response,
			BaseResult result) throws JSONException;
}
