/*
 * Carries a sync mode, a day count and dirty counts for MMS, contacts, images and notes, packed as
 * an Android Parcelable so the values can cross process boundaries. All six values are set in a
 * constructor and only read afterwards through the getters. writeToParcel and the Parcel
 * constructor must handle the six ints in the same order, because a Parcel stores no field names.
 */
package com.xiaomi.xmsf.account.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertSyncInfo implements Parcelable {
    private static final String TAG = "AlertSyncInfo";

    /**
     * These two codes are the only ones isMaster, isSub and toString recognize; any other type
     * makes both checks false.
     */
    public static final int TYPE_MASTER = 1;//主
    public static final int TYPE_SUB = 2;//子
    private int mType;//同步方式
    private int mDays;
    private int mDirtyMmsCount;
    private int mDirtyContactCount;
    private int mDirtyImagesCount;
    private int mDirtyNotesCount;


    public AlertSyncInfo(int type, int days, int dirtyMms, int dirtyContact, int dirtyImages, int dirtyNotes) {
        mType = type;
        mDays = days;
        mDirtyMmsCount = dirtyMms;
        mDirtyContactCount = dirtyContact;
        mDirtyImagesCount = dirtyImages;
        mDirtyNotesCount = dirtyNotes;

    }

    public boolean isMaster() {
        return mType == TYPE_MASTER;
    }

    public boolean isSub() {
        return mType == TYPE_SUB;
    }

    public int getType() {
        return mType;
    }

    public int getDays() {
        return mDays;
    }

    public int getDirtyMmsCount() {
        return mDirtyMmsCount;
    }

    public int getDirtyContactCount() {
        return mDirtyContactCount;
    }

    public int getDirtyImagesCount() {
        return mDirtyImagesCount;
    }

    public int getDirtyNotesCount() {
        return mDirtyNotesCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in the Parcel constructor: type, days,
        // then the mms, contact, images and notes counts.
        out.writeInt(mType);
        out.writeInt(mDays);
        out.writeInt(mDirtyMmsCount);
        out.writeInt(mDirtyContactCount);
        out.writeInt(mDirtyImagesCount);
        out.writeInt(mDirtyNotesCount);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Parcelable.Creator<AlertSyncInfo> CREATOR = new Parcelable.Creator<AlertSyncInfo>() {
        @Override
        public AlertSyncInfo createFromParcel(Parcel in) {
            return new AlertSyncInfo(in);
        }

        @Override
        public AlertSyncInfo[] newArray(int size) {
            return new AlertSyncInfo[size];
        }
    };

    /**
     * Reads the six ints in the exact order writeToParcel wrote them; reordering either side
     * silently swaps field values.
     */
    public AlertSyncInfo(Parcel in) {
        mType = in.readInt();
        mDays = in.readInt();
        mDirtyMmsCount = in.readInt();
        mDirtyContactCount = in.readInt();
        mDirtyImagesCount = in.readInt();
        mDirtyNotesCount = in.readInt();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type = ");
        // A type other than 1 or 2 adds no label, leaving just "type = ".
        if (mType == TYPE_MASTER) {
            sb.append("master");
        } else if (mType == TYPE_SUB) {
            sb.append("sub");
        }
        // The days part is left out when days is zero or negative.
        if (mDays > 0) {
            sb.append("days =  ").append(mDays);
        }
        // No separators are added between parts, so type 1, days 3 and zero counts give "type =
        // masterdays =  3Dirty mms Count = 0Dirty contact Count = 0..." and so on.
        sb.append("Dirty mms Count = ").append(mDirtyMmsCount).append("Dirty contact Count = ").append(mDirtyContactCount)
                .append("Dirty images Count = ").append(mDirtyImagesCount).append("Dirty Notes Count = ").append(mDirtyNotesCount);
        return sb.toString();
    }
}
