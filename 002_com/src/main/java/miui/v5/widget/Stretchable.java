/*
 * Contract for a stretch effect: a permission check, a stretch to a progress, and a reset.
 */
package miui.v5.widget;

import android.view.ViewGroup;

public interface Stretchable {

   boolean canStretch(ViewGroup target, int[] allowedHorizontalScrollDirections);

   void stretch(float progress, boolean reversed);
   void reset();

}
