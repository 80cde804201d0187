/*
 * Subclass of FullscreenActivity that adds nothing, inheriting all its behavior unchanged under
 * another class name.
 */
package com.miui.home.lockscreen;

public class FullscreenActivity2 extends FullscreenActivity {
}
