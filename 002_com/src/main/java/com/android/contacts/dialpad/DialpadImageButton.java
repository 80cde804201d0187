/*
 * Image button that reports every change of its pressed state to one optional listener. The
 * framework's own pressed handling runs first, then the listener gets this view and the new state;
 * with no listener set, the button acts as a plain ImageButton.
 */
package com.android.contacts.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class DialpadImageButton extends ImageButton {
    private OnPressedChangeListener pressedChangeListener;
    
    public void setPressedChangeListener(OnPressedChangeListener l) {
        pressedChangeListener = l;
    }
    
    public DialpadImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialpadImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        
        if(pressedChangeListener != null) {
            pressedChangeListener.onPressedChanged(this, pressed);
        }
    }
}
