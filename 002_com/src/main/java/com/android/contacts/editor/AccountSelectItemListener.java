/*
 * Handles a tap in the account drop-down list. It closes the popup, looks up the tapped account in
 * the adapter, and asks the contact editor to move its current state to that account unless that
 * account is already the current one.
 */
package com.android.contacts.editor;

import android.view.View;
import android.widget.AdapterView;

import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.util.AccountsListAdapter;

import miui.widget.DropDownPopupWindow;

class AccountSelectItemListener implements AdapterView.OnItemClickListener {
    final AccountsListAdapter adapter;
    final DropDownPopupWindow popup;
    final AccountSelectorController controller;

    AccountSelectItemListener(AccountSelectorController controller, DropDownPopupWindow dropDownPopupWindow, AccountsListAdapter accountsListAdapter) {
        this.controller = controller;
        this.popup = dropDownPopupWindow;
        this.adapter = accountsListAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The popup is closed first, so it also goes away when the user picks the account that is
        // already selected.
        this.popup.dismiss();
        AccountWithDataSet account = this.adapter.getItem(position);
        if (!account.equals(this.controller.currentAccount)) {
            ContactEditorFragment.switchAccount(this.controller.fragment, this.controller.currentState, this.controller.currentAccount, account);
        }
    }
}
