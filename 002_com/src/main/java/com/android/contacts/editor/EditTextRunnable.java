/*
 * Defers the wrapped runnable one more step. When run, it hands that runnable to the edit text's
 * runWhenReady instead of running it directly.
 */
package com.android.contacts.editor;

class EditTextRunnable implements Runnable {
    final InputMethodEditText editText;
    final Runnable runnable;

    EditTextRunnable(InputMethodEditText editText, Runnable runnable) {
        this.editText = editText;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.editText.runWhenReady(this.runnable);
    }
}
