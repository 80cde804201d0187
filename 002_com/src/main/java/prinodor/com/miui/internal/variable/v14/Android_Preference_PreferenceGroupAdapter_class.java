/*
 * Hooks the preference adapter's getView. Every row the platform returns, whether new or reused
 * from convertView, is passed with the item at its position to PreferenceViewBinder before it
 * reaches the list.
 */
package prinodor.com.miui.internal.variable.v14;

import android.view.View;
import android.view.ViewGroup;

import ixtavex.android.preference.PreferenceViewBinder;

public class Android_Preference_PreferenceGroupAdapter_class extends prinodor.com.miui.internal.variable.Android_Preference_PreferenceGroupAdapter_class {

	@Override
	public void buildProxy(){
		attachMethod("getView", "(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;");
	}
	
	@Override
	protected void handle() {
		handleGetView(0, null, 0, null, null);
	}

	protected View handleGetView(long _iid, Object self, int position, View convertView, ViewGroup parent) {
		View ret = originalGetView(_iid, self, position, convertView, parent);
		// Binding runs on every call, so a reused row is bound again to the preference now at that
		// position.
		PreferenceViewBinder.bind(getItem(self, position), ret);
		return ret;
	}

	protected native View originalGetView(long _iid, Object self, int position, View convertView, ViewGroup parent);

}
