/*
 * A full-screen, untitled white screen that drives the window's brightness to maximum while shown
 * and restores the earlier system level when hidden. onCreate records the system SCREEN_BRIGHTNESS
 * setting before overriding it, onStart reapplies full brightness each time the activity becomes
 * visible again, and onStop writes the saved value back to the window.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.android.launcher2.R;

public class WhiteActivity extends Activity {
    /**
     * System brightness on the 0 to 255 scale, captured once in onCreate and reapplied in onStop.
     */
    private int currentBrightValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.white);

        currentBrightValue = getScreenBrightness();
        setScreenBrightness(255);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setScreenBrightness(255);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setScreenBrightness(currentBrightValue);
    }

    /**
     * Reads the system SCREEN_BRIGHTNESS setting, returning the SCREEN_BRIGHTNESS_MODE_MANUAL
     * constant if the setting is absent.
     */
    private int getScreenBrightness() {
        int nowBrightnessValue = android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        ContentResolver resolver = getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return nowBrightnessValue;
    }

    /**
     * Converts a 0 to 255 level to the window's 0.0 to 1.0 override, e.g. 255 gives 1.0 and 128
     * about 0.502; it changes only this window, not the system setting.
     */
    public void setScreenBrightness(int value) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        float tmpFloat = (float) value / 255;
        lp.screenBrightness = tmpFloat;
        getWindow().setAttributes(lp);
    }
}
