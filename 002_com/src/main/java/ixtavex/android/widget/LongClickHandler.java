/*
 * Handles long presses on a picker's step buttons. It hides the keyboard and clears edit focus,
 * then asks the picker to start repeated stepping with no delay, up for increment and down
 * otherwise. Returning true consumes the long click.
 */
package ixtavex.android.widget;

import android.view.View;

import com.miui.selterix.R;

class LongClickHandler implements View.OnLongClickListener {

  	final PickerBase owner;

  	LongClickHandler(PickerBase owner2) {
  		owner = owner2;
  	}

  	public boolean onLongClick(View v) {
  	    owner.hideSoftInput();
  		(((PickerBase) owner).editText).clearFocus();
  		if (v.getId() == R.id.increment) {
  			owner.postChangeCurrentByOneFromLongPress(true, 0L);
  		} else {
  			owner.postChangeCurrentByOneFromLongPress(false, 0L);
  		}
  		return true;
  	}

  }
