/*
 * Adds a vertically sliding panel to MiuiTabActivity. The motion container moves between an
 * expanded and a collapsed offset, driven by a BounceScroller that consults an edge checker built
 * from the tab controller and headerCache. onCreate reads distances from SwipeConfig and computes
 * both offsets before building the scroller, so overrides of getExpandedPosition or
 * getCollapsedPosition take effect only at that point. Optional top and bottom floating views go
 * into the tab layout's container. Each time a view is added there, the motion container and then
 * the bottom floating view are brought to the front. The panel starts collapsed.
 */
package miui.v5.bridge;

import android.app.Fragment;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.miui.selterix.R;

import miui.v5.cache.DebugLog;
import miui.v5.widget.AdapterScrollUtils;
import miui.v5.widget.BounceScroller;
import miui.v5.widget.LayoutChangeListener;
import miui.v5.widget.ScrollPredicate;
import miui.v5.widget.ScrollPredicateProvider;
import miui.v5.widget.SwipeConfig;
import miui.v5.widget.SwipeListener;
import miui.v5.widget.VerticalMotionFrameLayout;
import miui.v5.widget.ViewUtils;

public class MovableTabActivity extends MiuiTabActivity {
    private static final String TAG = MovableTabActivity.class.getName();

    /**
     * Receives fling events from the motion container.
     */
    private final LayoutChangeListener motionListener = new ScrollForwarder(this);

    /**
     * Handed to the edge checker built in onCreate; emptied with the base caches when the
     * fragments change.
     */
    private final DebugLog<ScrollPredicate, Integer> headerCache;
    private VerticalMotionFrameLayout motionContainer;
    private final SwipeListener positionListener;
    protected View floatingView;
    protected View bottomFloatingView;
    /**
     * How far the floating view is hidden above the top, from SwipeConfig; setFloatingView applies
     * it as a negative top margin.
     */
    protected int topPadding;
    /**
     * Distance from SwipeConfig that is added to the collapsed offset for the scroller's last
     * bound; updateFloatingView divides by it.
     */
    protected int headerHeight;
    /**
     * Translation offsets of the motion container when expanded and collapsed; fixed once in
     * onCreate.
     */
    private int expandedPosition;
    private int collapsedPosition;

    public MovableTabActivity() {
        this.headerCache = DebugLog.create(new LayoutFactory(this));
        this.positionListener = new SlideListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v5_movable_tab_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContainer exists only after super.onCreate has inflated getLayoutId.
        super.onCreate(savedInstanceState);
        this.motionContainer = (VerticalMotionFrameLayout) this.mContainer.findViewById(R.id.motion_container);
        SwipeConfig scrollConfig = SwipeConfig.getInstance(this);
        this.headerHeight = scrollConfig.getFloatingViewOverDistance();
        this.topPadding = scrollConfig.getFloatingViewTopHiddenSize();
        // Both offsets must be known before the edge checker and the scroller are built, because
        // they receive them as plain ints.
        this.expandedPosition = getExpandedPosition();
        this.collapsedPosition = getCollapsedPosition();
        ScrollPredicate baseMotionProvider = AdapterScrollUtils.createEdgeChecker(this.tabPagerAdapter, this.expandedPosition, this.headerCache);
        int expandedPosition = this.expandedPosition;
        int collapsedPosition = this.collapsedPosition;
        int expandedPosition2 = this.expandedPosition;
        int collapsedPosition2 = this.collapsedPosition;
        // The last bound is collapsedPosition plus headerHeight; for example, collapsed 800 and
        // headerHeight 120 give 920.
        BounceScroller slideBehavior = new BounceScroller(this, baseMotionProvider, expandedPosition, collapsedPosition, expandedPosition2, this.headerHeight + collapsedPosition2);
        slideBehavior.setListener(this.positionListener);
        this.motionContainer.addMotionListener(slideBehavior);
        this.motionContainer.setFlingListener(this.motionListener);
        // Sets the motion container's bottom padding to the expanded offset and passes -1 for the
        // other three sides.
        ViewUtils.setPaddingOrKeep(this.motionContainer, -1, -1, -1, this.expandedPosition);
        // The panel starts collapsed.
        setMotionExpanded(false);
    }

    /**
     * Forwards to the current page only when currentY is exactly the expanded offset; every other
     * y is ignored.
     */
    protected void dispatchScroll(int position, int currentY) {
        TabPageCallbacks motionCallbacks = getPageCallbacks();
        if (motionCallbacks != null) {
            if (currentY == this.expandedPosition) {
                motionCallbacks.onLayoutChanged(position, currentY);
            }
        }
    }

