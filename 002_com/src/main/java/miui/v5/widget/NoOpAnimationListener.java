/*
 * A TabAnimationListener whose callbacks all do nothing, for places that need a listener.
 */
package miui.v5.widget;

public class NoOpAnimationListener implements TabAnimationListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onUpdate(final float translation) {
    }

    @Override
    public void onStop() {
    }
}
