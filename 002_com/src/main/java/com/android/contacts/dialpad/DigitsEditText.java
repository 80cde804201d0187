/*
 * Digit entry field that keeps the soft keyboard from showing and trims the accessibility events
 * it sends. Construction turns off suggestions and tries to stop the keyboard from showing on
 * focus. Focus changes and touches each hide the keyboard when the input method is active for this
 * view. Text-change accessibility events are rewritten to describe one character, and focus events
 * are dropped.
 */
package com.android.contacts.dialpad;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;

import ixtavex.android.widget.EditText;

public class DigitsEditText extends EditText {
    public DigitsEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        
        // No suggestions
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        
        // Any Error from this call is swallowed so construction still completes; the focus and
        // touch handlers below hide the keyboard either way.
        try {
            // Hide the soft keyboard
            setShowSoftInputOnFocus(false);
        } catch (Error e) {
        }
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        
        // Hide the keyboard?
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The normal touch handling runs first and its result is returned unchanged after the
        // keyboard is hidden.
        boolean r = super.onTouchEvent(ev);
        
        // Hide the keyboard?
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
        return r;
    }
    
    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            // Modify the event so we only report one character at a time.
            // This prevents the source text from being re-spoken.
            int addedCount = event.getAddedCount();
            int removedCount = event.getRemovedCount();
            int beforeLength = event.getBeforeText().length();
            
            // Example: typing one digit after "12" gives added 1, removed 0 and a before length of
            // 2, so the event reports one character added at index 2. A paste of three characters
            // is also reported as one.
            if (addedCount > removedCount) {
                event.setRemovedCount(0);
                event.setAddedCount(1);
                event.setFromIndex(beforeLength);
            } else if (removedCount > addedCount) {
                event.setRemovedCount(1);
                event.setAddedCount(0);
                event.setFromIndex(beforeLength - 1);
            } else {
                // Some replacement operation; not reported.
                return;
            }
            
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            // Focus events are swallowed here and never reach the framework.
            return;
        }
        
        super.sendAccessibilityEventUnchecked(event);
    }
}
