/*
 * Empty package-private class with no fields or methods.
 */
package com.android.contacts.dialpad;

class DialpadPlaceholder {
}
