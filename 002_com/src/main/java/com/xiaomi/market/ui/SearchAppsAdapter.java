/*
 * List adapter for app search results that wraps each AppInfo in a normal item and may add one
 * "see more results" footer at the end. Rows are inflated by item type. Normal rows become
 * CommonAppItem views, bound with a RefInfo that holds the ref source and the row position. Footer
 * rows get the listener set through setItemClickListener. Rows moved to the recycler are unbound,
 * and getAppInfos reads the apps back from the current items, skipping the footer.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.miui.selterix.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.widget.BaseListAdapter;

import java.util.ArrayList;

/**
 * Adapter for the list of app search results.
 */
public class SearchAppsAdapter extends BaseListAdapter<SearchAppsAdapterItem>
        implements AbsListView.RecyclerListener {
    protected LayoutInflater mInflater;

    /**
     * Ref source paired with each row position in the RefInfo built in bindView; set it before
     * rows bind.
     */
    protected String refSource;

    public void setRefSource(String refSource) {
        this.refSource = refSource;
    }

    public SearchAppsAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isEnabled(int position) {
        // Only normal app rows are enabled as list items; the footer row handles clicks through
        // its own button.
        return mItems.get(position).itemType == SearchAppsAdapterItemType.ITEM_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        // View types are the enum ordinals, so a recycled view is reused only for rows of the same
        // kind.
        return SearchAppsAdapterItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).itemType.ordinal();
    }

    @Override
    public View newView(Context context, SearchAppsAdapterItem item, ViewGroup parent) {
        View view;
        if (SearchAppsAdapterItemType.ITEM_NORMAL == item.itemType) {
            view=mInflater.inflate(R.layout.market_common_app_item, parent, false);
            ((CommonAppItem)view).setup(((SearchAppInfoItem)item).appInfo);
        }else{
            view=(SearchOtherItem)mInflater.inflate(R.layout.market_search_other, parent, false);
        }
        return view; 
    }

    @Override
    public void bindView(View view, final int position,SearchAppsAdapterItem item) {
        if (SearchAppsAdapterItemType.ITEM_NORMAL == item.itemType) {
            RefInfo refInfo = new RefInfo(refSource, position);
            ((CommonAppItem)view).bind(((SearchAppInfoItem)item).appInfo, refInfo);
        } else {
            ((SearchOtherItem)view).setBaiduSearchListener(itemClickListener);
        }
    }

    /**
     * 设置搜索到的小程序列表
     *
     * @param appList 要显示列表。
     */
    public void setAppList(ArrayList<AppInfo> appList) {
        // A null list clears the data and adds no footer.
        if (appList == null) {
            setData(null);
            return;
        }

        ArrayList<SearchAppsAdapterItem> adapterItemList = new ArrayList<>();
        for (AppInfo appInfo : appList) {
            adapterItemList.add(new SearchAppInfoItem(appInfo));
        }
        // 如果结果较少、结果数量没有变化或者已达到 30 条，那么在页尾显示一个”查看更多结果“按钮
        if (adapterItemList.size() > 0
                && (isFewResults(adapterItemList) || isUnchanged(adapterItemList) || adapterItemList.size() >= 30)) {
            adapterItemList.add(new SearchOtherItem2());
        }

        setData(adapterItemList);
    }

    /**
     * 判断搜索到的结果数量是否很少结果。
     *
     * @param adapterItems 搜索到的结果列表。
     * @return 是否结果少。
     */
    private boolean isFewResults(ArrayList<SearchAppsAdapterItem> adapterItems) {
        return adapterItems.size() < 10;
    }

    private boolean isUnchanged(ArrayList<SearchAppsAdapterItem> adapterItems) {
        // Compares against the items still shown, before setData replaces them. An old trailing
        // footer is not counted, so 13 old items with a footer match 12 new results.
        ArrayList<SearchAppsAdapterItem> oldItemList = mItems;
        if (oldItemList != null) {
            if (oldItemList.size() > 0 && oldItemList.get(oldItemList.size() - 1).itemType == SearchAppsAdapterItemType.ITEM_SEARCH_OTHER) {
                return oldItemList.size() - 1 == adapterItems.size();
            } else {
                return mItems.size() == adapterItems.size();
            }
        } else {
            return false;
        }
    }

    public ArrayList<AppInfo> getAppInfos() {
        ArrayList<SearchAppsAdapterItem> data = mItems;
        if (data == null) {
            return null;
        } else {
            ArrayList<AppInfo> list = new ArrayList<AppInfo>();
            for (SearchAppsAdapterItem item : data) {
                if (item.itemType == SearchAppsAdapterItemType.ITEM_NORMAL) {
                    list.add(((SearchAppInfoItem)item).appInfo);
                }
            }
            return list;
        }
    }

    /**
     * Listener for the footer's button; bindView reads it each time, so set it before footer rows
     * bind.
     */
    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener listener){
        this.itemClickListener=listener;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Every non-footer row is a CommonAppItem, which is unbound here before reuse.
        if(!(view instanceof SearchOtherItem)){
            ((CommonAppItem)view).unbind();
        }
    }
}
