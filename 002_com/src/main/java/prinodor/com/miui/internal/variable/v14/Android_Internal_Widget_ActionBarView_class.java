/*
 * Adjusts the platform ActionBarView after inflation and after every layout. It reads the private
 * fields mHomeLayout and mTitleUpView through Field objects set up once in the static block. After
 * inflation, when home-as-up is on and the home layout has more than one child, a hidden first
 * child is shown with an up-arrow drawable and the home layout is set to the arrow's width. After
 * every layout, a visible title up view is hidden.
 */
package prinodor.com.miui.internal.variable.v14;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.widget.ActionBarView;

import java.lang.reflect.Field;

public class Android_Internal_Widget_ActionBarView_class extends prinodor.com.miui.internal.variable.Android_Internal_Widget_ActionBarView_class {

	private static final String TAG = ActionBarView.class.getSimpleName();
	private static Field mHomeLayout;
	private static Field mTitleUpView;
	
	static {

		final Class<?>  clazz = ActionBarView.class;
		// A missing field is only logged. If mHomeLayout is missing, the mTitleUpView lookup is
		// skipped and both fields stay null.
		try {
			mHomeLayout = clazz.getDeclaredField("mHomeLayout");
			mHomeLayout.setAccessible(true);

			mTitleUpView = clazz.getDeclaredField("mTitleUpView");
			mTitleUpView.setAccessible(true);
		}catch (NoSuchFieldException e) {
			Log.d(TAG, "NoSuchFieldException", e);
		}
	}
	
	private ViewGroup getHomeLayout(Object object){
		
		try {
			// Any access failure yields null, which handleOnFinishInflate treats as having no home
			// layout.
			return (ViewGroup) mHomeLayout.get(object);
		} catch (RuntimeException e) {
			Log.d(TAG, "RuntimeException", e);
		} catch (IllegalAccessException e1) {
			Log.d(TAG, "IllegalAccessException", e1);
		}

		return null;
	}
	
	private ImageView getTitleUpView(Object object){
		
		try {
			// A null Field means its lookup failed, and null is returned.
			if (mTitleUpView != null)
				return (ImageView) mTitleUpView.get(object);
		} catch (RuntimeException e) {
			Log.d(TAG, "RuntimeException", e);
		} catch (IllegalAccessException e1) {
			Log.d(TAG, "IllegalAccessException", e1);
		}
		return null;
	}
	
	@Override
	public void buildProxy(){
		attachMethod("onFinishInflate", "()V");
		attachMethod("onLayout", "(ZIIII)V");
	}
	
	@Override
	protected void handle() {
		handleOnFinishInflate(0, null);
		handleOnLayout(0, null, false, 0, 0, 0, 0);
	}

	protected void handleOnFinishInflate(long _iid, final ActionBarView self) {
		originalOnFinishInflate(_iid, self);

		ViewGroup homeLayout = getHomeLayout(self);

		// This is a bit test. For example, options 0x0C masked with DISPLAY_HOME_AS_UP (0x04) give
		// 4, which is nonzero, so home-as-up is on.
		final boolean isHomeAsUp = (self.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
		if (isHomeAsUp && homeLayout != null && homeLayout.getChildCount() > 1) {

			homeLayout.setVisibility(View.VISIBLE);

			final ImageView upView = (ImageView) homeLayout.getChildAt(0);

			// The first child is cast to ImageView. The arrow is only set when that child was not
			// visible, so an already visible child keeps its drawable and width.
			if (upView.getVisibility() != View.VISIBLE) {
				upView.setVisibility(View.VISIBLE);
				final Drawable upArrow = self.getContext().getResources().getDrawable(2130839604);
				upView.setImageDrawable(upArrow);

				ViewGroup.LayoutParams params = homeLayout.getLayoutParams();
				// Makes the home layout exactly as wide as the arrow drawable's intrinsic width.
				params.width = upArrow.getIntrinsicWidth();
				homeLayout.setLayoutParams(params);
			}
		}
	}

	protected void handleOnLayout(long _iid, final ActionBarView self, boolean changed, int l, int t, int r, int b) {
		originalOnLayout(_iid, self, changed, l, t, r, b);

		final ImageView upView = getTitleUpView(self);
		if( upView == null )
			return;
		// Checked after every layout pass, so the up view is set to GONE each time layout finds it
		// visible.
		int visibility = upView.getVisibility();
		if (visibility == View.VISIBLE) {
			upView.setVisibility(View.GONE);
		} 
	}

	protected native void originalOnFinishInflate(long _iid, ActionBarView self);
	protected native void originalOnLayout(long _iid, ActionBarView self, boolean changed, int l, int t, int r, int b);

}
