/*
 * Builds the long-press menu for a row in the dialer fragment's call log. It copies the row's
 * cursor columns 3 and 18 into the fragment's pendingNumber and lastNumber, which
 * CallLogMenuItemListener reads later when an item is chosen. If either is empty, no menu is
 * inflated. Each item's visibility depends on the row and on settings, and every item it routes
 * shares the fragment's menuClickListener.
 */
package com.android.contacts.list;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.android.contacts.ContactsUtils;

import ixtavex.android.app.ActionBarBaseActivity;
import miui.provider.MessageSettings;
import miui.provider.yellowpage.YellowPageQuery;
import miui.telephony.PhoneNumberUtils2;

class CallLogContextMenuListener implements View.OnCreateContextMenuListener {
	final TwelveKeyDialerFragment fragment;
	CallLogContextMenuListener(TwelveKeyDialerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View paramView, ContextMenu.ContextMenuInfo info) {
		// Set on the fragment whenever a context menu is requested, even when no menu is built
		// below.
		this.fragment.skipFirstClick = true;
		AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo)info;
		fragment.pendingNumber = fragment.callLogAdapter.getStringAt(adapterInfo.position, 3);
		fragment.lastNumber = fragment.callLogAdapter.getStringAt(adapterInfo.position, 18);
		if ((!TextUtils.isEmpty(fragment.pendingNumber)) && (!TextUtils.isEmpty(fragment.lastNumber))) {
			// Moves the adapter's cursor to the pressed row, because the isCallItem checks below
			// read that cursor.
			fragment.callLogAdapter.getCursor().moveToPosition(adapterInfo.position);
			fragment.getActivity().getMenuInflater().inflate(com.miui.selterix.R.menu.call_log_multi_select_options, menu);
			// The header uses column 2 and falls back to the number in column 3 when column 2 is
			// empty.
			fragment.contactName = fragment.callLogAdapter.getStringAt(adapterInfo.position, 2);
			if (TextUtils.isEmpty(fragment.contactName)) {
				fragment.contactName = fragment.callLogAdapter.getStringAt(adapterInfo.position, 3);
			}
			menu.setHeaderTitle(fragment.contactName);
			menu.findItem(com.miui.selterix.R.id.send_sms).setOnMenuItemClickListener(fragment.menuClickListener);
			menu.findItem(com.miui.selterix.R.id.ip_call).setOnMenuItemClickListener(fragment.menuClickListener);
			MenuItem deleteItem = menu.findItem(com.miui.selterix.R.id.delete);
			// Delete is offered only when the pressed row is a call.
			if (fragment.callLogAdapter.isCallItem(fragment.callLogAdapter.getCursor())) {
				deleteItem.setVisible(true);
				deleteItem.setOnMenuItemClickListener(fragment.menuClickListener);
			} else {
				deleteItem.setVisible(false);
			}
			// Column 1 is parsed as a long. The antispam item is shown only when this value is
			// negative, the yellow-page service is available, the row is a call, and the row is
			// not voicemail according to column 23.
			long callType = Long.valueOf(fragment.callLogAdapter.getStringAt(adapterInfo.position, 1));
			MenuItem antispamItem = menu.findItem(com.miui.selterix.R.id.mark_antispam);
			if ((YellowPageQuery.isAvailable())&&(callType < 0L)&&(fragment.callLogAdapter.isCallItem(fragment.callLogAdapter.getCursor()))&&
					(!ContactsUtils.isVoicemailCallLog(callType, Integer.valueOf(fragment.callLogAdapter.getStringAt(adapterInfo.position, 23)).intValue()))) {
				antispamItem.setVisible(true);
				antispamItem.setOnMenuItemClickListener(fragment.menuClickListener);
			} else {
				antispamItem.setVisible(false);
			}
			// The IP-call item is shown, with the prefix in its title, only when the autoip_prefix
			// setting is non-empty. That setting falls back to the platform's default prefix.
			String autoIpPrefix = MessageSettings.getStringSetting(fragment.getActivity().getContentResolver(), "autoip_prefix",
					PhoneNumberUtils2.getDefaultAutoIpPrefix(fragment.getActivity()));
			MenuItem ipCallItem = menu.findItem(com.miui.selterix.R.id.ip_call);
			if (TextUtils.isEmpty(autoIpPrefix)) {
				ipCallItem.setVisible(false);
			} else {
				ipCallItem.setVisible(true);
				ipCallItem.setTitle(fragment.getString(com.miui.selterix.R.string.menu_call_ip_number, autoIpPrefix));
				ipCallItem.setOnMenuItemClickListener(fragment.menuClickListener);
			}
			menu.findItem(com.miui.selterix.R.id.edit_before_call).setOnMenuItemClickListener(fragment.menuClickListener);
			MenuItem firewallItem = menu.findItem(com.miui.selterix.R.id.firewall);
			firewallItem.setOnMenuItemClickListener(fragment.menuClickListener);
			// The firewall item always stays in the menu, but it is disabled unless the antispam
			// package checked here is installed.
			firewallItem.setEnabled(ContactsUtils.isPackageInstalled(fragment.activity, "com.miui.antispam"));
			((ActionBarBaseActivity)fragment.getActivity()).onMiNGCreateContextMenu(menu, paramView, info, fragment.menuClickListener);
		}
	}
}
