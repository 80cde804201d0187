/*
 * Record of one pending write to the system contacts store: the local and origin raw ids, the kind
 * of operation, and whether to update the photo.
 */
package com.miui.sync.contacts;

class OriginOperation {
    public long localRawId;
    public long originRawId;
    public ContactsSyncHelper.OriginOperationType operationType;
    public boolean updatePhoto;

    public OriginOperation(long localRawId, long originRawId, ContactsSyncHelper.OriginOperationType operationType, boolean updatePhoto) {
        this.localRawId = localRawId;
        this.originRawId = originRawId;
        this.operationType = operationType;
        this.updatePhoto = updatePhoto;
    }
}
