/*
 * Status values matching the 0, 2 and 3 codes candidate expansion returns.
 */
package com.android.providers.contacts.t9;

interface T9Builder$EnoughAndFillBack {
	   public static final int NOT_ENOUGH = 0;
	   public static final int ENOUGH = 2;
	   public static final int ENOUGH_FILLBACK = 3;
}
