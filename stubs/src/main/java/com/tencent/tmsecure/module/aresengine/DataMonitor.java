package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * watches for incoming calls or messages and reports each to its intercepter.
 */
public abstract class DataMonitor<T extends TelephonyEntity> {
    public interface Callback<T> {
        void onDataReached(T data, Object... params);
    }

    private Callback<T> mCallback;

    public void setCallback(Callback<T> callback) {
        mCallback = callback;
    }

    public void notifyDataReached(T data, Object... params) {
        Callback<T> callback = mCallback;
        if (callback != null) {
            callback.onDataReached(data, params);
        }
    }

    /** Starts watching; called when the intercepter is added to the engine. */
    public void bind() {
    }

    public void unbind() {
    }
}
