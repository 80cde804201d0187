/*
 * Starts a search when the keyboard's search action fires, on whichever fragment built the
 * listener. The constructors set exactly one of the two fields.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final ResourceSearchFragment host;
    final SearchFragment keywordHost;

    SearchEditorActionListener(ResourceSearchFragment fragment) {
        host = fragment;
        keywordHost = null;
    }

    SearchEditorActionListener(SearchFragment fragment) {
        host = null;
        keywordHost = fragment;
    }

    @Override
    public boolean onEditorAction(final TextView view, int actionId,
            KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (host != null) {
                host.performSearch();
            } else {
                keywordHost.doSearch();
            }
        }
        // Returns false even after searching, so the action is not reported as consumed.
        return false;
    }
}
