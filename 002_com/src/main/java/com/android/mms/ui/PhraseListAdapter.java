/*
 * List adapter over a FrequentPhraseStore. It shows nothing until reloadPhrases creates the store;
 * after that, rows are inflated from the given layout and filled through PhraseListItem.
 * updatePhrase, addPhrase and removePhrase each change the store and then notify the list, and all
 * of them do nothing while no store exists.
 */
package com.android.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class PhraseListAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    private FrequentPhraseStore phrases;
    private final int itemLayoutRes;

    public PhraseListAdapter(Context context, int layoutRes) {
        mContext = context;
        itemLayoutRes = layoutRes;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void reloadPhrases() {
        // The store is built with this adapter, and each reload replaces the previous store.
        phrases = new FrequentPhraseStore(this);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (phrases == null) ? 0 : phrases.getCount();
    }

    @Override
    public Object getItem(int idx) {
        return (phrases == null) ? null : phrases.getPhrase(idx);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so a phrase's id shifts when a phrase before it is
        // removed.
        return i;
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        View view = null;
        if (phrases != null) {
            // A recycled view is reused; otherwise the row is inflated without being attached,
            // leaving the list to attach it.
            if (convertView == null) {
                view = mInflater.inflate(itemLayoutRes, parent, false);
            } else {
                view = convertView;
            }
            // If the row view is not a PhraseListItem, null is returned for that row.
            if (view instanceof PhraseListItem) {
                ((PhraseListItem) view).setPhrase(phrases.getPhrase(idx));
            } else {
                view = null;
            }
        }
        return view;
    }

    public void updatePhrase(int idx, String phrase_str) {
        if (phrases != null) {
            phrases.setPhrase(idx, phrase_str);
            notifyDataSetChanged();
        }
    }

    public void addPhrase(String phrase_str) {
        if (phrases != null) {
            phrases.addPhrase(phrase_str);
            notifyDataSetChanged();
        }
    }

    public void removePhrase(int idx) {
        if (phrases != null) {
            phrases.removePhrase(idx);
            notifyDataSetChanged();
        }
    }

    public boolean isFull() {
        // The comparison is strictly greater than 50, so the adapter is full at 51 phrases and not
        // at exactly 50.
        return (phrases != null) && (phrases.getCount() > 50);
    }
}
