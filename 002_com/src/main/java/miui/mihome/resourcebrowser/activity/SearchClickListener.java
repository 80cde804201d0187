package miui.mihome.resourcebrowser.activity;

import android.view.View;

/**
 * Any click runs the fragment's search.
 */
class SearchClickListener implements View.OnClickListener {

    final ResourceSearchFragment host;

    SearchClickListener(ResourceSearchFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        host.performSearch();
    }
}
