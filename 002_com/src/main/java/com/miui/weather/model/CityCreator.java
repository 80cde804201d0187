package com.miui.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * City.CREATOR: rebuilds a City written by City.writeToParcel.
 */
class CityCreator implements Parcelable.Creator<City> {
    @Override
    public City createFromParcel(Parcel in) {
        return new City(in);
    }

    @Override
    public City[] newArray(int size) {
        return new City[size];
    }
}
