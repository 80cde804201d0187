/*
 * Delivers the editor-click callback after a delay. When it runs, it checks again that the
 * presenter's listener is enabled and non-null, because either one may change after the runnable
 * is posted.
 */
package com.android.contacts.editor;

class DeferredSaveRunnable implements Runnable {
    final DelayedClickListener listener;

    DeferredSaveRunnable(DelayedClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.presenter.listenerEnabled && this.listener.presenter.editorListener != null) {
            this.listener.presenter.editorListener.onEditorClicked(this.listener.presenter);
        }
    }
}
