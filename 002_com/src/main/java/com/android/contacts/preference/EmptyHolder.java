/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.android.contacts.preference;

class EmptyHolder {
}
