/*
 * Holds one photo for savePhoto: its data row id, file name and type, as filled by queryPhotos.
 */
package com.miui.cloudservice.contacts;

public class PhotoEntry {
    public long dataId;
    public String fileName;
    public String type;

    public PhotoEntry(long dataId, String fileName, String type) {
        this.dataId = dataId;
        this.fileName = fileName;
        this.type = type;
    }
}
