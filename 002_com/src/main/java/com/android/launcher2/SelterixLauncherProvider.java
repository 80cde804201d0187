package com.android.launcher2;

/**
 * Declares no members; all behaviour comes from DatabaseHelper.
 */
public class SelterixLauncherProvider extends DatabaseHelper {
}
