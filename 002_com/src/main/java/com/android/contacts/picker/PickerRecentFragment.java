/*
 * List fragment showing recently contacted people or numbers for a picker request. onAttach reads
 * the request and extras from the arguments and maps the request's action code to flags. onStart
 * restarts loader 0 through RecentLoaderCallbacks, which binds the cursor, marks every row
 * selected and ends the first load. A click then toggles a check, returns a URI, or hands a lookup
 * URI to the picker helper, depending on whether the request is multi-select, single pick or a
 * contact action.
 */
package com.android.contacts.picker;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.activities.ContactRefreshable;
import com.android.contacts.activities.MultiSelectHost;
import com.android.contacts.list.ActionListener;
import com.android.contacts.list.DuplicateResult;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.list.ContactActionLauncher;
import com.android.contacts.list.ShortcutDialogFragment;
import com.android.contacts.list.ContactsRequest;
import com.android.contacts.list.UriIntentHandler;
import com.android.launcher2.RunnableQueue;
import com.miui.selterix.R;

import java.util.HashSet;
import java.util.Set;

import miui.provider.yellowpage.utils.BitmapProcessor;

public class PickerRecentFragment extends ListFragment implements AdapterView.OnItemClickListener, MultiSelectHost, ContactRefreshable, UriIntentHandler {

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.mContext = activity;
    Bundle bundle = getArguments();
    // A null arguments bundle fails here, and the request is stored before applyContactRequest
    // reads it.
    this.contactRequest = ((ContactsRequest) bundle.getParcelable("com.android.contacts.extra.CONTACT_REQUEST"));
    applyContactRequest();
    this.groupId = bundle.getLong("com.android.contacts.extra.GROUP_ID", -1L);
    this.toBeStarred = bundle.getBoolean("com.android.contacts.extra.TO_BE_STARRED", false);
    this.targetContactId = bundle.getLong("com.android.contacts.extra.TARGET_CONTACT_ID", -1L);
    this.bitmapProcessor = new BitmapProcessor(this.mContext, R.drawable.ic_contact_photo_fg, R.drawable.ic_contact_photo_bg, R.drawable.ic_contact_photo_mask);
    this.excludedNumbers = bundle.getStringArray("com.android.contacts.extra.EXCLUDED_NUMBERS");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared on detach, so any code reaching mContext afterwards sees null.
    this.mContext = null;
  }

  /**
   * Maps the request's action code to flags. 120 and 130 set the CALL and SENDTO actions, 80 sets
   * auto-select and pick mode, 150 sets send mode, 70 sets auto-select outside search, and 110
   * sets add-to-contact. Code 60, unlisted codes and a null request leave the defaults.
   */
  private void applyContactRequest() {
    if (this.contactRequest != null)
      if (120 == this.contactRequest.getActionCode())
        setAction("android.intent.action.CALL");
      else if (130 == this.contactRequest.getActionCode())
        setAction("android.intent.action.SENDTO");
      else if (80 == this.contactRequest.getActionCode()) {
        setAutoSelect(true);
        setPickMode(true);
      } else if (60 == this.contactRequest.getActionCode())
        ; // this request code sets no flags
      else if (150 == this.contactRequest.getActionCode())
        setSendMode(true);
      else if (70 == this.contactRequest.getActionCode())
        setAutoSelect(!this.contactRequest.isSearchMode());
      else if (110 == this.contactRequest.getActionCode())
        setAddToContact(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.picker_recent_list_content, null);
    this.titleView = ((TextView) root.findViewById(R.id.title));
    this.mHeaderView = root.findViewById(R.id.list_separator);
    // Stays hidden until a non-empty load sets a count title and shows it.
    this.mHeaderView.setVisibility(View.GONE);
    this.emptyText = ((TextView) root.findViewById(R.id.empty_text));
    this.emptyText.setText(R.string.loading_recent);
    ((ImageView) root.findViewById(R.id.empty_icon)).setImageResource(R.drawable.list_empty_no_contact);
    this.mEmptyView = root.findViewById(android.R.id.empty);
    return root;
  }

  @Override
  public void onStart() {
    super.onStart();
    // restartLoader builds a new RecentContactsLoader on every start, so the loader always uses
    // the fragment's current request and extras.
    getLoaderManager().restartLoader(0, null, this.recentLoaderCallbacks);
  }

  public boolean isFirstLoad() {
    return this.firstLoad;
  }

  public boolean isEmpty() {
    // Returns true before the first cursor is bound as well as for an empty result.
    return (this.adapter == null) || (this.adapter.getCount() == 0);
  }

  final void finishFirstLoad() {
    this.firstLoad = false;
    // Redraws the options menu so it can reflect that loading has finished.
    getActivity().invalidateOptionsMenu();
  }

  /**
   * Each load gets a new adapter, and the empty view is set so that an empty cursor shows it.
   */
  void bindCursor(MatrixCursor cursor) {
    this.adapter = new PickerContactAdapter(this, this.mContext, cursor);
    getListView().setEmptyView(this.mEmptyView);
    getListView().setAdapter(this.adapter);
    getListView().setOnItemClickListener(this);
  }

  /**
   * Resets the selection to every row's URI: lookup URIs for contact-based requests and contact
   * URIs otherwise. After each load, all rows therefore count as selected. The adapter must
   * already be bound.
   */
  final void refreshSelectedUris() {
    this.selectedUris.clear();
    int N = this.adapter.getCount();
    for (int i = 0; i < N; i++) {
      Uri uri;
      if (this.contactRequest.isContactBased())
        uri = this.adapter.getLookupUri(i);
      else
        uri = this.adapter.getContactUri(i);
      this.selectedUris.add(uri);
    }
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public void refresh() {
    // The queue is created on the first refresh and reused, and each refresh posts a new
    // NotifyAdapterRunnable through postIdle.
    if (this.postHandler == null)
      this.postHandler = new RunnableQueue();
    this.postHandler.postIdle(new NotifyAdapterRunnable(this));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (this.contactRequest.isMultiSelect()) {
      if ((view != null) && ((view instanceof ContactListItemView))) {
        ContactListItemView item = (ContactListItemView) view;
        item.setChecked(!item.isChecked());
        this.adapter.setItemChecked(position, item.isChecked());
      }
    } else if (this.contactRequest.isSinglePick()) {
      Uri uri;
      if (!isAlternateUri())
        uri = this.adapter.getDataUri3(position);
      else
        uri = this.adapter.getContactUri(position);
      // A null URI means the row's data is not ready yet, so the click is logged and ignored.
      if (uri != null)
        handleUri(uri);
      else
        Log.w("PickerRecentFragment", new StringBuilder().append("Item at ").append(position).append(" was clicked before adapter is ready. Ignoring").toString());
    } else if (this.contactRequest.isContactAction()) {
      Uri uri = this.adapter.getLookupUri(position);
      // The flags are checked in the order pick, add-to-contact, then send. The first one set
      // wins, and plain selection is the fallback.
      if (this.pickMode)
        this.pickerHelper.pickContact(uri);
      else if (this.addToContact) {
    	  new ShortcutDialogFragment().show(this.mContext, this, uri);
      } else if (this.sendMode)
        this.pickerHelper.sendContact(uri);
      else
        this.pickerHelper.selectContact(uri);
    }
  }

  @Override
  public void setAllSelected(boolean selected) {
    if (this.contactRequest.isMultiSelect()) {
      // Skipped when nothing is bound or the list is empty.
      if ((this.adapter != null) && (this.adapter.getCount() > 0))
        this.adapter.setAllChecked(selected);
    }
  }

  @Override
  public void launchIntent(Uri uri, Intent intent) {
    // Intents go to the listener for single picks or to the picker helper for contact actions;
    // other request types drop them.
    if (this.contactRequest.isSinglePick())
      this.actionListener.onIntent(intent);
    else if (this.contactRequest.isContactAction())
      this.pickerHelper.startIntent(intent);
  }

  public void setActionListener(ActionListener listener) {
    this.actionListener = listener;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public boolean isAlternateUri() {
    return this.useAlternateUri;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
    	// The home item is consumed even when no listener is set.
    	if (this.actionListener != null)
            this.actionListener.onAction();
          return true;
    default:
    	return super.onOptionsItemSelected(item);
    }
  }

  public void handleUri(Uri uri) {
    // With no action, the URI goes straight to the listener. Otherwise ContactActionLauncher runs
    // the action, with this fragment as its UriIntentHandler.
    if (this.action == null) {
      this.actionListener.onUri(uri);
    } else {
      if (isAlternateUri())
        throw new UnsupportedOperationException();
      new ContactActionLauncher(this.mContext, this).launch(uri, null);
    }
  }

  public void setAutoSelect(boolean autoSelect) {
    this.autoSelect = autoSelect;
  }

  public void setPickMode(boolean pickMode) {
    this.pickMode = pickMode;
  }

  public void setAddToContact(boolean addToContact) {
    this.addToContact = addToContact;
  }

  public void setSendMode(boolean sendMode) {
    this.sendMode = sendMode;
  }

  public void setPickerHelper(DuplicateResult helper) {
    this.pickerHelper = helper;
  }

  private ActionListener actionListener;

  private String action;
  private boolean useAlternateUri;
  private boolean autoSelect;
  private boolean pickMode;
  private boolean addToContact;
  private boolean sendMode;
  private DuplicateResult pickerHelper;

  PickerContactAdapter adapter;
  
  ContactsRequest contactRequest;

  Context mContext;

  BitmapProcessor bitmapProcessor;

  /**
   * Stays -1 when the GROUP_ID extra is absent.
   */
  long groupId = -1L;

  boolean toBeStarred;

  private boolean firstLoad = true;

  /**
   * Rebuilt by refreshSelectedUris after each load.
   */
  Set<Uri> selectedUris = new HashSet<Uri>();

  private RunnableQueue postHandler = null;

  long targetContactId = -1L;
  String[] excludedNumbers;

  View mHeaderView;

  TextView titleView;

  TextView emptyText;

  private View mEmptyView;

  private final LoaderManager.LoaderCallbacks<MatrixCursor> recentLoaderCallbacks = new RecentLoaderCallbacks(this);
}
