/*
 * List fragment for online search results. Its adapter is an OnlineResourceListPage given the
 * keyword from the search_key_word argument and a search URL built from it. Every resume loads
 * group 0 and more of group 1, and detail activities receive the list URL.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Intent;
import android.os.Bundle;

import com.miui.selterix.R;

import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;

public class SearchResourceListFragment extends ResourceListFragment {

    private String searchKeyword;
    private RequestUrl listUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.resource_list;
    }

    @Override
    protected ResourceListAdapter createAdapter() {
        return new OnlineResourceListPage(this, this.resourceContext);
    }

    @Override
    protected int getColumnCount() {
        return 3;
    }

    @Override
    protected int getSourceType(int groupId) {
        // Group 0 maps to source type 1 and group 1 to 2; other groups fall back to the column
        // count, 3.
        switch (groupId) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return super.getSourceType(groupId);
        }
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        Bundle args = getArguments();
        // The fragment must be created with arguments; getArguments returning null would fail
        // here.
        searchKeyword = args.getString("search_key_word");
        listUrl = new OnlineUrlFactory(resourceContext).getSearchUrl(searchKeyword);

        ((OnlineResourceListPage)adapter).setBid(searchKeyword);
        ((OnlineResourceListPage)adapter).setListUrl(listUrl);
    }

    @Override
    protected void putExtras(Intent intent) {
        super.putExtras(intent);

        intent.putExtra("REQUEST_LIST_URL", listUrl);
    }

    @Override
    protected void reloadFirstPage() {
        // The first load and later loads run the same two steps.
        adapter.startLoader(0);
        adapter.loadMoreGroup(false, 1);
    }

    @Override
    protected void reloadPage() {
        adapter.startLoader(0);
        adapter.loadMoreGroup(false, 1);
    }
}
