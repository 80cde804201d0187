/*
 * Frame that holds a toggle view, a menu bar and a bottom bar, and expands or collapses the menu
 * bar with an animation. A click on the toggle view calls toggle, which reads the selected state
 * of the last primary item created to choose between expanding and collapsing. animateExpanded
 * drives percentAnimator and the expanded flag, and updateExpandedState reports the change to the
 * menu and mirrors it on that item. Item clicks are run through the menu and collapse the bar when
 * handled. applySlideOffset fades and shifts the bar and its children during a slide, using
 * backgroundHeight from onFinishInflate as the full travel distance.
 */
package normerio.miui.v5.widget.menubar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import normerio.miui.util.ScreenUtils;

public class IconMenuBarView extends FrameLayout implements View.OnClickListener, ItemClickListener, SlideOffsetListener {
    /**
     * Height of the default background minus its top and bottom padding; stays 0 when the bar has
     * no background, which makes every computed translation 0.
     */
    private int backgroundHeight;
    Drawable defaultBackground;
    boolean expanded;
    private Animator.AnimatorListener animatorListener;
    LinearLayout menuBar;
    private int maxItems;
    private Menu2 menu;
    View toggleButton;
    private LinearLayout bottomBar;
    int previousLayerType = 0;
    Drawable selectedBackground = null;
    /**
     * Most recent view returned by createPrimaryItem; toggle does nothing while it is null.
     */
    private View lastItemView = null;
    private ObjectAnimator percentAnimator = ObjectAnimator.ofFloat(this, "AnimationPercent", new float[]{0.0f});
    private int animationDuration = 300;

    public IconMenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenu(Menu2 menu) {
        this.menu = menu;
    }

    public int getMaxItems() {
        return this.maxItems;
    }

    @Override // normerio.miui.v5.widget.menubar.ItemClickListener
    public boolean onItemClick(MenuItem2 item) {
        // performItemAction reports whether the item was handled, and only then is the bar
        // collapsed.
        boolean invoked = this.menu.performItemAction(item, 0);
        if (invoked) {
            animateExpanded(false);
        }
        return invoked;
    }

    public void setSelectedBackground(Drawable selectedBackground) {
        // Replaces the bar's background only while it shows the previous selected drawable, so a
        // bar showing the default background keeps it; menuBar must already be set by
        // onFinishInflate.
        if (this.menuBar.getBackground() == this.selectedBackground) {
            this.menuBar.setBackgroundDrawable(selectedBackground);
        }
        this.selectedBackground = selectedBackground;
    }

    protected void ensureVisible() {
        if (getVisibility() != 0) {
            setVisibility(0);
        }
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.toggleButton = findViewById(2131755149);
        this.toggleButton.setOnClickListener(this);
        this.menuBar = (LinearLayout) findViewById(2131755150);
        this.menuBar.setOnTouchListener(new TouchListener(this));
        this.menuBar.setLayoutAnimation(null);
        this.defaultBackground = this.menuBar.getBackground();
        Rect padding = new Rect();
        if (this.defaultBackground != null) {
            this.defaultBackground.getPadding(padding);
            // Example: intrinsic height 120 with padding top 10 and bottom 20 gives 90.
            this.backgroundHeight = (this.defaultBackground.getIntrinsicHeight() - padding.bottom) - padding.top;
        }
        this.selectedBackground = ScreenUtils.resolveDrawable(getContext(), 2130772190);
        if (this.selectedBackground != null) {
            this.selectedBackground.setAlpha(0);
        }
        this.bottomBar = (LinearLayout) findViewById(2131755151);
    }

    public void setDefaultBackground(Drawable defaultBackground) {
        if (this.menuBar.getBackground() == this.defaultBackground) {
            this.menuBar.setBackgroundDrawable(defaultBackground);
        }
        this.defaultBackground = defaultBackground;
    }

