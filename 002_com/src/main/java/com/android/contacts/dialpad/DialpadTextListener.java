/*
 * Receives new digit text through the callback, stores it on the controller as pending text, then
 * asks the controller to apply it.
 */
package com.android.contacts.dialpad;

import com.android.callback.TextCallback;

class DialpadTextListener implements TextCallback {
    final DialpadController owner;
    
    DialpadTextListener(DialpadController owner) {
        this.owner = owner;
    }
    
    @Override
    public void onText(String newDigits) {
        owner.pendingText = newDigits;
        owner.applyPendingText();
    }
}
