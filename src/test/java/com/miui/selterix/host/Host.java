package com.miui.selterix.host;

import android.app.Application;
import android.content.Context;

/**
 * The host's part that a device gives and Robolectric lacks, done once per run (the start
 * command) or test, before the app's Application starts: the platform's providers from stubs/,
 * and what the app's jobs expect of the system. One method per part of the app.
 */
public final class Host {
    private Host() {
    }

    public static void install(Application app, Context base) {
        platform(app, base);
        launcher(app, base);
        contacts(app, base);
        mms(app, base);
        theme(app, base);
        market(app, base);
        account(app, base);
        yellowpage(app, base);
        weather(app, base);
        antispam(app, base);
    }

    private static void platform(Application app, Context base) {
    }

    private static void launcher(Application app, Context base) {
    }

    private static void contacts(Application app, Context base) {
    }

    private static void mms(Application app, Context base) {
    }

    private static void theme(Application app, Context base) {
    }

    private static void market(Application app, Context base) {
    }

    private static void account(Application app, Context base) {
    }

    private static void yellowpage(Application app, Context base) {
    }

    private static void weather(Application app, Context base) {
    }

    private static void antispam(Application app, Context base) {
    }
}
