/*
 * Wraps PreferenceGroupAdapter.getView: the original builds or recycles the row view, then
 * PreferenceInjector receives the item at that position and the view, and that same view is
 * returned to the list.
 */
package prinodor.com.miui.internal.variable.v14;

import android.view.View;
import android.view.ViewGroup;

import ixtavex.android.preference.PreferenceInjector;

public class Android_Preference_PreferenceGroupAdapter_class extends
        prinodor.com.miui.internal.variable.Android_Preference_PreferenceGroupAdapter_class {

    @Override
    public void buildProxy() {
        attachMethod("getView", "(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;");
    }

    @Override
    protected void handle() {
        handleGetView(0L, null, 0, null, null);
    }

    protected View handleGetView(long cookie, Object thiz, int position, View convertView,
            ViewGroup parent) {
        View v = originalGetView(cookie, thiz, position, convertView, parent);
        // Runs after the original so the injector gets the row as the original returned it.
        PreferenceInjector.onBindView(getItem(thiz, position), v);
        return v;
    }

    protected native View originalGetView(long cookie, Object thiz, int position,
            View convertView, ViewGroup parent);

}
