/*
 * Declares a package-private class with no fields or methods.
 */
package com.android.mms.data;

class PhotoHelper {
}
