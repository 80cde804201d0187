/*
 * Declares one callback that gives a true-or-false answer for a position within a parent
 * ViewGroup, given two flags.
 */
package prinodor.miui.view;

import android.view.ViewGroup;

public interface OnTaggingDrawableState {
    boolean sameWithNeighbour(ViewGroup parent, int position, boolean checkPrevious, boolean checkNext);
}
