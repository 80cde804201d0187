package com.miui.mihome;

/**
 * Extras of the intents between the launcher and MiHomeMainActivity.
 */
public class MiHomeExtras {
    /** Boolean: the launcher was started from the main activity. */
    public static final String EXTRA_MAIN_FLAG = "com.miui.mihome.extra.MAIN_FLAG";
}