    protected IconMenuBarPrimaryItemView createPrimaryItem(IconMenuBarPrimaryItemView convertView, int layoutRes, Drawable icon, Drawable selectedBackground) {
        // Reuses convertView when given, otherwise inflates layoutRes without a parent.
        if (convertView == null) {
            convertView = (IconMenuBarPrimaryItemView) View.inflate(this.mContext, layoutRes, null);
        }
        convertView.setText(this.mContext.getResources().getText(2131496716));
        convertView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, icon, (Drawable) null, (Drawable) null);
        convertView.setEnabled(true);
        // Checkable, so a later setChecked call changes the selected state.
        convertView.setCheckable(true);
        convertView.setOnClickListener(this);
        convertView.setItemClickListener(this);
        // Only the latest item is remembered, and toggle and updateExpandedState act on it alone.
        this.lastItemView = convertView;
        if (selectedBackground != null) {
            convertView.setBackgroundDrawable(selectedBackground);
        }
        return convertView;
    }

    int getBackgroundHeight() {
        return this.backgroundHeight;
    }

    public LinearLayout getMenuBar() {
        return this.menuBar;
    }

    public LinearLayout getBottomBar() {
        return this.bottomBar;
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The toggle view fills the whole frame, and the menu bar is pinned to its bottom edge at
        // its measured height.
        this.toggleButton.layout(0, 0, r - l, b - t);
        this.menuBar.layout(0, (b - t) - this.menuBar.getMeasuredHeight(), r - l, b - t);
        // The bottom bar starts at b - t, just below the menu bar's bottom edge.
        this.bottomBar.layout(0, b - t, r - l, this.bottomBar.getMeasuredHeight() + (b - t));
    }

    boolean animateExpanded(boolean yes) {
        // While an expand animation is still running, any call flips expanded to false, reports it
        // at once and reverses the animation from its current point; the requested value is not
        // looked at.
        if (this.percentAnimator != null && this.percentAnimator.isRunning() && this.expanded) {
            this.expanded = !this.expanded;
            updateExpandedState();
            this.percentAnimator.reverse();
            return true;
        }
        // Returns false without animating when the bar is already in the requested state.
        if (this.expanded == yes) {
            return false;
        }
        this.expanded = yes;
        if (yes) {
            // A single value animates from the current animated value up to 1, while collapsing
            // always starts again from 1.
            this.percentAnimator.setFloatValues(1.0f);
        } else {
            this.percentAnimator.setFloatValues(1.0f, 0.0f);
        }
        this.previousLayerType = getLayerType();
        // Layer type 2 is a hardware layer; the old type is kept in previousLayerType.
        setLayerType(2, null);
        this.percentAnimator.setDuration(this.animationDuration);
        // Removed before adding so that repeated calls do not attach the listener twice;
        // getAnimatorListener creates it once and then reuses it.
        this.percentAnimator.removeListener(getAnimatorListener());
        this.percentAnimator.addListener(getAnimatorListener());
        this.percentAnimator.start();
        return true;
    }

    private Animator.AnimatorListener getAnimatorListener() {
        if (this.animatorListener == null) {
            this.animatorListener = new ExpandAnimatorListener(this);
        }
        return this.animatorListener;
    }

    final void updateExpandedState() {
        // Passes 0 when expanded and 1 when collapsed; lastItemView must already be set when this
        // runs.
        this.menu.onExpandStateChanged(this.expanded ? 0 : 1);
        this.lastItemView.setSelected(this.expanded);
    }

    void toggle() {
        if (this.lastItemView != null) {
            // A selected item means the bar is expanded, so the request is the opposite of that
            // state.
            animateExpanded(this.lastItemView.isSelected() ? false : true);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case 2131755148:
            case 2131755149:
                toggle();
                return;
            default:
                return;
        }
    }

    protected float computeTranslation(float percent, boolean slidingOpen, boolean openingOut) {
        float translationPercent;
        float translation = this.backgroundHeight;
        // Example with backgroundHeight 100: with both flags the offset rises and falls, 50 at
        // percent 0.25, 100 at 0.5, 50 at 0.75; opening out alone gives 70 at 0.3; otherwise it
        // grows with percent, 30 at 0.3.
        if (slidingOpen && openingOut) {
            if (percent < 0.5d) {
                translationPercent = 2.0f * percent;
            } else {
                translationPercent = 2.0f * (1.0f - percent);
            }
        } else if (openingOut) {
            translationPercent = 1.0f - percent;
        } else {
            translationPercent = percent;
        }
        return translationPercent * translation;
    }

    protected float computeAlpha(float percent, boolean slidingOpen, boolean openingOut) {
        if (slidingOpen && openingOut) {
            return 1.0f;
        }
        if (slidingOpen) {
            // Alpha is truncated to tenths: sliding open without opening out at percent 0.37 gives
            // (int) 6.3 = 6, so 0.6; opening out alone at 0.37 gives (int) 3.7 = 3, so 0.3; both
            // flags or neither give 1.
            int percentInt = (int) ((1.0f - percent) * 10.0f);
            return percentInt / 10.0f;
        }
        if (!openingOut) {
            return 1.0f;
        }
        int percentInt2 = (int) (10.0f * percent);
        return percentInt2 / 10.0f;
    }

    @Override // normerio.miui.v5.widget.menubar.SlideOffsetListener
    public void applySlideOffset(float percent, boolean slidingOpen, boolean openingOut) {
        if (openingOut) {
            // Made visible first so that an opening slide can be seen.
            ensureVisible();
        }
        setAlpha(computeAlpha(percent, slidingOpen, openingOut));
        float translation = computeTranslation(percent, slidingOpen, openingOut);
        // With both flags set the bar itself stays in place and only its children move.
        if (!slidingOpen || !openingOut) {
            this.menuBar.setTranslationY(translation);
        }
        int childCount = this.menuBar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = this.menuBar.getChildAt(i);
            // A child's translation adds to the bar's own, so when the bar also moves, each child
            // ends up twice the translation from its resting position.
            v.setTranslationY(translation);
        }
    }
}
