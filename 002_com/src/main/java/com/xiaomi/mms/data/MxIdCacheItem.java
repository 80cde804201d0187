/*
 * Holds one cached id entry: the id, which may be null, a capability mask and an expiry timestamp
 * in milliseconds. Capability checks return false whenever the id is null, and the expiry length
 * depends on whether an id is present.
 */
package com.xiaomi.mms.data;

public class MxIdCacheItem {
    /**
     * Starts at the creation time, so a new item already counts as expired until refreshExpireTime
     * is called.
     */
    protected long expireTime = System.currentTimeMillis();
    protected String mid;
    protected long capability = IdCapability.IGNORE_CAPABILITY;
    protected boolean valid = true;

    MxIdCacheItem(String id) {
        this.mid = id;
    }

    public String getMid() {
        return mid;
    }

    public long getCapability() {
        return capability;
    }

    public boolean hasBit1Capability() {
        return (mid != null && ((capability & IdCapability.BIT_1) > 0));
    }

    public boolean hasBit2Capability() {
        return (mid != null && ((capability & IdCapability.BIT_2) > 0));
    }

    public boolean hasBit32Capability() {
        return (mid != null && ((capability & IdCapability.BIT_32) > 0));
    }

    public boolean isExpired() {
        // The comparison is <=, so an item whose expiry equals the current millisecond is already
        // expired.
        return expireTime <= System.currentTimeMillis();
    }

    // Known ids stay cached for five minutes, unknown ones for two
    protected void refreshExpireTime() {
        expireTime = System.currentTimeMillis() + (mid != null ? 300000L : 120000L);
    }

    @Override
    public String toString() {
        return "MxIdCacheItem{" +
                "mid='" + mid + '\'' +
                ", expire=" + expireTime +
                ", capability=" + capability +
                '}';
    }
}
