/*
 * Holds a fixed list of three column names for queries; the private constructor stops instances
 * from being made.
 */
package com.android.contacts.detail;

class DataProjection {
	static final String[] projection = {
		"data3",
		"note_id",
		"data1"
	};

	private DataProjection(){
	}
}
