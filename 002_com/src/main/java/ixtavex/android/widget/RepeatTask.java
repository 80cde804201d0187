/*
 * Steps the picker value one way and reposts itself after longPressUpdateInterval, so it repeats
 * until removed from the view's queue. setIncrement chooses the direction.
 */
package ixtavex.android.widget;

class RepeatTask implements Runnable {

  	final PickerBase owner;
  	private boolean increment;

  	RepeatTask(PickerBase owner2) {
  		owner = owner2;
  	}

  	final void setIncrement(boolean increasing) {
  		increment = increasing;
  	}

  	public void run() {
  		owner.changeValueByOne(increment);
  		owner.postDelayed(this, owner.longPressUpdateInterval);
  	}

  }
