package com.android.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import ming.util.VersionManager;

public class DragController {
    private static final int DEFAULT_BASE_DRAG_VIEW_INDEX = 0;

    /**
     * Indicates the drag is a pick; the source view is removed from its parent.
     */
    public static final int DRAG_ACTION_PICK = 0;

    /**
     * Indicates the drag is a move.
     */
    public static final int DRAG_ACTION_MOVE = 1;

    /**
     * Indicates the drag is a copy.
     */
    public static final int DRAG_ACTION_COPY = 2;

    /**
     * Indicates the drag is a shadow; the source view is dimmed.
     */
    public static final int DRAG_ACTION_SHADOW = 3;

    /**
     * The drop is to be appended at the end
     */
    public static final int DROP_ACTION_APPEND = 2;

    /**
     * The drop is to be inserted at the beginning (items are pushed down to end)
     */
    public static final int DROP_ACTION_HEAD = 0;

    /**
     * When an item is removed, it is filled in place (from nearest items)
     */
    public static final int DROP_ACTION_INPLACE = 1;

    /**
     * It is used to replace the DragView when the dragged item is dropped back to the source
     * workspace cellLayout.
     */
    public static final int DROP_ACTION_RESTORE = 3;

    /**
     * The drop is to be fill in the last position of an existed page.
     */
    public static final int DROP_ACTION_FILL_LAST = 4;

    public static final float SHADOW_ALPHA = 0.2f;

    private static final String TAG = "Launcher.DragController";

    /** Delay before scrolling when the drag enters a scroll zone */
    private static final int SCROLL_DELAY = 500;

    private static final int SCROLL_DELAY_CONTINUOUSLY = 800;

    /** Vibration duration in milliseconds when a drag starts */
    private static final int VIBRATE_DURATION = 35;

    private static final boolean PROFILE_DRAWING_DURING_DRAG = false;

    private static Canvas sTmpCanvas = new Canvas();

    Handler mHandler;

    // temporaries to avoid gc thrash
    private Rect mRectTemp = new Rect();
    /**
     * Shared by createDragView, handleMoveEvent and drop; each call overwrites what the previous
     * one left.
     */
    private final int[] mCoordinatesTemp = new int[2];

    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    private Context mContext;

    Launcher mLauncher;

    /** X coordinate of the down event. */
    private int mMotionDownX;

    /** Y coordinate of the down event. */
    private int mMotionDownY;

    /** Who can receive drop events */
    private ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();

    /** The window token used to hide the soft input. */
    private IBinder mWindowToken;

    private DragObject mDragObject;

    private ItemInfo mDragInfo;

    private InputMethodManager mInputMethodManager;

    /** The view that handles unhandled moves. */
    private View mMoveTarget;

    /** The drop target the drag is currently over. */
    private DropTarget mLastDropTarget;

    /** Are we currently dragging? */
    boolean mDragging;

    /** Objects that listen to drag-drop events. */
    private ArrayList<DragController$DragListener> mListeners = new ArrayList<DragController$DragListener>();

    private Rect mTempRect = new Rect();
    private View mScrollView;

    DragScroller mDragScroller;

    // Variables relating to auto-scrolling when we are in one of the pinned
    // "scroll zones" (see mScrollZone)
    int mScrollState = 0;
    /**
     * -1 means no second pointer is being tracked.
     */
    private int mSecondaryPointerId = -1;
    private int mScrollZone;
    /**
     * While the drag point is inside this region, edge scrolling is not started.
     */
    private RectF mDeleteRegion;	// delete zone

    DragController$ScrollRunnable mScrollRunnable = new DragController$ScrollRunnable(this);
    private final Vibrator mVibrator;

    /** Stores the distance of movement between this scroll and the last **/
    int mDistanceSinceScroll = 0;

    private DragController$TouchTranslator mTouchTranslater;

    private int[] mLastTouch = new int[2];

    private float[] mTransloateXY = new float[2];

    /**
     * Creates a DragController for the given launcher context.
     *
     * @param context The launcher context.
     */
    public DragController(Context context) {
        mContext=context;
        // The context must be a Launcher; any other context fails this cast.
        mLauncher=(Launcher)mContext;
        // The handler is bound to the thread that builds the controller, and scroll runnables run
        // there.
        mHandler = new Handler();
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        mScrollZone = context.getResources().getDimensionPixelSize( R.dimen.scroll_zone);
        recordScreenSize();
    }

