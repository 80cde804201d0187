package app.core;

import android.app.Application;

import app.context.AppContextHolder;

/**
 * The start of the app library, from Application.onCreate: it hands the application on to the
 * library's context holder.
 */
public class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application application) {
        AppContextHolder.setContext(application);
    }
}
