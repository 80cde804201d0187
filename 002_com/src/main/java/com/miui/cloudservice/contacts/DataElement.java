package com.miui.cloudservice.contacts;

/**
 * One photo row of a raw contact as the sync compares it: its data id, its kind ("photo",
 * "thumbnail"), the value the server knows it by, the bytes when loaded, and their digest.
 */
public class DataElement {
    private final long mId;
    private final String mType;
    private final String mValue;
    private final byte[] mData;
    private final String mSyncDigest;

    public DataElement(long id, String type, String value, byte[] data, String syncDigest) {
        mId = id;
        mType = type;
        mValue = value;
        mData = data;
        mSyncDigest = syncDigest;
    }

    public long getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    public byte[] getData() {
        return mData;
    }

    public String getSyncDigest() {
        return mSyncDigest;
    }
}
