package com.android.thememanager.util;

/** What a theme's apply covers: the component flags, and whether the whole package is applied. */
public class ThemeApplyParameters {
    public long applyFlags;
    public boolean isApplyingAsWholePackage;
}