    /**
     * Starts a silent drag of the given views and drops them immediately
     * on the given drop target.
     *
     * @param views Array of Source views for the drag.
     * @param dragSource An object representing where the drag originated
     * @param dropTarget A DropTarget which you can target.
     * @param dragAction One of the DRAG_ACTION_* constants
     * @param dropAction Defines what should happen to an item being dropped.
     */
    public void startAutoDrag(View[] views, DragSource dragSource, DropTarget dropTarget,
    								int dragAction, int dropAction) {
        startAutoDrag(views, dragSource, dropTarget, dragAction, dropAction, 0);
    }

    public void startAutoDrag(View[] views, DragSource dragSource, DropTarget dropTarget,
    								int dragAction, int dropAction, int dragViewBaseIndex) {
        // An empty array, or a drag already running, does nothing; otherwise the views are picked
        // up, dropped on dropTarget and the drag ended in one call.
        if (views.length > 0
                && startDrag(views, false, 0.0f, dragSource, dragAction, dropAction, true, dragViewBaseIndex)) {
			drop(-1, -1, dropTarget);
			endDrag();
        }
    }

    /**
     * Create a View holding the given drawable, laid out at the given position.
     * @param drawable The drawable should be shown
     * @param x The X point that represents the first shown position
     * @param y The Y point that represents the first shown position
     *
     * @return the View
     */
    private View createDrawableHolder(Drawable drawable, int x, int y) {
    	// The holder is not attached to a window, so it is measured and laid out by hand to the
    	// drawable's bounds for drawing and location.
    	DragController$ViewHolder viewHolder = new DragController$ViewHolder(this, mLauncher);
        viewHolder.setBackground(drawable);
        Rect rt = drawable.copyBounds();
        viewHolder.setMeasuredDimensionPub(View.MeasureSpec.makeMeasureSpec(rt.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rt.height(), View.MeasureSpec.EXACTLY));
        viewHolder.layout(x, y, x+rt.width(), y+rt.height());
        return viewHolder;
    }

    /**
     * Starts a drag operation with the given Drawable.
     *
     * @param drawable The Drawable to drag
     * @param info The data associated with the object that is being dragged
     * @param originX The X point that represents the first shown position
     * @param originY The Y point that represents the first shown position
     * @param shimmerAlpha The alphe of shimmer bitmap
     * @param dragSource An object representing where the drag originated
     * @param dragAction One of the DRAG_ACTION_* constants
     * @return true if the drag was started
     */
    public boolean startDrag(Drawable drawable, ItemInfo info, int originX, int originY, float shimmerAlpha,
    						DragSource dragSource, int dragAction) {
    	View shimmer = createDrawableHolder(drawable, originX, originY);
    	shimmer.setTag(info);
    	// The bitmap only checks that the drawable has a non-zero size and is then discarded; the
    	// drag itself uses the holder view.
    	boolean result = createViewBitmap(shimmer, 1.0f)==null? false:
    		startDrag(new View[]{shimmer}, true, shimmerAlpha, dragSource, dragAction, DROP_ACTION_INPLACE, false);
    	return result;
    }

    /**
     * Starts a drag operation with the given View.
     *
     * @param v The view that is being dragged
     * @param createCopy true:drag a bitmap of the view, otherwise drag the view itself
     */
    public boolean startDrag(View v, boolean createCopy, DragSource dragSource, int dragAction) {
        return startDrag(new View[]{v}, createCopy, 0.0f, dragSource, dragAction, DROP_ACTION_INPLACE, false);
    }

    /**
     * Starts a drag operation with the given Views.
     *
     * @param views Array of Source views for the drag.
     * @param createCopy true:drag bitmap of the views, otherwise drag the views themselves
     * @param createdBitmapAlpha the Alpha of the created bitmap
     * @param dragSource An object representing where the drag originated
     * @param dragAction One of the DRAG_ACTION_* constants
     * @param dropAction Defines what should happen to an item being dropped.
     * @param silence true to start the drag without notifying listeners or vibrating
     * @return true if the drag was started
     */
    public boolean startDrag(View[] views, boolean createCopy, float createdBitmapAlpha,
            DragSource dragSource, int dragAction, int dropAction, boolean silence) {
        return startDrag(views, createCopy, createdBitmapAlpha, dragSource, dragAction, dropAction, silence, 0);
    }
    
