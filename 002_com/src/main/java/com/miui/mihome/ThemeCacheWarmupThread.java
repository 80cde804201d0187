/*
 * A thread that loads the theme resource caches for the context it was given. It does so only when
 * ThemeStorage reports that external themes are allowed; otherwise the thread ends at once.
 */
package com.miui.mihome;

import android.content.Context;

import miui.mihome.cache.ThemeResourceCache;

class ThemeCacheWarmupThread extends Thread {
    final MiHomeApplication application;
    final Context context;

    ThemeCacheWarmupThread(MiHomeApplication application, Context context) {
        super();
        this.application = application;
        this.context = context;
    }

    @Override
    public void run() {
        if(com.miui.home.prefs.ThemeStorage.isExternalThemeAllowed()) {
            ThemeResourceCache.loadCaches(this.context);
        }

    }
}
