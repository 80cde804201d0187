/*
 * Defines the setting keys for per-domain and overall download limits.
 */
package com.android.providers.downloads.miuiframework;

/**
 * System-level settings
 */
public final class ExtraSettings$System {
    public final static String MAX_DOWNLOADS_PER_DOMAIN = "max_downloads_per_domain";

    public static final String MAX_DOWNLOADS = "max_downloads";
}
