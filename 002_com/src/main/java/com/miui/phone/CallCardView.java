package com.miui.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

import normerio.miui.provider.yellowpage.model.YellowPagePhone;

/**
 * The caller card (layout call_card) that PhoneService shows over the incoming call screen for a
 * ringing number that is no contact but has yellow page information: its name, tag and number,
 * with the yellow page's picture when there is one. Its close button or the end of the ringing
 * takes it away.
 */
public class CallCardView extends LinearLayout {
    private boolean mShown;

    public CallCardView(Context context) {
        super(context);
    }

    public CallCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.call_card_close).setOnClickListener(new CallCardCloseListener(this));
    }

    public void setPhoneInfo(YellowPagePhone phone, Bitmap photo) {
        ((TextView) findViewById(R.id.call_card_name)).setText(phone.getYellowPageName());
        ((TextView) findViewById(R.id.call_card_tag)).setText(phone.getTag());
        ((TextView) findViewById(R.id.call_card_number)).setText(phone.getNumber());
        ImageView photoView = (ImageView) findViewById(R.id.call_card_photo);
        if (photo != null) {
            photoView.setImageBitmap(photo);
        } else {
            photoView.setImageResource(R.drawable.call_card_bg);
        }
    }

    /** Shows the card at the top of the screen, above other windows. */
    public void open() {
        if (mShown) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        try {
            windowManager().addView(this, params);
            mShown = true;
        } catch (RuntimeException e) {
            Log.w(PhoneService.TAG, "the caller card cannot be shown", e);
        }
    }

    public void close() {
        if (mShown) {
            windowManager().removeView(this);
            mShown = false;
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
