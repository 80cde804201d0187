/*
 * Accepts a view exactly when BaseScrollEffect.isViewActive does; the protected constructor limits
 * creation to this package and its subclasses.
 */
package miui.v5.widget;

import android.view.View;

import com.android.internal.util.Predicate;

public class StretchablePredicate implements Predicate<View> {
    protected StretchablePredicate() {
    }
    @Override
    public boolean apply(View target) {
        return BaseScrollEffect.isViewActive(target);
    }
}
