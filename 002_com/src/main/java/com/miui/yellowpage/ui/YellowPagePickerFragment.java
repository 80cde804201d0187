/*
 * Picker fragment that lists contact entries, with an optional alphabet fast indexer. onCreateView
 * inflates the layout, then runs initViews with the fragment arguments. initViews calls, in order,
 * readArguments to set pickerIndex, initAdapter to build the adapter, findListView to find the
 * list, and setupFastIndexer. setupFastIndexer needs all three earlier results. Each step is
 * protected and can be overridden on its own.
 */
package com.miui.yellowpage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import normerio.miui.widget.AlphabetFastIndexer;

import com.miui.yellowpage.adapter.PickerListAdapter;
import com.miui.yellowpage.entry.ContactEntry;

public class YellowPagePickerFragment extends BaseYellowPageFragment {

    protected PickerListAdapter adapter;
    AlphabetFastIndexer mFastIndexer;
    protected ListView mListView;
    protected String mPreviousThumb;
    protected int pickerIndex;
    protected View rootView;

    public YellowPagePickerFragment() {
    }

    String getIndexLetter(YellowPagePickerListItem yellowpagepickerlistitem) {
        // Returns the upper-cased first character of the selected value, so "beijing" gives "B";
        // it returns null when the value is null or empty.
        return !TextUtils.isEmpty(yellowpagepickerlistitem.getSelectedValue()) ? yellowpagepickerlistitem.getSelectedValue().substring(0, 1).toUpperCase() : null;
    }

    protected AdapterView.OnItemClickListener createItemClickListener() {
        return new PickerItemClickListener(this);
    }

    protected void findListView(View view) {
        mListView = (ListView) view.findViewById(2131689763);
    }

    protected ContactEntry getItemAt(int i) {
        return adapter.getItem(i);
    }

    protected void initAdapter(View view, Bundle bundle) {
        adapter = new PickerListAdapter(getActivity(), bundle);
    }

    protected void initViews(View view, Bundle bundle) {
        readArguments(view, bundle);
        initAdapter(view, bundle);
        findListView(view);
        setupFastIndexer(view);
    }

    protected void readArguments(View view, Bundle bundle) {
        // An absent key gives 0, which hides the indexer; the bundle must be non-null, or this
        // throws.
        pickerIndex = bundle.getInt("picker_index_target");
    }

    protected void setupFastIndexer(View view) {
        // The adapter is set here because mListView exists only after findListView runs, which
        // comes after initAdapter.
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(createItemClickListener());
        mFastIndexer = (AlphabetFastIndexer) view.findViewById(2131689930);
        // The indexer is attached only when pickerIndex is
        // non-zero.
        if (pickerIndex != 0) {
            mFastIndexer.attatch(mListView);
            mFastIndexer.setVisibility(View.VISIBLE);
        } else {
            mFastIndexer.setVisibility(View.GONE);
        }

        // The indexer wraps the scroll listener in both branches, so the indexer view must exist
        // even when it is hidden.
        mListView.setOnScrollListener(mFastIndexer.decorateScrollListener(new ScrollListener(this)));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeping the activity in mActivity makes it available to code that reads the field later.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        rootView = layoutinflater.inflate(2130903768, viewgroup, false);
        initViews(rootView, getArguments());
        return rootView;
    }
}
