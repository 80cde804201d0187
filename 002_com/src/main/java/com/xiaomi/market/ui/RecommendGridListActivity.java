/*
 * Hosts a RecommendGridListFragment and passes it the subject id, category id and description flag
 * taken from the launching intent. readIntentExtras reports success only when the intent carries a
 * non-empty subjectId. Refresh requests go to the fragment in the container if it is Refreshable.
 * The options menu is rebuilt after a refresh and whenever the window regains focus.
 */
package com.xiaomi.market.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.selterix.R;
import com.xiaomi.market.widget.BaseActionBarActivity;
import com.xiaomi.market.widget.Refreshable;

public class RecommendGridListActivity extends BaseActionBarActivity {
    private String subjectId;
    private String categoryId;
    private boolean needDesc;

    protected RecommendGridListFragment recommendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        recommendFragment = (RecommendGridListFragment) fragmentManager.findFragmentById(R.id.container);
        applyFragmentArguments();
    }

    /**
     * Subclasses may return another layout, but it must still hold a RecommendGridListFragment
     * under R.id.container.
     */
    protected int getLayoutId() {
        return R.layout.market_recommend_list_container;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored fields are pushed to the fragment again and the list is reloaded, so the
        // fragment's loader is rebuilt with them.
        applyFragmentArguments();
        recommendFragment.reloadRecommendList();
    }

    private void applyFragmentArguments() {
        recommendFragment.setSubjectId(subjectId);
        recommendFragment.setCategoryId(categoryId);
        recommendFragment.setNeedDesc(needDesc);
    }

    @Override
    protected boolean readIntentExtras() {
        super.readIntentExtras();
        subjectId = getIntent().getStringExtra("subjectId");
        if (TextUtils.isEmpty(subjectId)) {
            return false;
        } else {
            categoryId = getIntent().getStringExtra("categoryId");
            // needDesc defaults to true, so the description header is requested unless the intent
            // turns it off.
            needDesc = getIntent().getBooleanExtra("needDesc", true);
            return true;
        }
    }

    @Override
    protected boolean showSearchAction() {
        return false;
    }

    @Override
    protected boolean showRefreshItem() {
        return true;
    }

    @Override
    public void refresh() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            invalidateOptionsMenu();
        }
    }
}
