package com.android.contacts.model;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Entity;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The edits of a contact: one EntityDelta per raw contact. */
public class EntityDeltaList extends ArrayList<EntityDelta> implements Parcelable {
    public static final Parcelable.Creator<EntityDeltaList> CREATOR = new EntityDeltaListCreator();

    public EntityDeltaList() {
    }

    /** The raw contacts as loaded, unedited. */
    public static EntityDeltaList fromEntities(ArrayList<Entity> entities) {
        EntityDeltaList state = new EntityDeltaList();
        for (Entity entity : entities) {
            state.add(EntityDelta.fromBefore(entity));
        }
        return state;
    }

    /** The provider operations that save every raw contact's edits, in order. */
    public ArrayList<ContentProviderOperation> buildDiff() {
        ArrayList<ContentProviderOperation> diff = new ArrayList<ContentProviderOperation>();
        for (EntityDelta entity : this) {
            entity.buildDiff(diff);
        }
        return diff;
    }

    public int indexOfRawContactId(Long rawContactId) {
        if (rawContactId == null) {
            return -1;
        }
        for (int i = 0; i < size(); i++) {
            if (rawContactId.equals(get(i).getRawContactId())) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first raw contact whose account can be edited, -1 when there is none. */
    public int indexOfFirstWritableRawContact(Context context) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getRawContactAccountType(context).isEditable()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (EntityDelta entity : this) {
            entity.writeToParcel(dest, flags);
        }
    }

    void readFromParcel(Parcel source) {
        int count = source.readInt();
        for (int i = 0; i < count; i++) {
            add(EntityDelta.CREATOR.createFromParcel(source));
        }
    }
}
