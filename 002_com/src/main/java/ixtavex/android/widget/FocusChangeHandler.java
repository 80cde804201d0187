/*
 * On focus gain, selects all of the picker's edit text. On focus loss, collapses the selection to
 * the start and asks the picker to validate the view.
 */
package ixtavex.android.widget;

import android.view.View;

class FocusChangeHandler implements View.OnFocusChangeListener {

  	final PickerBase owner;

  	FocusChangeHandler(PickerBase owner2) {
  		owner = owner2;
  	}

  	public void onFocusChange(View v, boolean hasFocus) {
  		if (hasFocus) {
  			(((PickerBase) owner).editText).selectAll();
  		} else {
  			(((PickerBase) owner).editText).setSelection(0, 0);
  			owner.validateInput(v);
  		}
  	}

  }
