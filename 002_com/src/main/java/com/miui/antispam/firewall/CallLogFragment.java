/*
 * Shows the blocked calls for one phone number passed in the "number" argument, with a header
 * naming that number and an options menu of actions on it. A CursorLoader fills the list from the
 * firewall log. The header TextViews are found in the host activity's layout, not in the
 * fragment's own view. Tapping or long-pressing a row opens a call/SMS dialog, and the context
 * menu handlers reuse the options menu ids 2 and 3. Every action uses the fragment's phoneNumber,
 * not data from the tapped row.
 */
package com.miui.antispam.firewall;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.TextView;

import ixtavex.android.app.ActionBarBaseActivity;
import ixtavex.android.app.AlertDialogBuilder;
import com.miui.selterix.R;
import miui.provider.CallFilter;
import miui.provider.FirewallLog;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.YellowPageItem;
import miui.telephony.PhoneNumberUtils2;

public class CallLogFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private LogAdapter adapter;
    private TextView countView;
    /**
     * Holds the result of CallFilter.getBlacklistId2 for the number; a positive value adds the
     * unblock menu item.
     */
    long callCount;
    private TextView locationView;
    Activity mActivity;
    private ListView mList;
    private TextView nameView;
    String phoneNumber;

    @Override // android.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; without them getArguments() returns null
        // and this line throws.
        this.phoneNumber = getArguments().getString("number");
        setHasOptionsMenu(true);
    }

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();
        View view = inflater.inflate(R.layout.fw_calllog_fragment, null);
        // These views are looked up in the activity, so its content view must already contain
        // these ids; updateHeader right below uses them.
        this.nameView = (TextView) this.mActivity.findViewById(R.id.name);
        this.countView = (TextView) this.mActivity.findViewById(R.id.count);
        this.locationView = (TextView) this.mActivity.findViewById(R.id.location);
        updateHeader();
        this.adapter = new LogAdapter(this.mActivity);
        this.mList = (ListView) view.findViewById(android.R.id.list);
        this.mList.setOnItemClickListener(this);
        this.mList.setOnItemLongClickListener(this);
        this.mList.setAdapter(this.adapter);
        // Loader id 0 is the only loader, and onCreateLoader ignores both the id and the args.
        getLoaderManager().initLoader(0, null, this);
        return view;
    }

    @Override // android.app.Fragment
    public void onResume() {
        super.onResume();
        // Re-runs the header lookup each time the fragment resumes, so a contact name or
        // yellow-page result that changed while paused is shown.
        updateHeader();
    }

    /**
     * Chooses the name in this order: the contact name, then the title of a mobile yellow-page
     * entry, then the raw number. The location line starts hidden and each branch decides whether
     * to show it. For a named number it shows "number location", or just the number unless the
     * number is private. So a private number with no location gets no second line.
     */
    private void updateHeader() {
        String name = BlacklistHelper.getContactName(this.mActivity, this.phoneNumber);
        String loc = PhoneNumberUtils2.getLocation(this.mActivity, this.phoneNumber);
        this.locationView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(name)) {
            this.nameView.setText(name);
            if (!TextUtils.isEmpty(loc)) {
                this.locationView.setVisibility(View.VISIBLE);
                this.locationView.setText(this.phoneNumber + " " + loc);
                return;
            } else if (!BlacklistHelper.isPrivateNumber(this.phoneNumber)) {
                this.locationView.setVisibility(View.VISIBLE);
                this.locationView.setText(this.phoneNumber);
                return;
            } else {
                return;
            }
        }
        // This is reached only when the number has no contact name.
        YellowPageItem item = YellowPageQuery.queryPhone(this.mActivity, this.phoneNumber, false);
        if (item != null) {
            String tag = item.getTag();
            if (item.isMobile()) {
                String itemName = item.getTitle();
                if (!TextUtils.isEmpty(itemName)) {
                    this.nameView.setText(itemName);
                    if (!TextUtils.isEmpty(loc)) {
                        this.locationView.setVisibility(View.VISIBLE);
                        this.locationView.setText(this.phoneNumber + " " + loc);
                        return;
                    } else if (!BlacklistHelper.isPrivateNumber(this.phoneNumber)) {
                        this.locationView.setVisibility(View.VISIBLE);
                        this.locationView.setText(this.phoneNumber);
                        return;
                    } else {
                        return;
                    }
                }
                // A mobile entry without a title falls back to the number as the name, with only
                // the location shown under it.
                this.nameView.setText(this.phoneNumber);
                if (!TextUtils.isEmpty(loc)) {
                    this.locationView.setVisibility(View.VISIBLE);
                    this.locationView.setText(loc);
                }
                return;
            }
            String title;
            // For a non-mobile entry, the name stays the number and the second line is always
            // shown. It holds the user-marked text for a short number, or else the
            // marked-by-others text with getSortOrder as the count.
            if (item.isShortNumber()) {
                title = getResources().getString(R.string.marked_by_user);
            } else {
                int count = item.getSortOrder();
                title = getResources().getString(R.string.marked_by_others, Integer.valueOf(count));
            }
            this.nameView.setText(this.phoneNumber);
            this.locationView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(loc)) {
                // With location "L", title "T" and tag "G" this shows "L | T G"; with no location
                // it shows just "T G".
                this.locationView.setText(loc + " | " + title + " " + tag);
                return;
            }
            this.locationView.setText(title + " " + tag);
            return;
        }
        // With no contact and no yellow-page entry, the number is the name and the location, if
        // any, is shown alone.
        this.nameView.setText(this.phoneNumber);
        if (!TextUtils.isEmpty(loc)) {
            this.locationView.setVisibility(View.VISIBLE);
            this.locationView.setText(loc);
        }
    }

    @Override // android.app.Fragment
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item ids 0 to 6 match the cases in onOptionsItemSelected.
        boolean isContact = BlacklistHelper.isInContacts(this.mActivity, this.phoneNumber);
        YellowPageItem item = YellowPageQuery.queryPhone(this.mActivity, this.phoneNumber, false);
        this.callCount = CallFilter.getBlacklistId2(this.mActivity, this.phoneNumber);
        // Unblock appears only when the blacklist lookup returns a positive value.
        if (this.callCount > 0) {
            menu.add(0, 0, 0, R.string.menu_no_block).setIcon(R.drawable.menu_no_block).setShowAsAction(1);
        }
        // Marking is offered for numbers that are neither contacts nor mobile yellow-page entries.
        if (!isContact && (item == null || (item != null && !item.isMobile()))) {
            menu.add(0, 1, 1, R.string.menu_mark).setIcon(R.drawable.menu_mark).setShowAsAction(1);
        }
        // The call and SMS items are left out for private numbers.
        if (!BlacklistHelper.isPrivateNumber(this.phoneNumber)) {
            menu.add(0, 2, 2, R.string.menu_bl_call);
            menu.add(0, 3, 3, R.string.menu_sms);
        }
        if (!isContact) {
            menu.add(0, 4, 4, R.string.menu_add_new_contact);
            menu.add(0, 5, 5, R.string.menu_add_into_contact);
        }
        // Clearing this number's log is offered in every case.
        menu.add(0, 6, 6, R.string.menu_clear_current_call);
    }

    @Override // android.app.Fragment
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Both unblock and clear go through a confirmation dialog whose listener receives
                // this fragment; cancel only closes the dialog.
                new AlertDialogBuilder(this.mActivity).setMessage(R.string.dlg_no_block)
                        .setPositiveButton(R.string.dlg_no_block_ok, new ClearRecordsClickListener(this))
                        .setNegativeButton(android.R.string.cancel, null).show();
                break;
            case 1:
                BlacklistHelper.markNumber(this.mActivity, this.phoneNumber);
                break;
            case 2:
                BlacklistHelper.callNumber(this.mActivity, this.phoneNumber);
                break;
            case 3:
                BlacklistHelper.sendSms(this.mActivity, this.phoneNumber);
                break;
            case 4:
                BlacklistHelper.addNewContact(this.mActivity, this.phoneNumber);
                break;
            case 5:
                BlacklistHelper.addToExistingContact(this.mActivity, this.phoneNumber);
                break;
            case 6:
                new AlertDialogBuilder(this.mActivity).setMessage(R.string.dlg_clear_current_call)
                        .setPositiveButton(R.string.dlg_clear_current_ok, new DeleteNumberClickListener(this))
                        .setNegativeButton(android.R.string.cancel, null).show();
                break;
        }
        return true;
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Appends the number to the firewall log URI and keeps rows of type 1, newest first. This
        // is the same type that AntiSpamTab counts as unread blocked calls.
        return new CursorLoader(this.mActivity, Uri.withAppendedPath(FirewallLog.CONTENT_URI, this.phoneNumber), null, "type=?", new String[]{String.valueOf(1)}, "date DESC");
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // When no rows remain for this number the host activity closes. finish() does not return
        // early, so the cursor is still swapped and the count is still set.
        if (data.getCount() == 0) {
            this.mActivity.finish();
        }
        this.adapter.swapCursor(data);
        // For 5 rows the count reads "( 5 )".
        this.countView.setText("( " + data.getCount() + " )");
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so that the loader can release it.
        this.adapter.swapCursor(null);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        showActionDialog(position);
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Returning true consumes the long press, so it opens the same dialog as a tap.
        showActionDialog(position);
        return true;
    }

    @Override // android.app.Fragment
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            // If menuInfo is not adapter info the cast fails, the error is logged and the menu
            // stays empty.
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Log.e("CallLogFragment", "ClassCastException onCreateContextMenu: ", e);
            return;
        }
        Cursor c = (Cursor) this.adapter.getItem(info.position);
        // The header is the row's time as formatted by BlacklistHelper.
        menu.setHeaderTitle(BlacklistHelper.formatTime(this.mActivity, c, 2, false));
        menu.add(0, 2, 0, R.string.menu_bl_call);
        menu.add(0, 3, 0, R.string.menu_sms);
        ((ActionBarBaseActivity) getActivity()).onMiNGCreateContextMenu(menu, v, menuInfo);
    }

    public void showActionDialog(int position) {
        Resources res = getResources();
        Cursor c = (Cursor) this.adapter.getItem(position);
        // The dialog title is the row's formatted time, as in the context menu header; the two
        // items are handled by DialogCallSmsClickListener.
        String name = BlacklistHelper.formatTime(this.mActivity, c, 2, false);
        String[] callSms = {getString(R.string.menu_bl_call), getString(R.string.menu_sms)};
        new AlertDialogBuilder(this.mActivity).setTitle(name).setItems(callSms, new DialogCallSmsClickListener(this, res)).show();
    }

    @Override // android.app.Fragment
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                // This uses the fragment's phoneNumber, not a number read from the selected row.
                BlacklistHelper.callNumber(this.mActivity, this.phoneNumber);
                break;
            case 3:
                BlacklistHelper.sendSms(this.mActivity, this.phoneNumber);
                break;
        }
        return true;
    }
}
