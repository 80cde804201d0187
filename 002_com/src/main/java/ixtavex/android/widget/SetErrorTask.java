/*
 * Runnable that applies a stored error message to a text view when it runs.
 */
package ixtavex.android.widget;

class SetErrorTask implements Runnable {

  	final TextView textView;
  	final CharSequence error;

  	SetErrorTask(TextView tv, CharSequence v) {
  		textView = tv;
  		error = v;
  	}

  	public void run() {
  		textView.setError(error);
  	}

  }
