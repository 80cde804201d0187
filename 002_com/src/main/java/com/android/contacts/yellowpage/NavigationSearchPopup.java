/*
 * A layout that passes a back key release to a listener before the input method sees the key, so
 * the press is noticed even while the soft keyboard is up.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class NavigationSearchPopup extends RelativeLayout {
    private static final String TAG = "NavigationSearchPopup";
    private OnSearchPopupBackListener mListener;

    public NavigationSearchPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP fires onBack, so one press calls it once. The event still goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && this.mListener != null) {
            this.mListener.onBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackListener(OnSearchPopupBackListener listener) {
        this.mListener = listener;
    }

    public interface OnSearchPopupBackListener {
        void onBack();
    }
}
