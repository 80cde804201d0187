/*
 * Lets a screen ask whether laid-out content fills its view, and supplies such observers.
 */
package normerio.miui.v5.app;

public interface LayoutObserver {
    boolean isContentFilled();

    public interface Creator {
        LayoutObserver createLayoutObserver();
    }
}
