package normerio.miui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The on/off button of MIUI preference rows. When the user turns it (a tap or a slide), it tells
 * its OnCheckedChangedListener the new state.
 */
public class SlidingButton extends CheckBox {

    /** Told of each change the user makes. */
    public interface OnCheckedChangedListener {
        void onCheckedChanged(boolean isChecked);
    }

    private OnCheckedChangedListener mListener;

    public SlidingButton(Context context) {
        super(context);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void toggle() {
        super.toggle();
        if (mListener != null) {
            mListener.onCheckedChanged(isChecked());
        }
    }
}