    /**
     * Starts a drag operation with the given Views.
     *
     * @param views Array of Source views for the drag.
     * @param createCopy true:drag bitmap of the views, otherwise drag the views themselves
     * @param createdBitmapAlpha the Alpha of the created bitmap
     * @param dragSource An object representing where the drag originated
     * @param dragAction One of the DRAG_ACTION_* constants
     * @param dropAction Defines what should happen to an item being dropped.
     * @param silence true to start the drag without notifying listeners or vibrating
     * @return true if the drag was started
     */
    public boolean startDrag(View[] views, boolean createCopy, float createdBitmapAlpha,
            DragSource dragSource, int dragAction, int dropAction, boolean silence, int dragViewBaseIndex) {
        // Refuses a second drag while one runs, and an empty array, without touching any state.
        if (mDragging || views.length <= 0) {
            return false;
        }

		mLauncher.getDragLayer().setClipForDragging(null);

        // Enter the editing state if not already in it, otherwise show the delete zone
        if (!mLauncher.isInEditing()) {
            // Editing state 9 is the one endDrag later turns into 7; when already editing only the
            // delete zone is shown, except for widget thumbnails.
            mLauncher.setEditingState(9);
        } else {
            if (!(dragSource instanceof WidgetThumbnailView)) {

                mLauncher.showDeleteZone(true);
            }
        }
        

        // If there is an error bar showing, preempt it.
        if (mLauncher.isErrorBarShowing()) {
            mLauncher.forceHideErrorBar();
        }

		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager)mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// mWindowToken is whatever setWindowToken last stored; the manager is looked up once and
		// kept.
		mInputMethodManager.hideSoftInputFromWindow(mWindowToken, 0);

        // ensemble the dragViews
        boolean needRecord = dropAction==DROP_ACTION_INPLACE && views.length>1;
        // Views are built from last to first, so dragViews[0] is created and shown last; the drag
        // offsets are then taken from it.
        DragView[] dragViews=new DragView[views.length];
        for (int i=views.length-1;i>=0;i--) {
        	// order counts from dragViewBaseIndex, so a batch can continue the numbering of views
        	// already dragged.
        	dragViews[i]=createDragView(views[i],createCopy,createdBitmapAlpha,dragAction,i+dragViewBaseIndex, needRecord);
        	dragViews[i].show(mMotionDownX, mMotionDownY);
        }
        mDragObject=new DragObject(dragViews);
        mDragObject.xOffset = dragViews[0].getOffsetX();
        mDragObject.yOffset = dragViews[0].getOffsetY();
        mDragObject.dragSource = dragSource;
        mDragObject.dragAction=dragAction;
        mDragObject.dropAction=dropAction;
        mDragObject.silence = silence;

        // Notify the listeners unless the drag is silent
        if (!mDragObject.silence){
    		for (DragController$DragListener listener : mListeners) {
    			listener.onDragStart(dragSource, mDragObject);
    		}

    		mVibrator.vibrate(VIBRATE_DURATION);
        }
        // Set last, so every early return above leaves mDragging false.
        mDragging = true;

