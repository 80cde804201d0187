/*
 * Turns a view click into a posted DeferredSaveRunnable, so the presenter's editor listener is
 * notified only after the current click handling has finished.
 */
package com.android.contacts.editor;

import android.os.Handler;
import android.view.View;

class DelayedClickListener implements View.OnClickListener {
    final KindEditorPresenter presenter;

    DelayedClickListener(KindEditorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        new Handler().post(new DeferredSaveRunnable(this));
    }
}
