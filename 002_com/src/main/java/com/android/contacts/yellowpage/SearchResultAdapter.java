/*
 * List adapter for mixed search results. It holds the list passed to updateData and picks a
 * service or yellow page row layout by each entry's type. The type's ordinal doubles as the view
 * type, so the list view returns only recycled rows of the same kind, and getView rebinds them
 * with the entry at that position.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.selterix.R;
import com.miui.yellowpage.base.model.SearchResultDataEntry;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private static final String TAG = "SearchResultAdapter";
    private Context mContext;
    private List<SearchResultDataEntry> mList;

    public SearchResultAdapter(Context context) {
        this.mContext = context;
    }

    public void updateData(List<SearchResultDataEntry> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is zero before updateData is called, or after it is given null.
        return this.mList == null ? 0 : this.mList.size();
    }

    @Override
    public SearchResultDataEntry getItem(int position) {
        // Throws when mList is null or position is out of range. The list view asks only for
        // positions below getCount.
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // A view type must lie between 0 and getViewTypeCount minus one. This relies on the result
        // types having ordinals 0 and 1 only.
        return getItem(position).getType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationSearchResultItem item;
        if (convertView == null) {
            item = getResultItem(position);
        } else {
            // convertView is only reused for a row of the same view type, so the cast matches the
            // layout chosen for this entry's type.
            item = (NavigationSearchResultItem) convertView;
        }
        item.bind(getItem(position));
        return item;
    }

    private NavigationSearchResultItem getResultItem(int position) {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
        NavigationSearchResultItem itemView = null;
        // Only the SERVICE and YELLOW_PAGE types map to a layout.
        switch (getItem(position).getType()) {
            case SERVICE:
                itemView = (NavigationSearchResultItem) inflater.inflate(R.layout.yellowpage_navigation_search_result_service_item, null);
                break;
            case YELLOW_PAGE:
                itemView = (NavigationSearchResultItem) inflater.inflate(R.layout.yellowpage_navigation_search_result_yellowpage_item, null);
                break;
        }
        return itemView;
    }
}