        return true;
    }

	public DragView createDragView(View v,int dragAction, int order) {
		int screenWidth = ResConfig.getScreenWidth();
		DragView dragView = createDragView(v, false, 1.0f, dragAction,0, false);
		// Each drag view is shown one screen width further right per order; order 2 on a 480 px
		// screen starts 960 px right of the down point.
		dragView.show(mMotionDownX+(order)*screenWidth, mMotionDownY);
		return dragView;
	}

    /**
     * Elevate the drag view, (WysiWyG style) indicating pickup
     * @param v The view that being dragged
     * @param clone true:drag a copy of bitmap
     * @param shimmerAlpha alpha of the shimmer
     * @return The newly created DragView
     */
    private DragView createDragView(View v, boolean clone, float shimmerAlpha, int dragAction, int order, boolean needRecord) {
        final ItemInfo dragInfo = v.getTag() instanceof ItemInfo ? (ItemInfo) v.getTag() : null;

        Bitmap bmp;
    	if (clone) {
            // With clone set, a view with zero width or height gives no bitmap and this method
            // returns null.
            bmp = createViewBitmap(v, 1.0f);
            if (bmp == null) {
                return null;
            }
    	}
    	else {
    		bmp=null;
    	}

        final int[] loc = mCoordinatesTemp;
        // Must run before the DRAG_ACTION_PICK case below removes the view from its parent, since
        // the location is read through the parent chain.
        float scale = mLauncher.getDragLayer().getLocationInDragLayer(v, loc, true);

        // Clear the pressed state if necessary
        switch (dragAction) {
        case DRAG_ACTION_PICK: {
            ViewGroup container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
            break;
        }
        case DRAG_ACTION_MOVE:
        	v.setVisibility(View.INVISIBLE);
        	break;
        case DRAG_ACTION_SHADOW:
        	if (VersionManager.isLaterThanHoneycombMR2())
        	    v.setAlpha(SHADOW_ALPHA);
        	break;
        }

        int screenX = mMotionDownX;
        int screenY = mMotionDownY;

        // The translator can map the down position into another coordinate space; its float
        // results are truncated to int.
        if (mTouchTranslater != null) {
            mTransloateXY[0] = mMotionDownX;
            mTransloateXY[1] = mMotionDownY;
            mTouchTranslater.translateTouch(mTransloateXY);
            screenX = (int) mTransloateXY[0];
            screenY = (int) mTransloateXY[1];
        }
        final DragView dragView = new DragView(mLauncher.getDragLayer(), v, bmp, dragInfo,
        		screenX - loc[0], screenY - loc[1], screenX, screenY,
        		 needRecord ? v.getMeasuredWidth() / 2 : screenX - loc[0], screenY - loc[1],
        				scale,
                        shimmerAlpha,
                        order,
                        needRecord);

        return dragView;
    }

    public boolean isDragging() {
        return mDragging;
    }

    /**
     * Create a bitmap from the given view
     * @param v The view will be translate into a bitmap
     * @param shimmerAlpha The scale applied to the view
     * @return The created bitmap, or null if the scaled view is empty
     */
    public static Bitmap createViewBitmap(View v, float shimmerAlpha) {
        v.clearFocus();
        v.setPressed(false);

        // shimmerAlpha is used as a scale here: a 100 x 60 view at 0.5 gives a 50 x 30 bitmap, and
        // a size rounding to 0 gives null.
        final int width = Math.round(v.getWidth() * shimmerAlpha);
        final int height = Math.round(v.getHeight() * shimmerAlpha);
        if (width == 0 || height == 0) {
            return null;
        }

        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bm==null) {
            return null;
        }

        // For drawing
        Canvas canvas = sTmpCanvas;
        // The canvas is a single static instance, so the scale is undone with restoreToCount
        // before returning to keep it out of the next call.
        int save = canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.setBitmap(bm);
        canvas.scale(shimmerAlpha, shimmerAlpha);
        v.draw(canvas);
        if (VersionManager.isLaterThanHoneycombMR2()) {
            // Detaching the bitmap keeps the shared canvas from holding it after this call.
            canvas.setBitmap(null);
        }
        canvas.restoreToCount(save);

        return bm;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // While dragging every key event is reported as consumed.
        return mDragging;
    }

    /**
     * End drag operation and clean up
     */
    public void cancelDrag() {
    	// Pending edge scrolls are removed even when no drag is running.
    	cancelScroll();

    	if (mDragging) {
    		if (mLastDropTarget != null) {
    			mLastDropTarget.onDragExit(mDragObject);
    		}
            mDragObject.onDragCompleted();
            // A null target tells the source that nothing accepted the drop.
            mDragObject.dragSource.onDragCompleted(null, mDragObject);
        }

        endDrag();
    }

    /**
     * Cancel the scrolling action
     */
	public void cancelScroll() {
		mHandler.removeCallbacks(mScrollRunnable);
    }

    private void endDrag() {
        if (mDragging) {
            mDragging = false;

            if (!mDragObject.silence){
                for (DragController$DragListener listener : mListeners) {
                    listener.onDragEnd();
                }
            }

            if (!mDragObject.getDragView().isRemoving()) {
                mLauncher.getDragLayer().fadeoutDragView(mDragObject.getDragView(), null);
            }

            // Cleared last because the listener loop and the fade-out above still read it.
            mDragObject = null;

        }

        // This state handling runs on every call, even when no drag was active, as
        // onInterceptTouchEvent calls endDrag on every ACTION_UP.
        if (9 == mLauncher.getEditingState()) {
            mLauncher.setEditingState(7);
        } else if (8 == mLauncher.getEditingState()
                   && (!mLauncher.isInCategoryState())
                   && (!mLauncher.isInIconArrangmentState())) {
            mLauncher.showDeleteZone(false);
        }

        mLauncher.stopScreenSwitcherMonitor();
    }

    /**
     * Intercepts touch events to record the down position and finish drags.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int screenX = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
        final int screenY = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // The down point is where startDrag shows the new drag views.
            mMotionDownX = screenX;
            mMotionDownY = screenY;
            mLastDropTarget = null;
            break;

        case MotionEvent.ACTION_UP:
            if (mDragging) {
            	handleMoveEvent(screenX, screenY, ev);
            	drop(screenX, screenY);
            }
            endDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            cancelDrag();
        }
        // Once a drag is running every gesture is intercepted and goes to onTouchEvent.
        return mDragging;
    }

    /**
     * Sets the view that should handle move events.
     */
    void setMoveTarget(View view) {
        mMoveTarget = view;
    }

    public boolean dispatchUnhandledMove(View focused, int direction) {
        return mMoveTarget != null && mMoveTarget.dispatchUnhandledMove(focused, direction);
    }

    private void cleanLastDropTarget() {
        if (mLastDropTarget != null) {
            mLastDropTarget.onDragExit(mDragObject);
            mLastDropTarget=null;
        }
    }

    /**
     * Handle movement
     */
    private void handleMoveEvent(final int x, final int y, MotionEvent ev) {
        mDragObject.move(x, y);

        // Drop on someone?
        final int[] coordinates = mCoordinatesTemp;
        DropTarget dropTarget = findDropTarget(x, y, coordinates);
        mDragObject.x = coordinates[0];
        mDragObject.y = coordinates[1];
        if (dropTarget!=null) {
            // A target may hand the drag to a delegate; with no delegate the target itself is
            // used.
            DropTarget delegrate = dropTarget.getDropTargetFor(mDragObject);
            if (delegrate==null) {
                delegrate = dropTarget;
            }
            if (delegrate.acceptDrop(mDragObject)) {
                // onDragEnter and onDragExit fire only when the accepting target changes;
                // onDragOver fires on every move over it.
                if (mLastDropTarget != delegrate) {
                    cleanLastDropTarget();
                    delegrate.onDragEnter(mDragObject);
                    mLastDropTarget = delegrate;
                }
                delegrate.onDragOver(mDragObject);
            } else {
                cleanLastDropTarget();
            }
        }
        else {
            cleanLastDropTarget();
        }
        final boolean isInDeleteRegion = mDeleteRegion == null? false: mDeleteRegion.contains(x, y);

        final ViewConfiguration config = ViewConfiguration.get(mLauncher);
        final int slop = config.getScaledWindowTouchSlop(); // slop: Distance a touch can wander before
                                            // we think the user is scrolling in pixels(px)

        mDistanceSinceScroll +=
                Math.sqrt(Math.pow(mLastTouch[0] - x, 2) + Math.pow(mLastTouch[1] - y, 2));
        mLastTouch[0] = x;
        mLastTouch[1] = y;

        // Scrolling starts only outside the delete region and only once the travelled distance
        // exceeds the window touch slop.
        if (!isInDeleteRegion && x < mScrollZone) {
            // Schedule a drag scroll to the left
            if (mScrollState == 0 && mDistanceSinceScroll > slop) {
                // State 1 marks that the drag is inside a scroll zone, so later moves inside it do
                // not schedule again.
                mScrollState = 1;
                if (mDragScroller.onEnterScrollArea(x, y, 0)) {
                    mScrollRunnable.setDirection(0);
                    cancelScroll();
                    mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
                }
            }
        } else if (!isInDeleteRegion && x > mScrollView.getWidth() - mScrollZone) {
            // Schedule a drag scroll to the right
            if (mScrollState == 0 && mDistanceSinceScroll > slop) {
                mScrollState = 1;
                if (mDragScroller.onEnterScrollArea(x, y, 1)) {
                    mScrollRunnable.setDirection(1);
                    cancelScroll();
                    mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
                }
            }
        } else if (mScrollState == 1) {
        	// we are out of scroll zone now
            mScrollState = 0;
        	cancelScroll();
            mDragScroller.onExitScrollArea();
        } else if (ev != null && mSecondaryPointerId > 0) {
        	// Let the scroller follow the secondary pointer
        	int pointerIndex = ev.findPointerIndex(mSecondaryPointerId);
        	// Index 0 is the pointer doing the drag, so only a pointer at a higher index is
        	// followed.
        	if (pointerIndex > 0) {
        		final float curX = ev.getX(ev.findPointerIndex(mSecondaryPointerId));

        		// Moves of one pixel or less between the drag point and the second pointer are
        		// ignored.
        		if (Math.abs(x - curX) > 1) {
        			cancelScroll();
        			mDragScroller.onSecondaryPointerMove(ev, mSecondaryPointerId);
        			
        		}
        	} else {
        		// Pointer index is invalid.
        		mSecondaryPointerId = -1;
        	}
        }
    }

    /**
     * Handle touch events
     */
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        final View scrollView = mScrollView;
        if (mDragging) {
            final int action = ev.getAction();
            final int screenX = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
            final int screenY = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);

            switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                mMotionDownX = screenX;
                mMotionDownY = screenY;
                // A down inside either edge zone schedules the scroll at once, without the slop
                // check used on moves.
                if (screenX < mScrollZone
                        || screenX > scrollView.getWidth() - mScrollZone) {
                    mScrollState = 1;
                    cancelScroll();
                    mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
                } else {
                    mScrollState = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                handleMoveEvent(screenX, screenY, ev);
                cancelScroll();
                if (mDragging) {
                    drop(screenX, screenY);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(screenX, screenY, ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The pointer index is packed into the action bits; it is turned into a stable
                // pointer ID because indexes change as pointers go up.
                final int pIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                mSecondaryPointerId = ev.getPointerId(pIndex);
                mDragScroller.onSecondaryPointerDown(ev, mSecondaryPointerId);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
            	// -1 means no second pointer is being tracked.
            	if (mSecondaryPointerId >= 0) {
            		mDragScroller.onSecondaryPointerUp(ev, mSecondaryPointerId);
            		mSecondaryPointerId = -1;
            	}
            	break;
            }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Perform drop operation.
     *
     * @param x X coordinate of the drop location
     * @param y Y coordinate of the drop location
     */
    private void drop(float x, float y) {
    	drop(x, y, null);
    }

    /**
     * Perform drop operation. Will drop to the desired dropTarget if dropTarget (the third parameter) is not null.
     *
     * @param x X coordinate of the drop location
     * @param y Y coordinate of the drop location
     * @param dropTarget The desired dropTarget
     */
    private void drop(float x, float y, DropTarget dropTarget) {
        if (dropTarget==null) {
            final int[] coordinates = mCoordinatesTemp;
            dropTarget = findDropTarget((int) x, (int) y, coordinates);
            mDragObject.x=coordinates[0];
            mDragObject.y=coordinates[1];
            if (dropTarget != null) {
                DropTarget delegrate = dropTarget.getDropTargetFor(mDragObject);
                if (delegrate != null) {
                    dropTarget = delegrate;
                }
            }
        }
        else {
            // An explicit target gets the coordinates unchanged; startAutoDrag passes (-1, -1).
            mDragObject.x=(int)x;
            mDragObject.y=(int)y;
        }

        if (dropTarget!=null) {
            boolean flag;
            // Each drag view is offered in turn; nextDragView gets whether the current one was
            // taken and its result decides whether the loop runs again.
            do {
                flag = false;
                if (dropTarget.acceptDrop(mDragObject)) {
                    flag = dropTarget.onDrop(mDragObject);
                }
            } while (mDragObject.nextDragView(flag));
            // Completion callbacks run once for the whole set, after every drag view has been
            // offered.
            mDragObject.onDragCompleted();
            dropTarget.onDropCompleted();
            dropTarget.onDragExit(mDragObject);
        }
        else {
        	// cancel drop
            mDragObject.onDragCompleted();
       }

        if (mDragObject.dragSource != null) {
            mDragObject.dragSource.onDragCompleted(dropTarget, mDragObject);
        }
        // Clears the hover target so the following endDrag or a new drag does not send onDragExit
        // to it again.
        mLastDropTarget = null;
    }

    /**
     * Find drop target by specific location.
     * @param x Location x
     * @param y Location y
     * @param dropCoordinates the map location will write here
     * @return the drop target under the location, or null if there is none
     */
    private DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
        final Rect r = mRectTemp;
        DragView dragView = mDragObject.getDragView();
        // A drag view that a target has taken while it hovered (it flies to its place or fades,
        // and then leaves the drag layer) is over no other target.
        if (dragView.isRemoving()) {
            return null;
        }
        // The (-1, -1) position used by startAutoDrag skips this, so an automatic drop is matched
        // at the given point, not at the drag view.
        if(x != -1 && y != -1 && dragView.getContent() instanceof ItemIcon) {
        	// Use the center of the dragged icon as the drop location
        	int [] dragViewLoc = new int[2];
        	dragView.getLocationOnScreen(dragViewLoc);
        	// A negative on-screen position leaves the touch point and the old offsets in place.
        	if (dragViewLoc[0] >= 0 && dragViewLoc[1] >= 0) {
        		x = dragViewLoc[0] + dragView.getWidth() / 2;
        		y = dragViewLoc[1] + dragView.getHeight() / 2;
               
                // The offsets are changed together with the point so that the target sees the icon
                // centre as the grab point.
                mDragObject.xOffset = dragView.getWidth() / 2;
                mDragObject.yOffset = dragView.getHeight() / 2;
        	}

        }
        final ArrayList<DropTarget> dropTargets = mDropTargets;
        final int count = dropTargets.size();
        // Walks the list from the end, so targets added later, or inserted with
        // addDropTarget(index, target) at a higher index, win when hit rects overlap.
        for (int i = count - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (target.isDropEnabled() && ((View) target).isShown()) {
                target.getHitRect(r);
                float dragScale = mLauncher.getDragLayer().getLocationInDragLayer((View) target, dropCoordinates, false);
                // The hit rect is rebuilt from the target's position in the drag layer and its
                // scaled size; a 100 px wide target at scale 0.8 is hit-tested as 80 px wide.
                r.set(dropCoordinates[0], dropCoordinates[1], (int)(dropCoordinates[0] + r.width() * dragScale), (int)(dropCoordinates[1]+ r.height() * dragScale));
                if (r.contains(x, y)) {
                    // Shifts the origin back by half of the size lost to scaling; for a 100 px
                    // wide target at scale 0.8 the left edge moves 10 px left.
                    dropCoordinates[0] = (int)(dropCoordinates[0] - (((View) target).getWidth() * (1 - dragScale)) / 2);
                    dropCoordinates[1] = (int)(dropCoordinates[1] - (((View) target).getHeight() * (1 - dragScale)) / 2);

                    // From here on the coordinates hold the drop point relative to that origin,
                    // which is what the caller copies into mDragObject.x and y.
                    dropCoordinates[0] = x - dropCoordinates[0];
                    dropCoordinates[1] = y - dropCoordinates[1];
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Get the screen size to help restrict drag operation
     */
    private void recordScreenSize() {
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(mDisplayMetrics);
    }

    /**
     * Clamps into [min, max - 1], so max is exclusive; with a 480 px wide display a raw X of 500
     * becomes 479 and -3 becomes 0.
     */
    private static int clamp(int val, int min, int max) {
        if (val < min) {
            return min;
        } else if (val >= max) {
            return max - 1;
        } else {
            return val;
        }
    }

    /**
     * Set the scroll view used to find the right scroll zone of the drag.
     * @param scrollView scrollView of drag controller
     */
    public void setScrollView(View scrollView) {
        mScrollView = scrollView;
    }


    /**
     * Set the region in which a drag does not trigger edge scrolling.
     * @param region the delete region
     */
    void setDeleteRegion(RectF region) {
        mDeleteRegion = region;
    }

    /**
     * Add a DragListener
     * @param listener
     */
    public void addDragListener(DragController$DragListener listener) {
        mListeners.add(listener);
    }

    public void setTouchTranslator(DragController$TouchTranslator translator) {
        mTouchTranslater = translator;
    }

    /**
     * Remove a DragListener
     * @param listener
     */
    public void removeDragListener(DragController$DragListener listener){
        mListeners.remove(listener);
    }

    /**
     * Add a possible drop location
     * @param target
     */
    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    /**
     * Add a possible drop location
     * @param target
     */
    public void addDropTarget(int index, DropTarget target) {
        mDropTargets.add(index, target);
    }

    /**
     * Remove a drop location
     * @param target
     */
    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
        // A removed target that is being hovered gets onDragExit now, since findDropTarget no
        // longer returns it.
        if (mDragging&&mLastDropTarget==target) {
            mLastDropTarget.onDragExit(mDragObject);
            mLastDropTarget = null;
        }
    }

	public void setDragScoller(DragScroller horizontalPaddedContainer) {
		mDragScroller = horizontalPaddedContainer;
	}

	public void setWindowToken(IBinder windowToken) {
		mWindowToken = windowToken;
	}

}
