package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * decides what happens to an incoming call or message under its config.
 */
public abstract class DataFilter<T extends TelephonyEntity> {
    private FilterConfig mConfig = new FilterConfig();

    public void setConfig(FilterConfig config) {
        mConfig = config != null ? config : new FilterConfig();
    }

    public FilterConfig getConfig() {
        return mConfig;
    }

    /** @return the result of the first rule that matches, or null when none does. */
    public abstract FilterResult filter(T data, Object... params);
}