    /**
     * Null unless the page's fragment implements ScrollPredicateProvider.
     */
    protected ScrollPredicate getHeaderAt(int position) {
        Fragment pageListView = this.tabPagerAdapter.getFragment(position);
        if (pageListView instanceof ScrollPredicateProvider) {
            return ((ScrollPredicateProvider) pageListView).getScrollPredicate();
        }
        return null;
    }

    @Override
    protected void onFragmentsChanged(boolean lastItemLoaded) {
        super.onFragmentsChanged(lastItemLoaded);
        this.headerCache.clear();
    }

    /**
     * Moves the floating view with the panel by scaling its hidden part (-topMargin) by currentY's
     * distance past the collapsed offset, relative to headerHeight. For example, topMargin -60,
     * collapsed 800, headerHeight 120 and currentY 860 give 60*60/120 = 30 px. A view whose top
     * margin is not negative is only logged.
     */
    protected void updateFloatingView(float currentY) {
        if (this.floatingView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.floatingView.getLayoutParams();
            int lpTopMargin = 0;
            if (lp != null && lp.topMargin < 0) {
                lpTopMargin = lp.topMargin;
            }
            if (lpTopMargin >= 0) {
                Log.w(TAG, "FloatingView must be topMargin < 0, topMargin=" + lpTopMargin);
                return;
            }
            float slidePercent = ((float) (-lpTopMargin)) * (currentY - this.collapsedPosition) / ((float) this.headerHeight);
            this.floatingView.setTranslationY(slidePercent);
        }
    }

    protected void onPageSelected(int position) {
    }

    /**
     * The top margin is always forced to -topPadding. It goes on the given params, else on the
     * view's own margin params, else on new match-parent/wrap-content params. The given params
     * object is changed in place. The previous floating view is replaced.
     */
    protected View setFloatingView(View view, ViewGroup.MarginLayoutParams params) {
        int topHiddenSize = this.topPadding;
        ViewGroup.MarginLayoutParams currentParams = params;
        if (currentParams == null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                currentParams = (ViewGroup.MarginLayoutParams) layoutParams;
            }
        }
        if (currentParams == null) {
            currentParams = new ViewGroup.MarginLayoutParams(-1, -2);
            currentParams.topMargin = -topHiddenSize;
        } else {
            currentParams.topMargin = -topHiddenSize;
            Log.i(TAG, "Adjust topMargin of floating view");
        }
        View replaceView = replaceView(this.mContainer, this.floatingView, view, currentParams);
        this.floatingView = replaceView;
        return replaceView;
    }

    protected View createFloatingView(int resId) {
        return setFloatingView(ViewUtils.inflate(this, resId, this.mContainer, false), null);
    }

    /**
     * Unlike the top view, this keeps the params it is given; null lets addView use the container
     * defaults.
     */
    protected View setBottomFloatingView(View view, ViewGroup.MarginLayoutParams params) {
        View replaceView = replaceView(this.mContainer, this.bottomFloatingView, view, params);
        this.bottomFloatingView = replaceView;
        return replaceView;
    }

    protected View createBottomFloatingView(int resId) {
        return setBottomFloatingView(ViewUtils.inflate(this, resId, this.mContainer, false), null);
    }

    /**
     * Removes oldView if present and adds newView if present. After an addition, the motion
     * container and then the bottom floating view are brought to the front. Returns newView, so
     * passing null only removes the old view.
     */
    protected final View replaceView(ViewGroup container, View oldView, View newView, ViewGroup.LayoutParams params) {
        if (oldView != null) {
            container.removeView(oldView);
        }
        if (newView != null) {
            if (params != null) {
                container.addView(newView, params);
            } else {
                container.addView(newView);
            }
            this.motionContainer.bringToFront();
            if (this.bottomFloatingView != null) {
                this.bottomFloatingView.bringToFront();
            }
        }
        return newView;
    }

    /**
     * Returns 0 when the top placeholder is enabled, because the content container's top margin
     * already reserves that space; otherwise it returns the placeholder height.
     */
    protected int getExpandedPosition() {
        return isTopPlaceholderEnabled() ? 0 : getTopPlaceholderHeight();
    }

    /**
     * One third of the real display height in pixels, including system decorations; for example,
     * 2400 gives 800.
     */
    protected int getCollapsedPosition() {
        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
        return point.y / 3;
    }

    /**
     * Subtracts the result of the tab layout's computeTabWidth() and headerHeight from motionY;
     * for example, 900 - 100 - 120 = 680.
     */
    protected int toContentY(int motionY) {
        return (motionY - this.tabPagerAdapter.getTabLayout().computeTabWidth()) - this.headerHeight;
    }

    /**
     * Sets the translation directly, so the panel jumps to the offset without animation.
     */
    protected void setMotionExpanded(boolean expanded) {
        this.motionContainer.setTranslationY(expanded ? (float) this.expandedPosition : (float) this.collapsedPosition);
    }
}
