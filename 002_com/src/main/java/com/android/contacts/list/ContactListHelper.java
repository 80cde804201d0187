/*
 * Holds no state or behaviour, only an empty package-private constructor.
 */
package com.android.contacts.list;

class ContactListHelper {

	ContactListHelper() {
	}
}
