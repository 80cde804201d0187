/*
 * Runnable that calls hideMessage(true) on its error bar when it runs.
 */
package com.android.launcher2;

class ErrorBarShowRunnable implements Runnable {
	final ErrorBar errorBar;

	ErrorBarShowRunnable(ErrorBar bar) {
		errorBar = bar;
	}

	public void run() {
		errorBar.hideMessage(true);
	}
}
