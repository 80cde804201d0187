package com.xiaomi.common.library.utils;

import android.os.Build;

/**
 * What the running platform offers, by its API level: the screens ask here before they use an
 * API or work around a platform's quirk. Platforms before Honeycomb (11) are the legacy ones.
 */
public class DeviceUtils {
    private static final int HONEYCOMB = 11;
    private static final int ICE_CREAM_SANDWICH = 14;
    private static final int JELLY_BEAN = 16;
    private static final int JELLY_BEAN_MR1 = 17;
    private static final int JELLY_BEAN_MR2 = 18;
    private static final int KITKAT = 19;

    private DeviceUtils() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static boolean atLeast(int level) {
        return getSdkVersion() >= level;
    }

    public static boolean hasHoneycomb() {
        return atLeast(HONEYCOMB);
    }

    public static boolean isHoneycombOrLater() {
        return atLeast(HONEYCOMB);
    }

    public static boolean isNewApi() {
        return atLeast(HONEYCOMB);
    }

    public static boolean isLegacyPlatform() {
        return !atLeast(HONEYCOMB);
    }

    public static boolean hasJellyBean() {
        return atLeast(JELLY_BEAN);
    }

    public static boolean isJellyBeanOrLater() {
        return atLeast(JELLY_BEAN);
    }

    public static boolean isJellyBeanMr1OrLater() {
        return atLeast(JELLY_BEAN_MR1);
    }

    /** View.animate(), setAlpha, setScaleX and the animator classes came with Honeycomb. */
    public static boolean supportsViewProperties() {
        return atLeast(HONEYCOMB);
    }

    public static boolean supportsViewScale() {
        return atLeast(HONEYCOMB);
    }

    public static boolean supportsValueAnimator() {
        return atLeast(HONEYCOMB);
    }

    public static boolean supportsPropertyAnimation() {
        return atLeast(HONEYCOMB);
    }

    public static boolean isAnimationSupported() {
        return atLeast(HONEYCOMB);
    }

    public static boolean isAlphaSupported() {
        return atLeast(HONEYCOMB);
    }

    /** On the legacy platforms the scale animations are skipped and views are set straight. */
    public static boolean isAnimationLimited() {
        return isLegacyPlatform();
    }

    public static boolean shouldSkipExitAnimation() {
        return isLegacyPlatform();
    }

    public static boolean isHardwareAccelerationSupported() {
        return atLeast(HONEYCOMB);
    }

    public static boolean supportsHardwareAcceleration() {
        return atLeast(HONEYCOMB);
    }

    public static boolean useHardwareLayer() {
        return atLeast(HONEYCOMB);
    }

    public static boolean supportsDisplayLists() {
        return atLeast(HONEYCOMB);
    }

    /** Layer types came with Honeycomb; before Ice Cream Sandwich the hardware layers misdraw. */
    public static boolean needsSoftwareLayer() {
        return atLeast(HONEYCOMB) && !atLeast(ICE_CREAM_SANDWICH);
    }

    public static boolean isSoftwareLayerPreferred() {
        return needsSoftwareLayer();
    }

    /** AbsListView's multiple-choice mode came with Honeycomb. */
    public static boolean isChoiceModeSupported() {
        return atLeast(HONEYCOMB);
    }

    public static boolean isMultiChoice() {
        return atLeast(HONEYCOMB);
    }

    /** AsyncTask.THREAD_POOL_EXECUTOR and executeOnExecutor came with Honeycomb. */
    public static boolean useThreadPoolExecutor() {
        return atLeast(HONEYCOMB);
    }

    public static boolean isParallelExecutionEnabled() {
        return atLeast(HONEYCOMB);
    }

    /** View.setBackground came with Jelly Bean; before it setBackgroundDrawable. */
    public static boolean supportsSetBackground() {
        return atLeast(JELLY_BEAN);
    }

    public static boolean hasNewBackgroundApi() {
        return atLeast(JELLY_BEAN);
    }

    public static boolean isBackgroundApiSupported() {
        return atLeast(JELLY_BEAN);
    }

    /** WindowManagerGlobal came with Jelly Bean MR1. */
    public static boolean hasWindowManagerGlobal() {
        return atLeast(JELLY_BEAN_MR1);
    }

    /** From KitKat the window manager keeps its views and roots in lists, before in arrays. */
    public static boolean hasWindowViewLists() {
        return atLeast(KITKAT);
    }

    /** ViewConfiguration.hasPermanentMenuKey, and with it the navigation bar, came with ICS. */
    public static boolean supportsNavigationBar() {
        return atLeast(ICE_CREAM_SANDWICH);
    }

    public static boolean supportsLayoutBounds() {
        return atLeast(JELLY_BEAN_MR2);
    }

    /** KeyguardManager.isKeyguardLocked came with Jelly Bean. */
    public static boolean supportsKeyguardLockedCheck() {
        return atLeast(JELLY_BEAN);
    }

    /** KeyCharacterMap.deviceHasKey came with Honeycomb. */
    public static boolean supportsKeyQuery() {
        return atLeast(HONEYCOMB);
    }

    public static boolean hasHomeKeyQuirk() {
        return atLeast(HONEYCOMB) && !atLeast(ICE_CREAM_SANDWICH);
    }

    public static boolean hasSystemQuirk() {
        return isLegacyPlatform();
    }

    public static boolean supportsFullscreenActivity() {
        return atLeast(HONEYCOMB);
    }

    public static boolean isFullscreenActivityPreferred() {
        return atLeast(ICE_CREAM_SANDWICH);
    }

    /** Before ICS the foreground notification cannot be hidden, so it is left out. */
    public static boolean skipForegroundNotification() {
        return !atLeast(ICE_CREAM_SANDWICH);
    }

    public static boolean isNinePatchScalingDisabled() {
        return isLegacyPlatform();
    }

    public static boolean shouldDisableFadingEdge() {
        return isLegacyPlatform();
    }

    public static boolean hasAlphaFix() {
        return atLeast(HONEYCOMB);
    }

    /** Before Honeycomb getLocationInWindow leaves out the scroll of some parents. */
    public static boolean isLegacyLocation() {
        return isLegacyPlatform();
    }

    public static boolean useFolderTitleColor() {
        return atLeast(HONEYCOMB);
    }

    public static boolean isCustomThemeEnabled() {
        return atLeast(HONEYCOMB);
    }

    public static boolean isPressMaskEnabled() {
        return atLeast(HONEYCOMB);
    }

    /** The action bar lays over the content from ICS on; the content then starts below it. */
    public static boolean isActionBarOverlay() {
        return atLeast(ICE_CREAM_SANDWICH);
    }
}
