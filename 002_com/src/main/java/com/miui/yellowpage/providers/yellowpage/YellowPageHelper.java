package com.miui.yellowpage.providers.yellowpage;

import android.app.Application;
import android.content.Context;

import com.miui.yellowpage.YellowPageApp;

/**
 * The yellow page's part of the application start (called from the contacts process).
 */
public class YellowPageHelper {
    public static void init(Context context) {
        YellowPageApp.init((Application) context.getApplicationContext());
    }
}
