package com.android.launcher2;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the home screen from the activities in front of it (the partner activities, the MiHome
 * main activity).
 */
public class LauncherFacade {
    /** Starts the Launcher in a new task with the extras of intent, which may be null. */
    public static void startLauncher(Context context, Intent intent) {
        Intent start = intent == null ? new Intent() : new Intent(intent);
        start.setClass(context, Launcher.class);
        start.setAction(Intent.ACTION_MAIN);
        start.addCategory(Intent.CATEGORY_HOME);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
    }
}
