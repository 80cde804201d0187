/*
 * Lets a running operation ask whether it has been cancelled.
 */
package com.android.mms.transaction;

public interface CancelCheck {
	boolean isCancelled();
}
