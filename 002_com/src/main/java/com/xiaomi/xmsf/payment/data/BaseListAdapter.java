package com.xiaomi.xmsf.payment.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of one type: subclasses make a row with newView and fill it with
 * bindView; a recycled row is only bound again.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    private final ArrayList<T> mItems = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public abstract View newView(Context context, T item, ViewGroup parent);

    public abstract void bindView(View view, int position, T item);

    /**
     * Replaces the items; a null list empties the adapter.
     */
    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds items at the end, telling the list only when notify is set.
     */
    public void addItems(List<T> items, boolean notify) {
        if (items != null) {
            mItems.addAll(items);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        View view = convertView != null ? convertView : newView(mContext, item, parent);
        bindView(view, position, item);
        return view;
    }
}
