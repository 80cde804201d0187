package com.android.launcher2.analytics;

/**
 * Names of the launcher's usage events, for the classes that report them.
 */
public interface LauncherAnalyticsConstants {
}
