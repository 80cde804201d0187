/*
 * Shows the firewall blacklist in a list fed by a CursorLoader over FirewallBlacklist.CONTENT_URI,
 * and switches to an empty-state view when there are no rows. A tap or long press on a row stores
 * its id and number in selectedId and selectedNumber, then opens a dialog of actions. The
 * context-menu path fills the same fields, and the listeners built with this fragment read them
 * afterwards. The options menu adds numbers by hand or through a multi-phone picker, clears the
 * list, or opens settings. Picker results go to UiThread.execute wrapped in UriNumberResolver. One
 * content observer is registered in onCreateView and removed in onDestroy.
 */
package com.miui.antispam.firewall;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import ixtavex.android.app.ActionBarBaseActivity;
import ixtavex.android.app.AlertDialogBuilder;

import com.miui.selterix.R;
import com.xiaomi.common.library.thread.UiThread;

import miui.provider.ContactsUris;
import miui.provider.FirewallBlacklist;
import miui.provider.FirewallLog;
import miui.provider.MmsSmsUris;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.YellowPageItem;

import java.util.ArrayList;
import java.util.List;

public class BlackListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private ResourceCursorAdapter adapter;
	private ListView mList;
	private View emptyView;
	private TextView emptyText;
	private ImageView emptyImage;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * onChange callbacks are delivered there.
	 */
	private ContentObserver contentObserver = new BlacklistChangeObserver(this,
			new Handler());
	/**
	 * Taken from cursor columns 0 and 1 of the chosen row before any item menu or context menu is
	 * shown, so listeners that run later see that row.
	 */
	long selectedId;
	String selectedNumber;
	Activity mActivity;
	/**
	 * Row count of the last loaded cursor; it stays 0 until the first load finishes.
	 */
	private int mCount;
	/**
	 * Assigned only in onCreateOptionsMenu, which must run before onPrepareOptionsMenu touches it.
	 */
	private MenuItem clearMenuItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		View v = inflater
				.inflate(R.layout.fw_black_list_fragment, null);
		adapter = new BlacklistAdapter(mActivity);

		emptyView = v.findViewById(android.R.id.empty);
		emptyImage = (ImageView) v.findViewById(R.id.emptyImage);
		emptyText = (TextView) v.findViewById(R.id.emptyText);

		mList = (ListView) v.findViewById(android.R.id.list);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(this);
		mList.setOnItemLongClickListener(this);

		// Loader id 0 reports back to this fragment, so onLoadFinished later swaps the cursor into
		// adapter and updates the empty view.
		getLoaderManager().initLoader(0, null, this);
		setHasOptionsMenu(true);

		// notifyForDescendants is true, so changes under any child URI of these three also reach
		// the observer.
		mActivity.getContentResolver().registerContentObserver(
				MmsSmsUris.BLOCKED_URI, true, contentObserver);
		mActivity.getContentResolver().registerContentObserver(
				FirewallLog.CONTENT_URI, true, contentObserver);
		mActivity.getContentResolver().registerContentObserver(
				ContactsUris.CONTENT_URI, true, contentObserver);

		return v;
	}

	/**
	 * Builds the dialog labels in order. The call-log and SMS-log items appear only when the
	 * number has blocked calls or messages. The mark item appears only when the number is not in
	 * contacts and its yellow-page entry is absent or not mobile. Because of these tests, a given
	 * position does not always mean the same action. Example: a contact number with no blocked
	 * calls or messages gives three items, call, SMS and remove.
	 */
	private String[] buildMenuItems(int pos) {
		List<String> menuItems = new ArrayList<String>();

		boolean isInContact = BlacklistHelper.isInContacts(mActivity,
				selectedNumber);
		YellowPageItem yp = YellowPageQuery.queryYellowPage(mActivity, selectedNumber,
				false);
		int callCount = BlacklistHelper.getBlockedCallCount(mActivity,
				selectedNumber);
		int smsCount = BlacklistHelper.getBlockedSmsCount(mActivity, selectedNumber);
		BlacklistHelper.getContactName(mActivity, selectedNumber);

		if (callCount > 0) {
			menuItems.add(getString(R.string.menu_bl_call_log));
		}
		if (smsCount > 0) {
			menuItems.add(getString(R.string.menu_bl_sms_log));
		}
		menuItems.add(getString(R.string.menu_bl_call));
		menuItems.add(getString(R.string.menu_sms));
		if (!isInContact && (yp == null || yp != null && !yp.isMobile())) {
			menuItems.add(getString(R.string.menu_mark));
		}
		menuItems.add(getString(R.string.menu_bl_remove));

		String[] itemArray = new String[menuItems.size()];
		menuItems.toArray(itemArray);

		return itemArray;
	}

	/**
	 * Column 0 of the row at pos becomes selectedId and column 1 becomes selectedNumber. The
	 * dialog title is the contact name, or the number when the name is empty.
	 */
	private void showItemMenu(int pos) {
		final Resources res = getResources();
		Cursor c = (Cursor) adapter.getItem(pos);
		selectedId = c.getLong(0);
		selectedNumber = c.getString(1);

		String name = BlacklistHelper.getContactName(mActivity, selectedNumber);
		new AlertDialogBuilder(mActivity)
				.setTitle(TextUtils.isEmpty(name) ? selectedNumber : name)
				.setItems(buildMenuItems(pos),
						new ContextMenuClickListener(this, res))
				.show();
	}

	/**
	 * Unregistering the single observer instance removes it from all three URIs registered in
	 * onCreateView.
	 */
	@Override
	public void onDestroy() {
		mActivity.getContentResolver().unregisterContentObserver(
				contentObserver);

		super.onDestroy();
	}

	/**
	 * Builds the context-menu form of the item menu using the same inclusion tests as
	 * buildMenuItems. Items get ids 3 to 8, and each one carries its own click listener.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		// A menuInfo that is not an AdapterContextMenuInfo is logged, and the method returns
		// leaving the menu empty.
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			Log.e("BlackListFragment",
					"ClassCastException onCreateContextMenu: ", e);
			return;
		}

		Cursor c = (Cursor) adapter.getItem(info.position);
		selectedId = c.getLong(0);
		selectedNumber = c.getString(1);
		boolean isInContact = BlacklistHelper.isInContacts(mActivity,
				selectedNumber);
		YellowPageItem yp = YellowPageQuery.queryYellowPage(mActivity, selectedNumber,
				false);
		int callCount = BlacklistHelper.getBlockedCallCount(mActivity,
				selectedNumber);
		int smsCount = BlacklistHelper.getBlockedSmsCount(mActivity, selectedNumber);
		String name = BlacklistHelper.getContactName(mActivity, selectedNumber);
		menu.setHeaderTitle(TextUtils.isEmpty(name) ? selectedNumber : name);

		if (callCount > 0) {
			menu.add(0, 3, 0, getString(R.string.menu_bl_call_log))
					.setOnMenuItemClickListener(
							new CallLogMenuItemListener(this));
		}

		if (smsCount > 0) {
			menu.add(0, 4, 0, R.string.menu_bl_sms_log)
					.setOnMenuItemClickListener(new SmsLogMenuItemListener(this));
		}

		menu.add(0, 5, 0, getString(R.string.menu_bl_call))
				.setOnMenuItemClickListener(new CallMenuItemListener(this));

		menu.add(0, 6, 0, R.string.menu_sms)
				.setOnMenuItemClickListener(new SmsMenuItemListener(this));

		if (!isInContact && (yp == null || yp != null && !yp.isMobile())) {
			menu.add(0, 7, 0, R.string.menu_mark).setOnMenuItemClickListener(
					new MarkMenuItemListener(this));
		}

		menu.add(0, 8, 0, R.string.menu_bl_remove)
				.setOnMenuItemClickListener(new RemoveBlacklistMenuItemListener(this));
		((ActionBarBaseActivity) getActivity()).onMiNGCreateContextMenu(menu,
				v, menuInfo);
	}

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Ids 1, 2, 9 and 10 are the cases handled in onOptionsItemSelected.
		menu.add(0, 1, 0, R.string.menu_bl_add_manual)
				.setIcon(R.drawable.menu_add_maunal)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 2, 1, R.string.menu_bl_add_contact)
				.setIcon(R.drawable.menu_add_contacts)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		clearMenuItem = menu.add(0, 9, 2, R.string.menu_bl_clear);
		menu.add(0, 10, 3, R.string.st_settings_name);
	}

	@Override
    public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Clearing is offered only when the last load reported at least one row.
		clearMenuItem.setEnabled(mCount > 0);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every id, including ones no case handles.
		switch (item.getItemId()) {
		case 1:
			BlacklistHelper.addManually(mActivity);
			break;

		case 2:
			startContactPicker();
			break;

		case 9:
			// Nothing is cleared until the user confirms; the cancel button has no listener and
			// just closes the dialog.
			new AlertDialogBuilder(mActivity).setMessage(
					R.string.dlg_clear_blacklist).setPositiveButton(
					R.string.dlg_clear_blacklist_ok, new ClearBlacklistListener(this))
					.setNegativeButton(android.R.string.cancel, null).show();
			break;

		case 10:
			Intent intent = new Intent();
			intent.setClass(mActivity, AntiSpamSettings.class);
			startActivity(intent);
			break;
		}
		return true;
	}

	/**
	 * Asks the contacts picker for several phones, including unknown numbers, starting on tab 1.
	 * setPackage limits the intent to this app's own package. Request code 1006 is the value
	 * onActivityResult checks.
	 */
	private void startContactPicker() {
		Intent intent = new Intent("com.android.contacts.action.GET_MULTIPLE_PHONES");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("vnd.android.cursor.dir/phone_v2");
		intent.putExtra("android.intent.extra.include_unknown_numbers", true);
		intent.putExtra("android.intent.extra.initial_picker_tab", 1);
        intent.setPackage(mActivity.getPackageName());

		startActivityForResult(intent, 1006);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked: any non-null data with code 1006 counts, and a missing or
		// empty URI array does nothing.
		if (data != null && requestCode == 1006) {
			Parcelable[] uris = data
					.getParcelableArrayExtra("com.android.contacts.extra.PHONE_URIS");
			if (uris != null && uris.length != 0)
				UiThread.execute(new UriNumberResolver(this, uris));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showItemMenu(position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showItemMenu(position);

		return true;
	}

	/**
	 * Single-column projection that UriNumberResolver uses to read numbers from the picked data
	 * rows.
	 */
	static final String[] DATA_PROJECTION = { "data1" };

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Loads every column with the provider's default order; showItemMenu relies on column 0
		// being the id and column 1 the number.
		return new CursorLoader(mActivity, FirewallBlacklist.CONTENT_URI,
				null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);

		// The cursor is assumed non-null here.
		mCount = cursor.getCount();

		if (mCount > 0) {
			emptyView.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
			emptyImage.setImageResource(R.drawable.no_blacklist);
			emptyText.setText(R.string.bl_no_blacklist);
		}

		// Rebuilds the options menu so onPrepareOptionsMenu reads the new mCount.
		mActivity.invalidateOptionsMenu();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the cursor before the loader closes it, so the adapter never holds a closed
		// cursor.
		adapter.swapCursor(null);
	}
}
