package com.android.launcher2;

/**
 * Declares no members; all behaviour comes from LauncherProvider.
 */
public class SelterixLauncherProvider extends LauncherProvider {
}
