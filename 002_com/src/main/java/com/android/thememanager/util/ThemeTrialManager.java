package com.android.thememanager.util;

import miui.mihome.resourcebrowser.ResourceTrial;

/** The one trial of a theme that runs at a time, shared by the detail screen and the trial dialog. */
public class ThemeTrialManager extends ResourceTrial {
    private static ThemeTrialManager sInstance;

    public static synchronized ThemeTrialManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeTrialManager();
        }
        return sInstance;
    }
}
