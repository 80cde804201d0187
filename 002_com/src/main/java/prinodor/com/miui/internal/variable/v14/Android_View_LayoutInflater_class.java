/*
 * Hooks LayoutInflater.inflate(int, ViewGroup). When a BaseActivity's inflater is asked for
 * SCREEN_SIMPLE, the activity's layout from getDecorViewLayoutRes is inflated instead. Every other
 * request reaches the original unchanged.
 */
package prinodor.com.miui.internal.variable.v14;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixtavex.android.app.BaseActivity;

public class Android_View_LayoutInflater_class extends prinodor.com.miui.internal.variable.Android_View_LayoutInflater_class {

	private static final String TAG = "Android_View_LayoutInflater";

	@Override
	public void buildProxy(){
		attachMethod("inflate", "(ILandroid/view/ViewGroup;)Landroid/view/View;");
	}
	
	@Override
	protected void handle() {
		handleInflate(0, null, 0, null);
	}

	protected View handleInflate(long _iid, LayoutInflater self, int resource, ViewGroup root) {
		Context context = self.getContext();
		// Only the inflater's own context is tested. An inflater whose context merely wraps a
		// BaseActivity fails instanceof and keeps SCREEN_SIMPLE.
		if (resource == SCREEN_SIMPLE && context instanceof BaseActivity) {
			resource = getDecorViewLayoutRes((BaseActivity) context);
		}
		return originalInflate(_iid, self, resource, root);
	}

	protected native View originalInflate(long _iid, LayoutInflater self, int resource, ViewGroup root);

}
