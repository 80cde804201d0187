/*
 * Menu action that copies a directory contact into a local account. The host fragment's contact
 * data and its export support level decide which account is the target.
 */
package com.android.contacts.detail;

import com.android.contacts.editor.AccountPickerDialog;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.util.AccountsListAdapter.AccountListFilter;
import com.miui.selterix.R;

import java.util.List;

class CopyContactItem extends DetailAction {
    final ContactDetailFragment2 host;

    CopyContactItem(ContactDetailFragment2 contactDetailFragment2) {
        host = contactDetailFragment2;
    }

    @Override
    public boolean isEnabled() {
        // Enabled only for a loaded directory entry whose export support is nonzero. execute reads
        // contactData without a null check and relies on this.
        return (host.contactData == null || !host.contactData.isDirectoryEntry() || host.contactData.getDirectoryExportSupport() == 0) ? false : true;
    }

    @Override
    public String getTitle() {
        return host.getString(R.string.menu_copyContact);
    }

    @Override
    public void execute() {
        if (host.listener != null) {
            // Support level 1 copies into the directory's own account. Level 2 allows any writable
            // account: none passes null, exactly one is used directly, and several open a picker
            // that reports back to the host. Any other value does nothing.
            switch (host.contactData.getDirectoryExportSupport()) {
                case 1:
                    host.handleEditorCallback(new AccountWithDataSet(host.contactData.getDirectoryAccountName(), host.contactData.getDirectoryAccountType(), null));
                    return;
                case 2:
                    List<AccountWithDataSet> accounts = AccountTypeManager.getInstance(host.mContext).getAccounts(true);
                    if (accounts.isEmpty()) {
                        host.handleEditorCallback(null);
                        return;
                    } else if (accounts.size() == 1) {
                        host.handleEditorCallback(accounts.get(0));
                        return;
                    } else {
                        AccountPickerDialog.show(host.getFragmentManager(), host, R.string.dialog_new_contact_account, AccountListFilter.ACCOUNTS_CONTACT_WRITABLE, null);
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
