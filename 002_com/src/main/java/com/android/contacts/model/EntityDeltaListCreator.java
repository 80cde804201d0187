/*
 * Parcelable creator that rebuilds an EntityDeltaList by creating an empty one and letting it read
 * the parcel itself.
 */
package com.android.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityDeltaListCreator implements Parcelable.Creator<EntityDeltaList> {

	EntityDeltaListCreator() {
	}

	@Override
	public EntityDeltaList createFromParcel(Parcel parcel) {
		EntityDeltaList entitydeltalist = new EntityDeltaList();
		entitydeltalist.readFromParcel(parcel);
		return entitydeltalist;
	}

	@Override
	public EntityDeltaList[] newArray(int i) {
		// The returned array is only allocated, and every slot holds null.
		return new EntityDeltaList[i];
	}
}
