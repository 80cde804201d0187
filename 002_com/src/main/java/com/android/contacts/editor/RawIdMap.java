/*
 * Hands out stable small integer ids for editor items, keyed by raw contact, kind, values row and
 * type, and keeps them when the map is parcelled. Ids come from a counter that starts at 1 and is
 * masked to 16 bits. A key that is already present returns its stored id.
 */
package com.android.contacts.editor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.contacts.model.DataKind;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityDelta.ValuesDelta;

public final class RawIdMap implements Parcelable {
    public static final Creator<RawIdMap> CREATOR = new ParcelableGroupCreator();
    /**
     * This builder is static and shared by every instance, so buildKey calls must not overlap
     * across threads.
     */
    private static final StringBuilder keyBuilder = new StringBuilder();
    private Bundle idMap;
    private int nextId;

    public RawIdMap() {
        this.idMap = new Bundle();
        this.nextId = 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOrCreateId(EntityDelta state, DataKind kind, ValuesDelta values, int type) {
        String key = buildKey(state, kind, values, type);
        // 0 is used as the "absent" marker, so any stored 0 is treated as missing.
        int result = this.idMap.getInt(key, 0);
        if (result != 0) {
            return result;
        }
        // The mask keeps ids in the range 0..65535. For example, nextId 65537 yields 1, so ids
        // repeat after the counter wraps around.
        result = this.nextId & 65535;
        this.idMap.putInt(key, result);
        this.nextId++;
        return result;
    }

    // Key has the form rawContactId[*mimeType[*valuesId[*type]]].
    private static String buildKey(EntityDelta state, DataKind kind, ValuesDelta values, int type) {
        keyBuilder.setLength(0);
        // A null state gives the empty key, and a null part drops itself and every part after it.
        // For example, state id 5, kind "vnd.android.cursor.item/phone_v2", values id 9 and type
        // -1 give "5*vnd.android.cursor.item/phone_v2*9".
        if (state != null) {
            keyBuilder.append(state.getValues().getId());
            if (kind != null) {
                keyBuilder.append('*').append(kind.mimeType);
                if (values != null) {
                    keyBuilder.append('*').append(values.getId());
                    if (type != -1) {
                        keyBuilder.append('*').append(type);
                    }
                }
            }
        }
        return keyBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.nextId);
        parcel.writeBundle(this.idMap);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: the counter first, then the bundle.
     */
    final void readFromParcel(Parcel parcel) {
        this.nextId = parcel.readInt();
        this.idMap = parcel.readBundle();
    }
}
