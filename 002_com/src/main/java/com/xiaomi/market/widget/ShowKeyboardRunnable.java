/*
 * Runnable that asks the input method manager to show the soft keyboard for whichever view inside
 * the search view currently holds focus.
 */
package com.xiaomi.market.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final SearchView2 owner;

    ShowKeyboardRunnable(SearchView2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) owner.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Flags of 0 request no extra options; with no input method service nothing happens.
            inputMethodManager.showSoftInput(owner.findFocus(), 0);
        }
    }
}
