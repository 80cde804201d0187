/*
 * Holds one call-log entry for T9 search: its number and normalized number, call type, duration,
 * date, firewall and cloud-antispam classification, SIM and the matched T9Item.
 */
package com.android.providers.contacts.t9;

public class T9CallLogItem {
    public int mCloudAntispamType;
    public String mCloudAntispamTypeTag;
    public long mDate;
    public long mDuration;
    public int mFirewallType;
    public long mId;
    public boolean mIsForwarded;
    public T9Item mItem;
    /**
     * Links to neighbouring entries; the constructor leaves both null, so the code that builds the
     * list must set them.
     */
    public T9CallLogItem mNext;
    public String mNormalizedNumber;
    public String mNumber;
    public int mNumberType;
    public T9CallLogItem mPrev;
    public long mRawId;
    public int mSimId;
    public int mType;

    /**
     * formatNumber is stored as mNormalizedNumber and matched as mItem; each other argument goes
     * to its matching field.
     */
    public T9CallLogItem(long id, String number, String formatNumber, int type, long duration, long date, boolean isFw, int firewallType, T9Item matched, int cloudAntispamType, String cloudAntispamTypeTag, int numberType, int simId, long rawId) {
        this.mId = id;
        this.mNumber = number;
        this.mNormalizedNumber = formatNumber;
        this.mType = type;
        this.mDuration = duration;
        this.mDate = date;
        this.mIsForwarded = isFw;
        this.mFirewallType = firewallType;
        this.mItem = matched;
        this.mCloudAntispamType = cloudAntispamType;
        this.mCloudAntispamTypeTag = cloudAntispamTypeTag;
        this.mNumberType = numberType;
        this.mSimId = simId;
        this.mRawId = rawId;
    }
}
