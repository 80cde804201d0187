/*
 * Declares an empty package-private class that holds only a no-argument constructor.
 */
package com.miui.yellowpage.ui;

class ConfirmClickListener {
    ConfirmClickListener() {
    }
}
