/*
 * An empty subclass that runs all of LockscreenActivity's behavior under a separate component
 * name.
 */
package com.miui.home.lockscreen;

public class LockscreenActivityOpaque extends LockscreenActivity {
}
