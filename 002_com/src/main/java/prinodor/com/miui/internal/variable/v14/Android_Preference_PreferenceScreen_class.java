/*
 * Hooks PreferenceScreen. Binding a list clears its background. Item clicks skip the platform
 * handler and go to performClick_Preference after the position is adjusted for header rows.
 */
package prinodor.com.miui.internal.variable.v14;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class Android_Preference_PreferenceScreen_class extends prinodor.com.miui.internal.variable.Android_Preference_PreferenceScreen_class {

	@Override
	public void buildProxy(){
		attachMethod("bind", "(Landroid/widget/ListView;)V");
		attachMethod("onItemClick", "(Landroid/widget/AdapterView;Landroid/view/View;IJ)V");
	}
	
	@Override
	protected void handle() {
		handleBind(0, null, null);
		handleOnItemClick(0, null, null, null, 0, 0L);
	}

	protected void handleBind(long _iid, final PreferenceScreen self, ListView listView) {
		originalBind(_iid, self, listView);

		// Runs after the original bind, so the null background replaces any background the
		// original set.
		listView.setBackgroundDrawable(null);
	}

	protected void handleOnItemClick(long _iid, PreferenceScreen self, AdapterView parent, View view, int position, long id) {

		if (parent instanceof ListView) {
			ListView listView = (ListView) parent;
			// The click position counts header rows, but the root adapter does not. For example,
			// with two headers a click at position 5 reads adapter item 3.
			position -= listView.getHeaderViewsCount();
		}
		Object item = self.getRootAdapter().getItem(position);
		// Items that are not Preferences are ignored.
		if (item instanceof Preference) {
			performClick_Preference((Preference) item, self);
		}
	}

	protected native void originalBind(long _iid, PreferenceScreen self, ListView listView);
	protected native void originalOnItemClick(long _iid, PreferenceScreen self, AdapterView parent, View view, int position, long id);

}
