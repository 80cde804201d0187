/*
 * Runnable that calls requestLayout on the given text view when it runs.
 */
package ixtavex.android.widget;

class RequestLayoutTask implements Runnable {

  	final TextView textView;

  	RequestLayoutTask(TextView tv) {
  		textView = tv;
  	}

  	public void run() {
  		textView.requestLayout();
  	}

  }
