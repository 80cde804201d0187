package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * one monitor, filter and handler joined under a name.
 */
public class DataIntercepter<T extends TelephonyEntity> implements DataMonitor.Callback<T> {
    private final String mName;
    private final DataMonitor<T> mMonitor;
    private final DataFilter<T> mFilter;
    private final DataHandler mHandler;

    DataIntercepter(String name, DataMonitor<T> monitor, DataFilter<T> filter, DataHandler handler) {
        mName = name;
        mMonitor = monitor;
        mFilter = filter;
        mHandler = handler;
        if (mMonitor != null) {
            mMonitor.setCallback(this);
        }
    }

    public String name() {
        return mName;
    }

    public DataMonitor<T> dataMonitor() {
        return mMonitor;
    }

    public DataFilter<T> dataFilter() {
        return mFilter;
    }

    public DataHandler dataHandler() {
        return mHandler;
    }

    @Override
    public void onDataReached(T data, Object... params) {
        FilterResult result = mFilter.filter(data, params);
        if (mHandler != null) {
            mHandler.handle(result);
        }
    }
}
