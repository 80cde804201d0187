/*
 * Fragment listing all contacts or phone numbers with check boxes for multi-selection. onAttach
 * copies legacy mode, search mode and query from contactsRequest into the ResourceListHost base.
 * createListAdapter builds a checkable MultiPhoneNumberListAdapter configured from the same
 * request. Item clicks and select-all then change the adapter's checked state.
 */
package com.android.contacts.picker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.contacts.activities.MultiSelectHost;
import com.android.contacts.list.ContactListAdapter;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.list.ResourceListHost;
import com.miui.selterix.R;

public class PickerAllFragment extends ResourceListHost implements MultiSelectHost {

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // contactsRequest may be null, in which case only the directory search mode is set here.
    if (contactsRequest != null) {
      setLegacyCompatibilityMode(contactsRequest.isLegacyCompatibilityMode());
      setContactsRequest(contactsRequest);
      setSearchMode(contactsRequest.isSearchMode());
      setQueryString(contactsRequest.getQueryString(), false);
    }
    setDirectorySearchMode(0);
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.picker_all_list_content, null);
    bindViews(view);
    return view;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if ((view != null) && ((view instanceof ContactListItemView))) {
      ContactListItemView item = (ContactListItemView) view;
      // Maps a list position to an adapter row by subtracting the adapter's offset and, outside
      // search mode, the header views. For example, position 5 with offset 1 and 2 headers gives
      // row 2.
      int adjPosition = position - ((MultiPhoneNumberListAdapter) getAdapter()).getPositionOffset();
      if (!isSearchMode())
        adjPosition -= getListView().getHeaderViewsCount();
      // The view toggles first and the adapter records the view's new state, so the two stay in
      // step.
      item.setChecked(!item.isChecked());
      ((MultiPhoneNumberListAdapter) getAdapter()).setItemChecked(adjPosition, item.isChecked());
    }
  }

  @Override
  protected ContactListAdapter createListAdapter() {
    MultiPhoneNumberListAdapter adapter = new MultiPhoneNumberListAdapter(getActivity(), true);
    configureAdapter(adapter);
    return adapter;
  }

  protected void configureAdapter(MultiPhoneNumberListAdapter adapter) {
    adapter.setDisplayPhotos(true);
    adapter.setCheckable(true);
    adapter.setSectionHeaderDisplayEnabled(true);
    adapter.setQuickContactEnabled(false);
    // A null request counts as not contact based, so the adapter works with phone rows.
    adapter.setContactBased(contactsRequest != null && contactsRequest.isContactBased());
    if (contactsRequest != null && contactsRequest.getFilter() != null) {
      adapter.setFilter(contactsRequest.getFilter());
    }
  }

  @Override
  public void setAllSelected(boolean selected) {
    ((MultiPhoneNumberListAdapter) getAdapter()).setAllChecked(selected);
    // Refreshes the host's selection state after the adapter's checks change.
    updateSelectionState();
  }
  
}
