/*
 * Callbacks for the start, stop, scroll offset and translation of a drag.
 */
package miui.v5.widget;

interface DragListener {

    void onStart();

    void onStop();

    void onScroll(final float positionOffset);

    void onUpdate(final float translation);
}
