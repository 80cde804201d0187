/*
 * Hooks PreferenceScreen in two places. handleBind lets the original attach the list, then sets
 * the list's padding from dimension resources based on the first non-null adapter item, and clears
 * its background. handleOnItemClick does not call the original; it maps the clicked position to
 * the root adapter and passes any Preference found there to performClick_Preference.
 */
package prinodor.com.miui.internal.variable.v14;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miui.selterix.R;

public class Android_Preference_PreferenceScreen_class extends
        prinodor.com.miui.internal.variable.Android_Preference_PreferenceScreen_class {

    @Override
    public void buildProxy() {
        attachMethod("bind", "(Landroid/widget/ListView;)V");
        attachMethod("onItemClick",
                "(Landroid/widget/AdapterView;Landroid/view/View;IJ)V");
    }

    @Override
    protected void handle() {
        handleBind(0L, null, null);
        handleOnItemClick(0L, null, null, null, 0, 0L);
    }

    protected void handleBind(long cookie, PreferenceScreen thiz, ListView listView) {
        originalBind(cookie, thiz, listView);
        int topPadding = listView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.v5_preference_screen_padding_top);
        int bottomPadding = listView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.v5_preference_screen_padding_bottom);

        Adapter adapter = listView.getAdapter();
        // Scans for the first non-null item; an empty adapter or all-null items leave firstType
        // null, which takes the else branch.
        Object firstType = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                firstType = adapter.getItem(i);
                break;
            }
        }
        // A list that starts with a category gets no top padding; e.g. with topPadding 12 px and
        // bottomPadding 8 px, a category-first list gets (0, 0, 0, 8) and any other gets (0, 12,
        // 0, 8), and left and right padding are reset to 0 either way.
        if (firstType instanceof PreferenceCategory) {
            listView.setPadding(0, 0, 0, bottomPadding);
        } else {
            listView.setPadding(0, topPadding, 0, bottomPadding);
        }
        listView.setBackgroundDrawable(null);
    }

    protected void handleOnItemClick(long cookie, PreferenceScreen thiz, AdapterView parent,
            View view, int position, long id) {
        // Skip the list's header views
        int itemPosition = parent instanceof ListView
                ? position - ((ListView)parent).getHeaderViewsCount() : position;
        // With two header views, a click at position 5 reads item 3 of the root adapter.
        Object item = thiz.getRootAdapter().getItem(itemPosition);
        // Items that are not a Preference, null included, are ignored.
        if (item instanceof Preference) {
            Preference preference = (Preference)item;
            performClick_Preference(preference, thiz);
        }
    }

    protected native void originalBind(long cookie, PreferenceScreen thiz, ListView listView);

    protected native void originalOnItemClick(long cookie, PreferenceScreen thiz,
            AdapterView parent, View view, int position, long id);
}
