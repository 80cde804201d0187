/*
 * A frame layout that hosts at most one custom action mode at a time for its descendants. A
 * child's request to start an action mode becomes a split action mode built on the top and bottom
 * bar containers found in this layout. The wrapper registers itself as the mode's listener. It
 * records the mode when the mode reports starting, clears it when the mode reports finishing, and
 * forwards both events to an optional outer listener. While a mode is recorded, releasing the back
 * key goes to that mode and new start requests return null. The wrapper also paints a background
 * strip for the split bar.
 */
package normerio.miui.v5.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import normerio.miui.util.ScreenUtils;

import com.miui.selterix.R;

public class ActionModeWrapper extends FrameLayout implements MiuiActionMode.ActionModeListener {
    /**
     * Set only by onActionModeStarted and cleared by onActionModeFinished, so it reflects what the
     * mode reported rather than what startActionMode was asked to start.
     */
    private MiuiActionMode activeActionMode;
    private ViewGroup actionModeView;
    private MiuiActionMode.ActionModeListener listener;
    private int splitBarOffset;
    /**
     * Resolved once at construction and may be null, which drawChild checks before drawing.
     */
    private Drawable splitBarBackground;
    private ViewGroup splitActionBar;
    private boolean splitBarVisible;

    public ActionModeWrapper(Context context) {
        this(context, null);
    }

    public ActionModeWrapper(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ActionModeWrapper(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.splitBarBackground = ScreenUtils.resolveDrawable(context, 2130772180);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Releasing the back key is handed to the active action mode
        if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1 && this.activeActionMode != null) {
            this.activeActionMode.onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public ActionMode startActionModeForChild(View view, ActionMode.Callback callback) {
        if (this.activeActionMode != null) {
            return null;
        }
        // Only a null view makes this null, so the framework's own mode is used just for view-less
        // requests.
        MiuiActionMode actionMode = createActionMode(view, callback);
        if (actionMode != null) {
            return startActionMode(actionMode, callback);
        } else {
            return super.startActionModeForChild(view, callback);
        }
    }

    /** Starts the given mode here (the search mode); null while another mode is active. */
    public ActionMode startActionMode(MiuiActionMode actionMode, ActionMode.Callback callback) {
        if (this.activeActionMode != null) {
            return null;
        }
        // Must come before start so the mode's start and finish reports reach this wrapper and
        // update activeActionMode.
        actionMode.setListener(this);
        actionMode.start(callback);
        return actionMode;
    }

    public void finishActionMode() {
        if (this.activeActionMode != null) {
            this.activeActionMode.finish();
        }
    }

    private MiuiActionMode createActionMode(View view, ActionMode.Callback callback) {
        if (view == null) {
            return null;
        }
        findContainers();
        return new SplitActionMode(this.mContext, this.actionModeView, this.splitActionBar);
    }

    /**
     * The top bar container doubles as the lookup-done flag: if it was not found, both lookups run
     * again on the next call.
     */
    private void findContainers() {
        if (this.actionModeView == null) {
            this.actionModeView = (ViewGroup) findViewById(R.id.miro_top_bar_container);
            this.splitActionBar = (ViewGroup) findViewById(R.id.miro_bottom_bar_container);
        }
    }

    public boolean isActionModeActive() {
        return this.activeActionMode != null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so this is the earliest point where both containers
        // can be found.
        findContainers();
    }

    @Override
    public void onActionModeFinished(MiuiActionMode contextActionMode) {
        // Cleared before the outer listener runs, so that listener can start a new mode right
        // away.
        this.activeActionMode = null;
        if (this.listener != null) {
            this.listener.onActionModeFinished(contextActionMode);
        }
    }

    @Override
    public void onActionModeStarted(MiuiActionMode contextActionMode) {
        this.activeActionMode = contextActionMode;
        if (this.listener != null) {
            this.listener.onActionModeStarted(contextActionMode);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View view, long j) {
        boolean drawChild = super.drawChild(canvas, view, j);
        // Draws the split bar background just above the bottom offset, after the split action bar
        if (view == this.splitActionBar && this.splitBarVisible && this.splitBarBackground != null) {
            int intrinsicHeight = this.splitBarBackground.getIntrinsicHeight();
            // Places the strip so its bottom edge sits splitBarOffset above this view's bottom;
            // e.g. bottom 1000, offset 100 and a drawable height of 20 give bounds from 880 to
            // 900.
            int bottom = (getBottom() - this.splitBarOffset) - intrinsicHeight;
            this.splitBarBackground.setBounds(getLeft(), bottom, getRight(), bottom + intrinsicHeight);
            this.splitBarBackground.draw(canvas);
        }
        return drawChild;
    }

    public void setListener(MiuiActionMode.ActionModeListener actionModeListener) {
        this.listener = actionModeListener;
    }

    public void setSplitBarVisible(boolean visible) {
        // Only read in drawChild, so the change shows on the next draw of the split action bar.
        this.splitBarVisible = visible;
    }

    public void setSplitBarOffset(int i) {
        this.splitBarOffset = i;
    }
}
