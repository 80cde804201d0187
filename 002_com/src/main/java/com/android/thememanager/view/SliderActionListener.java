/*
 * Declares three no-argument callbacks: previous, next and reset.
 */
package com.android.thememanager.view;

public interface SliderActionListener {
	void onPrevious();
	void onNext();
	void onReset();
}
