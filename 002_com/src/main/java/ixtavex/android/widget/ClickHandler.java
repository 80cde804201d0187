/*
 * Handles taps on a picker's step buttons. It hides the keyboard and clears the edit text's focus,
 * then steps the value up by one for the increment button and down for any other view.
 */
package ixtavex.android.widget;

import android.view.View;

import com.miui.selterix.R;

class ClickHandler implements View.OnClickListener {

  	final PickerBase owner;

  	ClickHandler(PickerBase owner2) {
  		owner = owner2;
  	}

  	public void onClick(View v) {
  	    owner.hideSoftInput();
  		(((PickerBase) owner).editText).clearFocus();
  		if (v.getId() == R.id.increment) {
  			owner.changeValueByOne(true);
  		} else {
  			owner.changeValueByOne(false);
  		}
  	}

  }
