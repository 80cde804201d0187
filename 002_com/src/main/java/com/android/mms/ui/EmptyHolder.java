/*
 * A memberless class; an instance carries no data of its own.
 */
package com.android.mms.ui;

class EmptyHolder {
}
