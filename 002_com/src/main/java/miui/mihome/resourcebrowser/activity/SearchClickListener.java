/*
 * Exactly one fragment field is set, by whichever constructor was used. onClick calls
 * performSearch on a ResourceSearchFragment and otherwise doSearch on a SearchFragment.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

/**
 * Any click runs the search of the fragment that set it.
 */
class SearchClickListener implements View.OnClickListener {

    final ResourceSearchFragment host;
    final SearchFragment keywordHost;

    SearchClickListener(ResourceSearchFragment fragment) {
        host = fragment;
        keywordHost = null;
    }

    SearchClickListener(SearchFragment fragment) {
        host = null;
        keywordHost = fragment;
    }

    @Override
    public void onClick(View v) {
        if (host != null) {
            host.performSearch();
        } else {
            keywordHost.doSearch();
        }
    }
}
