package miui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A one-time hint bubble: a short text shown beside a view (below it, or above it in arrow mode
 * 1), or at a place on the activity's window. While outside-touch dismissal is off, touches
 * outside the bubble leave it open; a touch on it closes it.
 */
public class GuidePopupWindow extends PopupWindow {
    /** The bubble below its anchor, pointing up at it. */
    public static final int ARROW_TOP = 0;
    /** The bubble above its anchor, pointing down at it. */
    public static final int ARROW_BOTTOM = 1;

    private final Context mContext;
    private final TextView mText;
    private int mArrowMode = ARROW_TOP;
    private boolean mOutsideDismiss = true;

    public GuidePopupWindow(Context context) {
        super(context);
        mContext = context;
        mText = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(pad, pad, pad, pad);
        mText.setTextColor(Color.WHITE);
        mText.setBackgroundColor(0xCC000000);
        mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE && !mOutsideDismiss;
            }
        });
    }

    public void setGuideText(int resId) {
        mText.setText(resId);
    }

    public void setGuideText(CharSequence text) {
        mText.setText(text);
    }

    public void setArrowMode(int mode) {
        mArrowMode = mode;
    }

    public int getArrowMode() {
        return mArrowMode;
    }

    public void enableOutSideWindowTouchDismiss(boolean enable) {
        mOutsideDismiss = enable;
    }

    /** Shows the bubble at the anchor, offset by (x, y); animated with the platform's popup fade. */
    public void show(View anchor, int x, int y, boolean animate) {
        setAnimationStyle(animate ? android.R.style.Animation_Dialog : 0);
        if (mArrowMode == ARROW_BOTTOM) {
            mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            y -= anchor.getHeight() + mText.getMeasuredHeight();
        }
        showAsDropDown(anchor, x, y);
    }

    /**
     * Shows the bubble on the activity's window at (translationX + offsetX, translationY), the
     * place a view moved by that translation stands; it fades in over durationSecs when animated.
     */
    public void showGuide(boolean animate, float translationX, float offsetX, float translationY,
            float durationSecs) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        View root = ((Activity) mContext).getWindow().getDecorView();
        showAtLocation(root, Gravity.NO_GRAVITY, (int) (translationX + offsetX), (int) translationY);
        if (animate) {
            mText.setAlpha(0f);
            mText.animate().alpha(1f).setDuration((long) (durationSecs * 1000)).start();
        }
    }
}
