/*
 * Animator update listener that maps each animated value to startOffset + value × range and passes
 * it, with the view, to the controller's dispatchPositionChanged. Example: value 0.5, range 200,
 * startOffset 100 gives 200. The view is held weakly, so updates stop once it is collected. The
 * animator must produce Float values. The reverse flag is only stored for callers.
 */
package miui.v5.widget;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public class WeakViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener { 
	
	private final WeakReference<View> viewRef;
    private final boolean reverse;
    private final int range;
    private final int startOffset;
    final AbstractFlingController callback;

    public WeakViewAnimatorListener(AbstractFlingController callback,
            View view, int startOffset, int range, boolean reverse) {
        this.callback = callback;
        viewRef = new WeakReference<View>(view);
        this.startOffset = startOffset;
        this.range = range;
        this.reverse = reverse;
    }

    @Override
	public void onAnimationUpdate(ValueAnimator animation) {
		View view = viewRef.get();
        if (view != null) {
            float offset = (Float) animation.getAnimatedValue() * range + startOffset;
            callback.dispatchPositionChanged(view, offset);
        }
	} 
    
    public View getView() {
        return viewRef.get();
    }

    public boolean isReversed() {
        return reverse;
    }
}
