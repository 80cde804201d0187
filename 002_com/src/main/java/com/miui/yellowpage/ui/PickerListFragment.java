/*
 * Shows a pickable list of contact entries with an optional alphabet fast indexer. onCreateView
 * inflates the layout and runs initViews. initViews reads the arguments, builds the adapter, finds
 * the list, then wires the adapter, click and scroll listeners and the indexer. These steps must
 * run in that order because each uses fields set by the earlier ones, and subclasses can override
 * any of them.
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

import com.miui.selterix.R;
import com.miui.yellowpage.adapter.PickerListAdapter;
import com.miui.yellowpage.entry.ContactEntry;

import miui.widget.AlphabetFastIndexer;

public class PickerListFragment extends BaseFragment {
   AlphabetFastIndexer indexer;
   protected View rootView;
   protected PickerListAdapter adapter;
   protected String title;
   protected ListView listView;
   protected int targetIndex;

   /**
    * bindIndexer uses both listView and adapter, so it must run last.
    */
   protected void initViews(View rootView, Bundle arguments) {
      this.readArguments(rootView, arguments);
      this.createAdapter(rootView, arguments);
      this.bindListView(rootView);
      this.bindIndexer(rootView);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.mActivity = activity;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      this.rootView = inflater.inflate(R.layout.yellow_page_picker_fragment, container, false);
      Bundle arguments = this.getArguments();
      this.initViews(this.rootView, arguments);
      return this.rootView;
   }

   protected void bindListView(View rootView) {
      this.listView = (ListView)rootView.findViewById(R.id.list);
   }

   protected ContactEntry getItemAt(int pos) {
      return this.adapter.getItem(pos);
   }

   protected void createAdapter(View rootView, Bundle arguments) {
      this.adapter = new PickerListAdapter(this.getActivity(), arguments);
   }

   protected void readArguments(View rootView, Bundle arguments) {
      // The arguments Bundle must be non-null. A missing key yields 0, which later hides the
      // indexer.
      this.targetIndex = arguments.getInt("picker_index_target");
   }

   protected void bindIndexer(View rootView) {
      this.listView.setAdapter(this.adapter);
      this.listView.setOnItemClickListener(this.createItemClickListener());
      this.indexer = (AlphabetFastIndexer)rootView.findViewById(R.id.fast_indexer);
      // A nonzero target attaches the indexer to the list and shows it; zero hides it.
      if (this.targetIndex != 0) {
         this.indexer.attatch(this.listView);
         this.indexer.setVisibility(View.VISIBLE);
      } else {
         this.indexer.setVisibility(View.GONE);
      }

      // The indexer wraps the scroll listener even when it is hidden.
      this.listView.setOnScrollListener(this.indexer.decorateScrollListener(new PickerScrollListener(this)));
   }

   String firstLetter(YellowPagePickerListItem view) {
      // Returns the uppercased first character of the selected value, so "beijing" gives "B";
      // returns null when the value is empty.
      return !TextUtils.isEmpty(view.getSelectedValue()) ? view.getSelectedValue().substring(0, 1).toUpperCase() : null;
   }

   protected AdapterView.OnItemClickListener createItemClickListener() {
      return new PickerItemClickListener(this);
   }
}
