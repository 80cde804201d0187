package com.android.contacts.list;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

/**
 * The dialer tab's options menu: the dialpad, pasting the clipboard into the digits, the call-log
 * filter, deleting calls (the edit mode of SelectionListener), the firewall and the settings.
 */
class MenuClickListener implements MenuItem.OnMenuItemClickListener {
    final TwelveKeyDialerFragment fragment;

    MenuClickListener(TwelveKeyDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_dialpad:
                fragment.activity.showDialpad(!fragment.activity.isDialpadShown(), true);
                return true;
            case R.id.menu_paste:
                fragment.digitsEditText.onTextContextMenuItem(android.R.id.paste);
                return true;
            case R.id.menu_filter:
                new ixtavex.android.app.v(fragment.getActivity())
                        .o(item.getTitle())
                        .a(FilterState.getFilterMenuTexts(fragment.getActivity()),
                                fragment.filterState.getIndex(), new FilterDialogListener(this))
                        .b(android.R.string.cancel, null).adp();
                return true;
            case R.id.menu_delete:
                fragment.selectionListener = new SelectionListener(fragment);
                fragment.mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                fragment.callLogAdapter.setEditMode(true);
                fragment.getActivity().startActionMode(fragment.selectionListener);
                fragment.callLogAdapter.notifyDataSetChanged();
                return true;
            case R.id.menu_firewall:
                fragment.startActivity(new Intent("android.intent.action.SET_FIREWALL")
                        .setPackage(fragment.getActivity().getPackageName()));
                return true;
            case R.id.menu_settings:
                fragment.startActivity(ContactsUtils.createSettingsIntent(fragment.getActivity()));
                return true;
            default:
                return false;
        }
    }
}
