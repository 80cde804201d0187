/*
 * Shows online search results for a keyword passed in the fragment's arguments. initParams builds
 * a search URL from the keyword and gives both the keyword and the URL to the list adapter. The
 * URL is also put on the intent for the detail screen. The first load and a refresh make the same
 * two adapter calls.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Intent;

import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;

public class SearchResultFragment extends BaseResourceFragment {
    private String mKeyWord;
    private RequestUrl mListUrl;

    @Override
    protected int getContentView() {
        return 2130903585;
    }

    @Override
    protected ResourceAdapter getAdapter() {
        return new OnlineResourceListAdapter(this, this.mResContext);
    }

    @Override
    protected int getSourceType() {
        return 3;
    }

    /**
     * Resource types 0 and 1 map to source types 1 and 2. Any other type, for example 5, returns
     * super.getSourceType(5).
     */
    @Override
    protected int getSourceType(int resType) {
        switch (resType) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return super.getSourceType(resType);
        }
    }

    @Override
    protected void initParams() {
        // The casts below only work if mAdapter is the OnlineResourceListAdapter returned by
        // getAdapter. Otherwise they throw ClassCastException.
        super.initParams();
        this.mKeyWord = getArguments().getString("search_key_word");
        this.mListUrl = new OnlineUrlFactory(this.mResContext).getSearchUrl(this.mKeyWord);
        ((OnlineResourceListAdapter) this.mAdapter).setListKey(this.mKeyWord);
        ((OnlineResourceListAdapter) this.mAdapter).setListUrl(this.mListUrl);
    }

    @Override
    protected void addExtraDataForDetailActivity(Intent intent) {
        super.addExtraDataForDetailActivity(intent);
        // This lets the detail screen query the same search list.
        intent.putExtra("REQUEST_LIST_URL", this.mListUrl);
    }

    @Override
    protected void initializeDataSet() {
        this.mAdapter.loadData(0);
        this.mAdapter.loadMoreData(false, 1);
    }

    @Override
    protected void refreshDataSet() {
        this.mAdapter.loadData(0);
        this.mAdapter.loadMoreData(false, 1);
    }
}
