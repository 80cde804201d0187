package com.android.launcher2;

import android.database.ContentObserver;
import android.os.Handler;

class WeatherSettingsObserver extends ContentObserver {
    final WeatherBackground background;
    
    WeatherSettingsObserver(final WeatherBackground background, final Handler handler) {
        super(handler);
        this.background = background;
    }
    
    public void onChange(final boolean b) {
        // Reloads the animation only while weather animation is enabled; otherwise the change is
        // ignored.
        if (Launcher.isEnableWeatherAnimation()) {
            this.background.loadAnimationAsync();
        }
    }
}
