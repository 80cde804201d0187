/*
 * Reacts to new weather data by taking the first forecast's type as the background image name.
 * When that name changes, it clears the timeline and reloads the background image.
 */
package com.android.launcher2;

import android.util.Log;

import com.miui.weather.model.OnWeatherDataListener;
import com.miui.weather.model.WeatherResult;

class WeatherCityChangeListener implements OnWeatherDataListener
{
    final WeatherFetchTask owner;

    WeatherCityChangeListener(final WeatherFetchTask _owner)
    {
        super();
        owner = _owner;
    }

    @Override
    public void onWeatherDataRead(WeatherResult result) {
        String preBitmap = owner.background.bitmapName;
        // With no forecasts, the name stays as it was.
        if (result.forecasts != null && result.forecasts.size() > 0)
        {
            owner.background.bitmapName = result.forecasts.get(0).weatherType;
        }
        // The timeline is cleared when there was no previous name or the name differs, which
        // includes the case where both are null.
        if( preBitmap==null || !preBitmap.equals(owner.background.bitmapName))
        {
            if(owner.background.timeline!=null)
            {
                owner.background.timeline.clear();
            }
        }
        // A reload needs a non-null new name that differs from the old one; the current bitmap is
        // set to null before postLoad and restartIfClosed are called.
        if(owner.background.bitmapName!=null && !owner.background.bitmapName.equals(preBitmap))
        {
            owner.background.mBitmap = null;
            owner.background.postLoad();
            Log.i("WeatherBackground", "from city or weather change");
            owner.background.restartIfClosed();
        }
    }
}
