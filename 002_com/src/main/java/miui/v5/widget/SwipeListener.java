/*
 * Receives swipe state codes and each new position of a moved view.
 */
package miui.v5.widget;

import android.view.View;

public interface SwipeListener {

    void onStateChanged(final int state);

    void onPositionChanged(final View view, final float position);
}
