/*
 * Reload hook; ResultLoader ignores reload while a load is running.
 */
package com.miui.yellowpage.loader;

public interface Reloadable {
	public void reload();
}
