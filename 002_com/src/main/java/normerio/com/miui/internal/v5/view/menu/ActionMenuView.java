/*
 * Hosts an action menu: a main row of primary buttons and a split layout holding overflow items.
 * When the page's action bar is split, the split layout becomes a child below the main row, and
 * the whole view is shifted down by the split layout's height while collapsed, so only the main
 * row shows. Otherwise the split layout is shown in a PopupWindow anchored under this view.
 * expandState guards expand and collapse requests. onFinishInflate must run before measuring,
 * layout or clicks, because it creates mainLayout and both animators.
 */
package normerio.com.miui.internal.v5.view.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import ixtavex.com.android.internal.view.menu.BaseMenuView;
import ixtavex.com.android.internal.view.menu.MenuBuilder;
import ixtavex.com.android.internal.view.menu.MenuItemImpl;

import com.miui.selterix.R;

import normerio.com.miui.internal.v5.anim.ViewAnimator;
import normerio.com.miui.internal.v5.widget.ActionBarView;
import normerio.miui.util.ScreenUtils;
import normerio.miui.v5.widget.ViewInflater;

public class ActionMenuView extends BaseMenuView implements View.OnClickListener, PopupWindow.OnDismissListener {
    Drawable splitBackground;
    Drawable overflowBackground;
    private Drawable overflowIcon;
    int maxItemCount;
    LinearLayout mainLayout;
    View overflowButton;
    LinearLayout splitLayout;
    private SplitAnimator splitAnimator;
    private SplitTransition splitTransition;
    private PopupWindow popupWindow;
    private MenuBuilder mMenu;
    private int splitLayoutResId;
    // 0: collapsed, 1: collapsing, 2: expanding, 3: expanded
    int expandState;

    public ActionMenuView(Context context) {
        this(context, null);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        expandState = 0;
        // Styleable indexes 0, 1 and 2 give the overflow icon, the split layout resource and the
        // split background.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionMenuView);
        overflowIcon = a.getDrawable(0);
        // A result of 0 means no split layout resource; ensureSplitLayout then never inflates one.
        splitLayoutResId = a.getResourceId(1, 0);
        splitBackground = a.getDrawable(2);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        maxItemCount = ScreenUtils.getMaxActionItemCount(getContext());
        mainLayout = (LinearLayout) findViewById(R.id.primary_action_button_layout);
        // The main row's inflated background is kept so setOverflowBackground can tell whether it
        // is still in use.
        overflowBackground = mainLayout.getBackground();
        splitAnimator = new SplitAnimator(this);
        splitTransition = new SplitTransition(this);
    }

    @Override
    public void initialize(MenuBuilder menu) {
        mMenu = menu;
    }

    @Override
    public boolean invokeItem(MenuItemImpl item) {
        boolean res = mMenu.performItemAction(item, 0);
        if (res) {
            // A handled item collapses the overflow so the chosen action isn't left behind an open
            // panel.
            setExpanded(false);
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Drops the split layout and its children so a later ensureSplitLayout(true) inflates a
        // fresh one for the new configuration.
        if (splitLayout != null) {
            splitLayout.removeAllViews();
            ViewParent parent = splitLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(splitLayout);
            }
            splitLayout = null;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (isSplitActionBar()) {
            int splitHeight = getSplitHeight();
            // The main row takes the height above the split layout; with a height of 300 and a
            // split height of 120, main spans 0 to 180 and split spans 180 to 300.
            mainLayout.layout(0, 0, right - left, bottom - top - splitHeight);
            if (splitLayout != null) {
                splitLayout.layout(0, (bottom - top) - splitHeight, right - left, bottom - top);
            }
        } else {
            mainLayout.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getItemCount() == 0) {
            // An empty menu takes no space at all.
            setMeasuredDimension(0, 0);
            return;
        }
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mainLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int width = mainLayout.getMeasuredWidth();
        int height = mainLayout.getMeasuredHeight();
        if (isSplitActionBar() && splitLayout != null) {
            // A spec of size 0 and mode 0 is UNSPECIFIED, so the split layout picks its own
            // height.
            splitLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
            height += splitLayout.getMeasuredHeight();

            if (isExpanded()) {
                setTranslationY(0);
            } else {
                // While collapsed, the view is pushed down by the split height so the split layout
                // sits below the visible area; a split height of 120 gives translationY 120.
                setTranslationY(splitLayout.getMeasuredHeight());
            }
        } else {
            setTranslationY(0);
        }
        setMeasuredDimension(width, height);
    }

    public void setOverflowBackground(Drawable drawable) {
        // Replaces the current background only if it is still the previous overflow background, so
        // a background set some other way is kept.
        if (mainLayout.getBackground() == overflowBackground) {
            mainLayout.setBackgroundDrawable(drawable);
        }
        overflowBackground = drawable;
    }

    MenuItemView createItemView(MenuItemView convertView, int viewType) {
        // Reuses convertView when given, otherwise inflates the layout resource passed as
        // viewType.
        MenuItemView itemView = convertView != null ? convertView : (MenuItemView) View.inflate(mContext, viewType, null);
        itemView.setTitle(mContext.getResources().getText(2131496716));
        itemView.setIcon(overflowIcon);
        itemView.setEnabled(true);
        // Checkable lets the button's selected state reflect whether the overflow is expanded,
        // which onClick reads.
        itemView.setCheckable(true);
        ((View)itemView).setOnClickListener(this);

        itemView.setItemInvoker(this);
        overflowButton = (View) itemView;
        return itemView;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public int getSplitHeight() {
        return splitLayout != null ? splitLayout.getMeasuredHeight() : 0;
    }

    public void animateMainLayout() {
        mainLayout.startLayoutAnimation();
    }

    public int getItemCount() {
        int result = mainLayout.getChildCount();
        if (splitLayout != null) {
            // The split layout's children count only while it exists.
            result += splitLayout.getChildCount();
        }
        return result;
    }

    LinearLayout getMainLayout() {
        return mainLayout;
    }

    LinearLayout ensureSplitLayout(boolean create) {
        // Inflation happens lazily, only on request and only when a split layout resource was set.
        if (splitLayout == null && create && splitLayoutResId > 0) {
            splitLayout = (LinearLayout) ViewInflater.inflate(mContext, splitLayoutResId, this, false);
        }
        if (splitLayout != null && isSplitActionBar()) {
            ViewParent parent = splitLayout.getParent();
            // Moves the layout back from another parent, such as a popup's container, when the bar
            // is in split mode.
            if (parent != this) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(splitLayout);
                }
                addView(splitLayout);
            }
        }
        return splitLayout;
    }

