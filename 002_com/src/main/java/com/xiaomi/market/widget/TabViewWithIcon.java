/*
 * A tab view that finds its title and icon children after inflation. It animates the icon in or
 * out only when the icon's visibility actually changes. setIcon always replaces the bitmap but
 * animates only the step from GONE to VISIBLE. hideIcon does nothing unless the icon is visible.
 */
package com.xiaomi.market.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.selterix.R;

public class TabViewWithIcon extends RelativeLayout {
	private TextView titleView;
	private ImageView mIcon;
	
	public TabViewWithIcon(Context context) {
		super(context);
	}
	
	public TabViewWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TabViewWithIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// setText, setIcon and hideIcon rely on these lookups, so they must be called after
		// inflation has finished.
		titleView = (TextView)findViewById(R.id.text);
		mIcon = (ImageView)findViewById(R.id.icon);
	}
	
	public void setText(int resid) {
		titleView.setText(resid);
	}
	
	public void setIcon(Bitmap bitmap) {
		mIcon.setImageBitmap(bitmap);
		// An icon that is INVISIBLE rather than GONE receives the bitmap but stays hidden.
		if (mIcon.getVisibility() == View.GONE) {
			// showIcon
			mIcon.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.appear);
			mIcon.startAnimation(animation);
		}
	}
	
	public void hideIcon() {
		if (mIcon.getVisibility() == View.VISIBLE) {
			mIcon.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.disappear);
			mIcon.startAnimation(animation);
		}
	}
}
