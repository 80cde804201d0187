/*
 * Mutable holder for input-method editor settings and extras; imeOptions starts at
 * EditorInfo.IME_NULL, and the other fields take Java defaults.
 */
package ixtavex.android.widget;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

class EditorInfoHolder {
  	InputConnectionTarget inputTarget;
  	Bundle extras;
  	boolean enterDown;
 	int imeActionId;
  	CharSequence imeActionLabel;
 	String privateImeOptions;
  	int imeOptions = EditorInfo.IME_NULL;
}
