package com.android.contacts.detail;

import android.view.View;

/**
 * A {@link View.OnClickListener} that runs the host's quick-fix action, if any.
 */
class ExecuteClickListener implements View.OnClickListener {
    final ContactDetailFragment2 host;

    ExecuteClickListener(ContactDetailFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Read at click time; with no quick-fix action the click is ignored.
        if (host.quickFixAction != null) {
            host.quickFixAction.execute();
        }
    }
}