    boolean isExpanded() {
        return expandState == 3;
    }

    boolean setExpanded(boolean expanded) {
        boolean changed = false;
        // Only the settled states 0 and 3 accept a change; while collapsing (1) or expanding (2),
        // every request is ignored and false is returned. For example, a request to expand from 0
        // gives 2, and a request to collapse from 3 gives 1.
        switch (expandState) {
        case 0:
            if (expanded) {
                expandState = 2;
                changed = true;
            }
            break;
        case 1:
            break;
        case 2:
            break;
        case 3:
            if (!expanded) {
                expandState = 1;
                changed = true;
            }
            break;
        }
        if (changed) {
            if (expanded) {
                if (isSplitActionBar()) {
                    splitTransition.expand();
                } else {
                    // setPopupVisible(true) jumps straight to state 3, skipping the expanding
                    // state.
                    setPopupVisible(true);
                }
            } else {
                // Collapses by the same route that expanded: the split transition when no popup
                // exists, otherwise the popup.
                if (popupWindow == null) {
                    splitTransition.collapse();
                } else {
                    setPopupVisible(false);
                }
            }
        }
        return changed;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The up container and up indicator also toggle the overflow; the target state is the
        // opposite of the overflow button's selection.
        if ((view == overflowButton || id == R.id.action_bar_up_container || id == R.id.action_bar_up_indicator) && overflowButton != null) {
            setExpanded(!overflowButton.isSelected());
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility == View.VISIBLE) {
            openSplitBar();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consume touches that fall below the top padding of the visible bar
        int paddingTop = mainLayout.getPaddingTop();
        // With a top padding of 20 and a translationY of 120, a touch at y 150 is consumed and
        // never reaches super.
        if (event.getY() > paddingTop + getTranslationY()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void openSplitBar() {
        splitAnimator.open();
    }

    public void closeSplitBar() {
        // Collapses any open overflow before running the close animation.
        if (isExpanded()) {
            setExpanded(false);
        }
        splitAnimator.close();
    }

    private float computeSlideOffset(float positionOffset, boolean fullyOpened, boolean fullyClosed) {
        float height = mainLayout.getHeight();
        // With both flags set, the offset rises from 0 to 1 and back to 0, peaking at 0.5: 0.25
        // and 0.75 both give 0.5, so a height of 100 yields 50. With only fullyClosed, the offset
        // is inverted, so 0.2 becomes 0.8; with only fullyOpened, it passes through unchanged.
        if (fullyOpened && fullyClosed) {
            if (positionOffset < 0.5f) {
                positionOffset *= 2.0f;
            } else {
                positionOffset = 2.0f * (1.0f - positionOffset);
            }
        } else if (fullyClosed) {
            positionOffset = 1.0f - positionOffset;
        }
        return height * positionOffset;
    }

    public void onPageScrolled(int position, float positionOffset, boolean fullyOpened, boolean fullyClosed) {
        float slideOffset = computeSlideOffset(positionOffset, fullyOpened, fullyClosed);
        // With both flags set and the main row already at 0, the main row is left where it is; the
        // split animator is still updated.
        if (!fullyOpened || !fullyClosed || mainLayout.getTranslationY() != 0.0f) {
            mainLayout.setTranslationY(slideOffset);
        }
        splitAnimator.setTranslationY(slideOffset);
    }

    protected boolean isSplitActionBar() {
        ActionBarView pageActionBar = ActionBarView.findActionBarViewByView(this);
        // No enclosing ActionBarView counts as not split.
        return pageActionBar != null ? pageActionBar.isSplitActionBar() : false;
    }

    protected void setPopupVisible(boolean visible) {
        if (visible) {
            // Any earlier popup is dismissed and discarded, so a fresh one is built each time.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
            popupWindow = new PopupWindow(mContext);
            popupWindow.setContentView(splitLayout);
            // The popup wraps its content horizontally and fills its parent vertically.
            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOnDismissListener(this);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setAnimationStyle(2131558992);
            popupWindow.showAsDropDown(this, 0, 0);
            // Requires overflowButton, set by createItemView, to be non-null.
            expandState = 3;
            overflowButton.setSelected(true);
            ViewAnimator.of(this).prepare(false, this).createShowAnimator().start();
        } else {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
            ViewAnimator.of(this).prepare(false, this).createHideAnimator().start();
        }
    }

    @Override
    public void onDismiss() {
        // The PopupWindow calls this on dismiss, so the state returns to collapsed whether the
        // popup was closed from code or by the system.
        expandState = 0;
        overflowButton.setSelected(false);
        // Detaches the split layout from the popup's container so ensureSplitLayout can add it to
        // this view again.
        if (splitLayout != null) {
            ViewParent parent = splitLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(splitLayout);
            }
        }
    }
}
