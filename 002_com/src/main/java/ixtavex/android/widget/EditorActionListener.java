package ixtavex.android.widget;

import android.view.KeyEvent;

/** Hears the editor actions (send, done, ...) of the library's text views. */
public interface EditorActionListener {
    boolean onEditorAction(TextView textView, int actionId, KeyEvent event);
}
