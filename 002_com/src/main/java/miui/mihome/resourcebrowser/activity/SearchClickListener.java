package miui.mihome.resourcebrowser.activity;

import android.view.View;

/**
 * Any click runs the fragment's search.
 */
class SearchClickListener implements View.OnClickListener {

    final SearchFragment host;

    SearchClickListener(SearchFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        host.doSearch();
    }
}
