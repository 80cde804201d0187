/*
 * Shows a yellow page's phone numbers in a list built from the intent extras "phone_numbers" and
 * "phone_tags", titled with "yellow_page_name". Tapping a row starts that row's call intent. A
 * long press opens a context menu to copy the number, call it with an IP prefix, or add it to or
 * remove it from the blacklist. The item ids 0, 1, 3 and 4 added in onCreateContextMenu must match
 * the cases in onContextItemSelected.
 */
package com.miui.yellowpage.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;
import com.miui.yellowpage.adapter.ContactActionAdapter;
import com.miui.yellowpage.entry.ContactAction;
import com.miui.yellowpage.utils.DialogUtils;

import java.util.ArrayList;

import miui.provider.MessageSettings;
import miui.provider.CallFilter;
import miui.telephony.PhoneNumberUtils2;

public class AllNumbersActivity extends ListActivity {
    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        ContactAction action = (ContactAction) getListAdapter().getItem(position);
        // Rows without a call intent ignore taps.
        if (action.getCallIntent() != null) {
            startActivity(action.getCallIntent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ArrayList<String> numbers = extras.getStringArrayList("phone_numbers");
            ArrayList<String> tags = extras.getStringArrayList("phone_tags");
            String yellowPageName = extras.getString("yellow_page_name");
            ContactActionAdapter adapter = new ContactActionAdapter(this);
            // The adapter is attached before setData fills it, and the title comes from the same
            // extras.
            setListAdapter(adapter);
            setTitle(yellowPageName);
            adapter.setData(ContactAction.createActions(this, numbers, tags));
        }
        // Registers this activity as the long-press listener so that onCreateContextMenu runs for
        // list rows.
        getListView().setOnCreateContextMenuListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ContactAction action = (ContactAction) getListAdapter().getItem(info.position);
        menu.setHeaderTitle(action.getNumber());
        menu.add(0, 0, 0, getString(R.string.menu_copy_text));
        // The prefix comes from the "autoip_prefix" setting, with PhoneNumberUtils2's default as
        // the fallback. When the result is empty, item 1 is left out of the menu.
        String ipPrefix = MessageSettings.getStringSetting(getContentResolver(), "autoip_prefix", PhoneNumberUtils2.getDefaultAutoIpPrefix(this));
        if (!TextUtils.isEmpty(ipPrefix)) {
            menu.add(0, 1, 0, getString(R.string.menu_call_ip_number, new Object[]{ipPrefix}));
        }
        // CallFilter.isInBlacklist2 decides which of the two blacklist entries is shown.
        if (CallFilter.isInBlacklist2(this, action.getNumber())) {
            menu.add(0, 4, 0, getString(R.string.menu_remove_black_list));
        } else {
            menu.add(0, 3, 0, getString(R.string.menu_add_black_list));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo;
        try {
            // A menu info of the wrong type is logged, and returning false leaves the item
            // unhandled.
            menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e1) {
            Log.e("AllNumbersActivity", "bad menuInfo", e1);
            return false;
        }
        ContactAction action = (ContactAction) getListAdapter().getItem(menuInfo.position);
        // Item 0 copies and item 1 calls by position. Items 3 and 4 open the add or remove
        // blacklist dialogs for the row's number.
        switch (item.getItemId()) {
            case 0:
                copyNumber(menuInfo.position);
                return true;
            case 1:
                callNumber(menuInfo.position);
                return true;
            case 3:
                DialogUtils.showAddBlacklistDialog(this, action.getNumber());
                return true;
            case 4:
                DialogUtils.showRemoveBlacklistDialog(this, action.getNumber());
                return true;
            default:
                return false;
        }
    }

    private void copyNumber(int position) {
        // The row is looked up again by position, and an empty number does nothing.
        String number = ((ContactAction) getListAdapter().getItem(position)).getNumber();
        if (!TextUtils.isEmpty(number)) {
            ContactsUtils.copyToClipboard(this, number.toString(), "mimetype");
        }
    }

    private void callNumber(int position) {
        String number = ((ContactAction) getListAdapter().getItem(position)).getNumber();
        if (!TextUtils.isEmpty(number)) {
            ContactsUtils.callNumber(this, number, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // After home triggers onBackPressed, control still falls through to the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }
}
