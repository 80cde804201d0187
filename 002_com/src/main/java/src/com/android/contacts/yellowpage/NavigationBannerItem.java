/*
 * Presents one banner entry as a clickable image. After inflation the icon view is found; onBind
 * stores the activity and entry, then asks the thumbnail loader for the entry's icon at this
 * view's size, with a crop processor and a default drawable. A click opens the entry's intent in
 * the stored activity and records the click with the entry's module id and any "web_url" extra.
 * Subclasses change only the size and the default drawable, which they set after this constructor
 * runs.
 */
package com.android.contacts.yellowpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.net.StatisticReporter;

import miui.provider.yellowpage.YellowPageAvatars;
import miui.provider.yellowpage.model.Image;
import miui.provider.yellowpage.model.ImageProcessor;
import miui.util.CropRegion;
import miui.util.ImageUtils;

public class NavigationBannerItem
	extends FrameLayout
	implements View.OnClickListener {
	private static final String TAG = "NavigationBannerItem";

	protected ImageView mIcon;
	protected int mIconHeight;
	protected int mIconWidth;
	protected int mRoundCornerRadius;
	protected int mDefaultIconRes;
	protected NavigationBannerItemDataEntry mEntry;
	protected Intent mIntent;
	protected Activity mActivity;

	public NavigationBannerItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Icon sizes come from dimension resources in pixels and are truncated to ints; they are
		// used both for the thumbnail request and for the crop.
		mIconHeight =
			(int) context.getResources().getDimension(
				R.dimen.yellow_page_navigation_banner_item_height);
		mIconWidth =
			(int) context.getResources().getDimension(
				R.dimen.yellow_page_navigation_banner_item_width);
		mRoundCornerRadius =
			(int) getResources().getDimension(
				R.dimen.yellowpage_navigation_banner_round_corner_radius);
		mDefaultIconRes = R.drawable.yellowpage_navigation_banner_default_icon;
		// The view handles its own clicks, so onClick runs whichever entry was bound last.
		setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// mIcon is only available after inflation, so onBind must not run before this.
		mIcon = (ImageView) findViewById(R.id.icon);
	}

	public void onBind(Activity activity, NavigationBannerItemDataEntry dataEntry) {
		mActivity = activity;
		mEntry = dataEntry;
		// The processor crops a loaded bitmap to mIconWidth by mIconHeight, using a CropRegion
		// built from the corner radius; the same size and the default resource go to the loader.
		YellowPageAvatars.showThumbnail(getContext(), mIcon,
				new ImageProcessor() {
					@Override
					public Bitmap processImage(Bitmap bitmap) {
						CropRegion crop_region = new CropRegion(mRoundCornerRadius,
								mRoundCornerRadius, 0, 0);
						return ImageUtils.cropBitmap(bitmap, mIconWidth, mIconHeight, crop_region, false);
					}
				},
				Image.ImageFormat.PNG,
				dataEntry.getIcon(),
				mIconWidth,
				mIconHeight,
				mDefaultIconRes);
	}

	@Override
	public void onClick(View v) {
		// Clicks before the first onBind do nothing; mActivity and mEntry are set together there.
		if (mActivity != null) {
			Intent intent = mEntry.getIntent();
			mActivity.startActivity(intent);
			// When the intent has no "web_url" extra this is null, and null is what gets reported;
			// the module id is sent as text, for example 12 becomes "12".
			String url = intent.getStringExtra("web_url");
			StatisticReporter.recordNavigationClick(
					mActivity,
					String.valueOf(mEntry.getModuleId()),
					url);
		}
	}
}
