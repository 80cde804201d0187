/*
 * Holds a tab title and icon id; the one-argument constructor uses -1 for the icon.
 */
package com.android.thememanager.view;

public class TabItem {
	String title;
	int icon;
	
	public TabItem(String title) {
		this(title, -1);
	}

	public TabItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}
}
