/*
 * Cache entry pairing an id string with a capability bit mask and an expiry time in milliseconds.
 */
package com.xiaomi.mms.cache;

public class MxIdCacheItem {
    /**
     * Starts at construction time, so isExpired reports true at once until refreshExpiry moves it
     * ahead.
     */
    protected long expireTime = System.currentTimeMillis();
    /**
     * Starts as -2147483648, whose two low bits are clear, so both capability checks return false
     * until the field is changed.
     */
    protected long capability = -2147483648L;
    protected boolean valid = true;
    protected String mid;

    MxIdCacheItem(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return this.mid;
    }

    /**
     * Both checks fail on a null mid. Otherwise this one tests bit value 1 and the next tests bit
     * value 2, so a capability of 3 passes both and 2 passes only the second.
     */
    public boolean hasFirstCapability() {
        if (this.mid == null || (this.capability & 1) <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasSecondCapability() {
        if (this.mid == null || (this.capability & 2) <= 0) {
            return false;
        }
        return true;
    }

    public boolean isExpired() {
        return this.expireTime <= System.currentTimeMillis();
    }

    // Known ids are cached for five minutes, unknown ones for two.
    protected void refreshExpiry() {
        this.expireTime = System.currentTimeMillis() + (this.mid != null ? 300000 : 120000);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MxIdCacheItem{");
        builder.append("mid='");
        builder.append(this.mid);
        builder.append("', ");
        builder.append("expire");
        builder.append("=");
        builder.append(this.expireTime);
        builder.append(", ");
        builder.append("capability");
        builder.append("=");
        builder.append(this.capability);
        builder.append("}");
        return builder.toString();
    }
}
