package normerio.miui.v5.view;

import android.view.View;
import android.widget.EditText;

/**
 * A search mode as its callers hold it: the search bar that ActionBarBaseActivity starts for a
 * miui.v5.view.SearchModeCallback callback (miui.v5.view.SearchActionModeImpl). The result view replaces the animated view (the list
 * being searched) while the search field holds text; the anchor is the view the bar stands over.
 */
public interface SearchActionMode extends miui.v5.view.ActionMode {
    EditText getSearchView();

    void setAnchorView(View view);

    void setAnimateView(View view);

    void setResultView(View view);
}
