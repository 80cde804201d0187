/*
 * Maps a tab position to the activity's header scroll predicate, returning null for a null
 * position instead of unboxing it.
 */
package miui.v5.bridge;

import miui.v5.util.Factory;
import miui.v5.widget.ScrollPredicate;

class LayoutFactory implements Factory<ScrollPredicate, Integer> {
    final MovableTabActivity owner;

    LayoutFactory(MovableTabActivity activity) {
        owner = activity;
    }

    @Override
    public ScrollPredicate create(Integer position) {
        if (position == null) {
            return null;
        }
        return owner.getHeaderAt(position.intValue());
    }
}
