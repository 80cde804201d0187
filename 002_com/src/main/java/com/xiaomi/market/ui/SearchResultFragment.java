/*
 * Fills in LoadingContentFragment's hooks for a search result page and turns on the options menu.
 * The hooks supply the layout, list and content view ids, an error message string and a
 * TopListLoader.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.market.R;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.TopListLoader;

public class SearchResultFragment extends LoadingContentFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setHasOptionsMenu(true);
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after super.onActivityCreated, so the base class finishes its own setup before
    // emptyView's no-fitness text is set from a string resource.
    emptyView.setNoFitnessText(getActivity().getResources().getString(2131493133));
  }

  @Override
  protected int getLayoutResource() {
    return 2130903362;
  }

  @Override
  protected int getListViewResource() {
    return android.R.id.list;
  }

  @Override
  protected int getContentViewResource() {
    return R.id.search_result_layout;
  }

  @Override
  protected int getErrorMessageResource() {
    return 2131493134;
  }

  @Override
  protected BaseAppLoader createLoader(Context context) {
    return new TopListLoader(context);
  }

}
