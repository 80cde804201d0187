/*
 * Predicate over views whose apply ignores its input and always returns true.
 */
package miui.v5.widget;

import android.view.View;

import com.android.internal.util.Predicate;

public class AcceptAllPredicate implements Predicate<View> {

	protected AcceptAllPredicate() {
	}

	@Override
	public boolean apply(View input) {
		return true;
	}

}
