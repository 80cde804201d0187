/*
 * Adapter that shows a list of RecommendApp entries as ListAppItem cells. The first time a cell is
 * needed, it inflates one sized by ResConfig's cell width and height. After that, recycled cells
 * are just rebound to the app at the new position.
 */
package com.android.launcher2.mirecommend.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.android.launcher2.ResConfig;
import com.android.launcher2.mirecommend.model.RecommendApp;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends ArrayAdapter<RecommendApp>
{
  private Context mContext;
  /**
   * The constructor replaces this with the caller's list, so getCount, getItem and getView all
   * read that list directly.
   */
  public List<RecommendApp> items = new ArrayList();

  public AppListAdapter(Context paramContext, List<RecommendApp> paramList)
  {
    super(paramContext, 0, paramList);
    this.items = paramList;
    this.mContext = paramContext;
  }

  public int getCount()
  {
    return this.items.size();
  }

  public RecommendApp getItem(int paramInt)
  {
    return (RecommendApp)this.items.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    // Every position reports id 0, so ids cannot tell items apart.
    return 0L;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    RecommendApp localRecommendApp = (RecommendApp)this.items.get(paramInt);
    // A null convertView means there is no cell to recycle, so the layout params are sized once
    // here; a recycled cell keeps those params and only rebinds its data.
    if (paramView == null)
    {
      paramView = ListAppItem.inflate(R.layout.mi_recommend_list_item, this.mContext, paramViewGroup, localRecommendApp);
      AbsListView.LayoutParams localLayoutParams = (AbsListView.LayoutParams)paramView.getLayoutParams();
      localLayoutParams.height = ResConfig.getCellHeight();
      localLayoutParams.width = ResConfig.getCellWidth();
      paramView.setLayoutParams(localLayoutParams);
    }
    else
    {
      ((ListAppItem)paramView).bindApp(localRecommendApp);
    }
    return paramView;
  }

  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }
}
