/*
 * Rebuilds a LogFile from a parcel. It uses the no-argument constructor, then reads back the File
 * that LogFile.writeToParcel wrote as a Serializable.
 */
package com.xiaomi.xmsf.payment.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

final class LogFileCreator implements Parcelable.Creator<LogFile> {
    @Override
    public LogFile[] newArray(int size) {
        return new LogFile[size];
    }

    @Override
    public LogFile createFromParcel(Parcel source) {
        LogFile logFile = new LogFile();
        logFile.file = (File) source.readSerializable();
        return logFile;
    }
}
