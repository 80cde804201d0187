/*
 * Fetches the input method manager from the application singleton's system services and casts it;
 * nothing is cached between calls.
 */
package ixtavex.compat.android.view.inputmethod;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import ming.common.MiNGApplication;

public class MiuiInputMethodManagerCompat {

    public static InputMethodManager peekInstance() {
        return (InputMethodManager) MiNGApplication
                .getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
