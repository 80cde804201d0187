/*
 * Runs a search overlay as an action mode. startSearchMode inflates a search view into an
 * ActionModeWrapper and builds a slide-up and a slide-down ValueAnimator around it. It hands both
 * animators to AnimatorModeCallback, which starts the first when the mode is created and the
 * second when it is destroyed. A Token holding the search view's parts is shared by the animators,
 * the click handler and the caller, and its counter of running animations lets taps finish the
 * mode only when nothing animates. The slide-down ends by removing the search view from its
 * parent, so each successful call works on a newly inflated one.
 */
package normerio.miui.v5.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import normerio.miui.v5.view.ActionModeWrapper;
import normerio.miui.v5.view.MiuiActionMode;
import normerio.miui.v5.widget.Views;

public class SearchMode {

    /**
     * Public so callers can reach the frame that holds search results inside a Token's search
     * view; Token.setResultVisible swaps it with the dim view.
     */
    public static final int RESULT_CONTAINER_ID = R.id.v5_search_result_container;

    /**
     * Inflates the stub layout into searchLayout, adding it there only when attachToRoot is true;
     * startSearchMode inflates a different layout.
     */
    public static View inflateSearchView(Context context, ViewGroup searchLayout,
            boolean attachToRoot) {
        return Views.inflate(context, R.layout.v5_search_stub, searchLayout, attachToRoot);
    }

    /**
     * Action mode that makes its callback calls itself: start passes a null menu to
     * onCreateActionMode, and finish calls onDestroyActionMode before the base class finishes.
     */
    public static class SearchActionMode extends MiuiActionMode {

        private final Token mToken;

        SearchActionMode(Token token) {
            mToken = token;
        }

        public Token getToken() {
            return mToken;
        }

        @Override
        public void start(ActionMode.Callback callback) {
            super.start(callback);
            if (callback != null) {
                // No menu is passed; AnimatorModeCallback does not read the menu argument.
                callback.onCreateActionMode(this, null);
            }
        }

        @Override
        public void finish() {
            // mCallback is inherited; the destroy call comes first so it runs while the mode is
            // not yet finished by the base class.
            if (mCallback != null) {
                mCallback.onDestroyActionMode(this);
            }
            super.finish();
        }

    }

    /**
     * Returns null without inflating when the wrapper already has an active action mode. It also
     * returns null when the wrapper refuses to start the mode, and then removes the view it added.
     * sourceView sets how far the search view slides up (null means no slide), and animView, which
     * may be null, is moved in step with it. On success the edit text gets the hint, focus and a
     * forced soft keyboard, and the returned Token can finish the mode.
     */
    static Token startSearchMode(ActionModeWrapper wrapper, View sourceView, View animView,
            CharSequence hint, MiuiActionMode.ActionModeListener listener) {
        if (wrapper.isActionModeActive()) {
            return null;
        }
        View searchView = Views.inflate(wrapper.getContext(), R.layout.v5_search_view, wrapper, false);
        wrapper.addView(searchView);
        // Stays hidden until the start animator's onAnimationStart makes it visible, after that
        // animator's start delay.
        searchView.setVisibility(View.GONE);
        View alphaView = searchView.findViewById(android.R.id.empty);
        EditText editView = (EditText) searchView.findViewById(android.R.id.input);
        View backView = searchView.findViewById(android.R.id.home);
        FrameLayout result = (FrameLayout) searchView.findViewById(RESULT_CONTAINER_ID);
        // The listener records the edit text's first laid-out bounds in its tag; setLeft and later
        // layouts then work from that Rect.
        editView.addOnLayoutChangeListener(new SearchViewLayoutListener());

        final Token token = new Token(searchView, editView, backView, alphaView, animView, result);
        // For example, a wrapper top at y=50 and a sourceView top at y=200 in the window give 150,
        // so the search view slides from 150 px down to 0 and animView moves up by the same
        // amount.
        final int anchorDist = getAnchor(wrapper, sourceView);
        final int backViewWidth = Views.getBackgroundWidth(backView);
        // The edit text's left edge travels editAnimWidth pixels; with a back background width of
        // 96 and parent left padding of 16 it moves 80 px, from 16 to 96, leaving room for the
        // back view.
        final int editAnimStart = ((View) editView.getParent()).getPaddingLeft();
        final int editAnimWidth = backViewWidth - editAnimStart;
        final ValueAnimator startAnimator = ValueAnimator.ofFloat(0, 1);
        startAnimator.setDuration(300L);
        startAnimator.setInterpolator(new DecelerateInterpolator());
        startAnimator.setStartDelay(50L);
        InputUpAnim startAnim = new InputUpAnim(token, anchorDist, backViewWidth, editAnimStart,
                editAnimWidth);
        startAnimator.addListener(startAnim);
        startAnimator.addUpdateListener(startAnim);

        final ValueAnimator endAnimator = ValueAnimator.ofFloat(0, 1);
        endAnimator.setDuration(300L);
        endAnimator.setInterpolator(new DecelerateInterpolator());
        InputDownAnim endAnim = new InputDownAnim(token, anchorDist, backViewWidth, editAnimStart,
                editAnimWidth);
        endAnimator.addListener(endAnim);
        endAnimator.addUpdateListener(endAnim);

        SearchActionMode actionMode = new SearchActionMode(token);
        // The callback starts startAnimator when the mode is created and endAnimator when it is
        // destroyed, and forwards both events to listener.
        final ActionMode mode = wrapper.startActionMode(actionMode, new AnimatorModeCallback(
                listener, startAnimator, endAnimator));
        if (mode != null) {
            // Both the dim view and the back view finish the mode through the token, which ignores
            // taps while either animation runs.
            View.OnClickListener click = new FinishActionModeClick(token);
            alphaView.setOnClickListener(click);
            backView.setOnClickListener(click);
            editView.setHint(hint);
            editView.requestFocus();
            InputMethodManager imm = (InputMethodManager) editView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
            // Set only on success; until then Token.finish does nothing.
            token.setActionMode(actionMode);
            return token;
        } else {
            wrapper.removeView(searchView);
            return null;
        }
    }

    /**
     * Vertical pixel offset of anchorView's top from the wrapper's top, both read in window
     * coordinates so shared parent offsets cancel out; a null anchor gives 0, which removes the
     * vertical slide.
     */
    private static int getAnchor(ViewGroup wrapper, View anchorView) {
        int anchorDist;
        if (anchorView == null) {
            anchorDist = 0;
        } else {
            final int[] location = new int[2];
            wrapper.getLocationInWindow(location);
            final int wrapperTop = location[1];
            anchorView.getLocationInWindow(location);
            anchorDist = location[1] - wrapperTop;
        }
        return anchorDist;
    }

    /**
     * A view without layout params is left unchanged.
     */
    static void setHeight(View v, int height) {
        final android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            v.requestLayout();
        }
    }

    /**
     * Also updates the left of the Rect held in the tag, so SearchViewLayoutListener reapplies
     * this animated value on the next layout instead of the laid-out one; a non-null tag must be a
     * Rect.
     */
    static void setLeft(View v, int left) {
        v.setLeft(left);
        Object tag = v.getTag();
        if (tag != null) {
            ((Rect) tag).left = left;
        }
    }

    // Keeps the view at the bounds stored in its tag, so layout passes don't undo the animation.
    static class SearchViewLayoutListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                int oldTop, int oldRight, int oldBottom) {
            final Object tag = v.getTag();
            if (tag != null) {
                Rect rect = (Rect) tag;
                v.setLeft(rect.left);
                v.setTop(rect.top);
                v.setRight(rect.right);
                v.setBottom(rect.bottom);
            } else {
                // First layout only: the laid-out bounds are stored, and afterwards only setLeft
                // changes them.
                Rect rect = new Rect(left, top, right, bottom);
                v.setTag(rect);
            }
        }

    }

    /**
     * Slide-down played when the mode is destroyed, reversing InputUpAnim. It fades only those of
     * the dim view and result container that were showing when it started, hides the keyboard, and
     * ends by detaching the search view.
     */
    private static class InputDownAnim implements ValueAnimator.AnimatorUpdateListener,
            Animator.AnimatorListener {
        private final Token mToken;
        private final View mAnimView;
        private final View mSearchView;
        private final View mBackView;
        private final View mAlphaView;
        private final View mEditView;
        private final int mBackViewWidth;
        private final int mEditAnimStart;
        private final int mEditAnimWidth;
        private final int mOrignalBottom;
        private final int mAnimViewHeight;
        private final int mAnchorDist;
        private final ViewGroup mResultContainer;
        private boolean mAlphaViewVisible;
        private boolean mResultVisible;

        public InputDownAnim(Token token, int anchorDist, int backViewWidth, int editAnimStart,
                int editAnimWidth) {
            mToken = token;
            mAnchorDist = anchorDist;
            mAnimView = token.mAnimView;
            mSearchView = token.mSearchView;
            mAlphaView = token.mAlphaView;
            mEditView = token.mEditText;
            mBackView = token.mBackView;
            mResultContainer = token.mResultContainer;
            mBackViewWidth = backViewWidth;
            mEditAnimStart = editAnimStart;
            mEditAnimWidth = editAnimWidth;
            // animView's layout height and bottom are read when startSearchMode runs, before the
            // slide-up changes them; reset later restores that height.
            if (mAnimView != null) {
                mAnimViewHeight = mAnimView.getLayoutParams().height;
                mOrignalBottom = mAnimView.getBottom();
            } else {
                mAnimViewHeight = 0;
                mOrignalBottom = 0;
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float percent = animation.getAnimatedFraction();
            // t runs from 0 to anchorDist; with anchorDist 150 at fraction 0.4, t is 60, animView
            // sits at -90 with its bottom 90 px below the captured one, and the search view sits
            // at 60.
            float t = percent * mAnchorDist;
            if (mAnimView != null) {
                mAnimView.setTranslationY(-mAnchorDist + t);
                mAnimView.setBottom((int) (mOrignalBottom + mAnchorDist - t));
            }
            mSearchView.setTranslationY(t);
            if (mAlphaViewVisible) {
                mAlphaView.setAlpha(1 - percent);
            }
            if (mResultVisible) {
                mResultContainer.setAlpha(1 - percent);
            }
            // The left edge returns from editAnimStart+editAnimWidth to editAnimStart, e.g. from
            // 96 to 16, while the back view slides left by its own width and fades out.
            setLeft(mEditView, (int) (mEditAnimStart + mEditAnimWidth * (1 - percent)));
            mBackView.setTranslationX(-mBackViewWidth * percent);
            mBackView.setAlpha(1 - percent);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Captured at start so a view that was hidden then is not faded; the result container
            // counts only if it has children.
            mAlphaViewVisible = mAlphaView.getVisibility() == View.VISIBLE;
            mResultVisible = mResultContainer.getVisibility() == View.VISIBLE
                    && mResultContainer.getChildCount() > 0;
            InputMethodManager imm = (InputMethodManager) mEditView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditView.getWindowToken(), 0);
            // Counted so FinishActionModeClick ignores taps while this runs; both cancel and end
            // decrement it.
            mToken.mAnimationCount++;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            reset();
            mToken.mAnimationCount--;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            reset();
            mToken.mAnimationCount--;
        }

        /**
         * Clears animView's offset and, if it slid, writes back its captured layout height, then
         * detaches the search view; the Token still holds the detached views.
         */
        private void reset() {
            if (mAnimView != null) {
                mAnimView.setTranslationY(0);
                if (mAnchorDist != 0 && mAnimView != null) {
                    setHeight(mAnimView, mAnimViewHeight);
                }
            }
            ViewParent p = mSearchView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(mSearchView);
            }
        }

    }

    /**
     * Slide-up played when the mode is created. The search view rises from anchorDist to 0 while
     * animView moves up and its bottom grows by the same amount. The dim and back views fade in,
     * the back view slides in from one width to its left, and the edit text's left edge moves
     * right.
     */
    private static class InputUpAnim implements ValueAnimator.AnimatorUpdateListener,
            Animator.AnimatorListener {

        private final Token mToken;
        private final View mAnimView;
        private final View mSearchView;
        private final View mAlphaView;
        private final View mBackView;
        private final View mEditView;
        private final int mBackViewWidth;
        private final int mEditAnimStart;
        private final int mEditAnimWidth;
        private final int mOrignalBottom;
        private final int mAnchorDist;

        public InputUpAnim(Token token, int anchorDist, int backViewWidth, int editAnimStart,
                int editAnimWidth) {
            mToken = token;
            mAnchorDist = anchorDist;
            mAnimView = token.mAnimView;
            mSearchView = token.mSearchView;
            mAlphaView = token.mAlphaView;
            mEditView = token.mEditText;
            mBackView = token.mBackView;
            mBackViewWidth = backViewWidth;
            mEditAnimStart = editAnimStart;
            mEditAnimWidth = editAnimWidth;
            // Captured once, before any animation, so every update adds t to the same base.
            if (mAnimView != null) {
                mOrignalBottom = mAnimView.getBottom();
            } else {
                mOrignalBottom = 0;
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float percent = animation.getAnimatedFraction();
            float t = percent * mAnchorDist;
            if (mAnimView != null) {
                // With anchorDist 150 at fraction 0.5, animView sits at -75 with its bottom 75 px
                // lower, and the search view sits at 75.
                mAnimView.setTranslationY(-t);
                mAnimView.setBottom((int) (mOrignalBottom + t));
            }
            setLeft(mEditView, (int) (mEditAnimStart + mEditAnimWidth * percent));
            mSearchView.setTranslationY(mAnchorDist - t);
            mAlphaView.setAlpha(percent);
            mBackView.setAlpha(percent);
            mBackView.setTranslationX(-mBackViewWidth + mBackViewWidth * percent);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The search view and back view become visible only here, with the search view already
            // at its lower starting offset.
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.setTranslationY(mAnchorDist);
            mBackView.setVisibility(View.VISIBLE);
            mToken.mAnimationCount++;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            reset();
            mToken.mAnimationCount--;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            reset();
            mToken.mAnimationCount--;
        }

        /**
         * Puts every view at the end state whether the animation ended or was cancelled. animView
         * stays shifted up by anchorDist, and its current height goes into its layout params so
         * later layouts keep it.
         */
        private void reset() {
            mSearchView.setTranslationY(0);
            mAlphaView.setAlpha(1);
            mBackView.setTranslationX(0);
            setLeft(mEditView, mEditAnimStart + mEditAnimWidth);
            if (mAnimView != null) {
                mAnimView.setTranslationY(-mAnchorDist);
                if (mAnchorDist != 0 && mAnimView != null) {
                    setHeight(mAnimView, mAnimView.getHeight());
                }
            }
        }
    }

    /**
     * Handle returned to the caller and shared with the animators and the click handler; its
     * public views let the caller fill the search UI. mActionMode is set only after the mode
     * starts.
     */
    public static class Token {
        public final View mSearchView;
        public final View mAlphaView;
        final View mAnimView;
        public final EditText mEditText;
        public final View mBackView;
        public final FrameLayout mResultContainer;
        ActionMode mActionMode;
        /**
         * Start callbacks minus cancel and end callbacks across both animators; isAnimationPlaying
         * treats any positive value as running.
         */
        int mAnimationCount;

        Token(View searchView, EditText et, View backView, View alphaView, View animView,
                FrameLayout result) {
            mSearchView = searchView;
            mResultContainer = result;
            mEditText = et;
            mBackView = backView;
            mAlphaView = alphaView;
            mAnimView = animView;
        }

        void setActionMode(ActionMode mode) {
            mActionMode = mode;
        }

        /**
         * Does nothing if the mode never started; otherwise the mode's finish calls its callback's
         * onDestroyActionMode.
         */
        public void finish() {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }

        public boolean isAnimationPlaying() {
            return mAnimationCount > 0;
        }

        /**
         * Shows either the result container or the dim view, not both; InputDownAnim reads these
         * visibilities when it starts to decide what to fade.
         */
        public void setResultVisible(boolean visible) {
            if (visible) {
                mResultContainer.setVisibility(View.VISIBLE);
                mAlphaView.setVisibility(View.GONE);
            } else {
                mResultContainer.setVisibility(View.GONE);
                mAlphaView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Ties the two animators to the action mode lifecycle and forwards start and finish to the
     * listener; the listener and either animator may be null. The casts require the mode to be a
     * MiuiActionMode.
     */
    private static class AnimatorModeCallback implements ActionMode.Callback {
        private final Animator mStartAnimator;
        private final Animator mFinishAnimator;
        private final MiuiActionMode.ActionModeListener mListener;

        public AnimatorModeCallback(MiuiActionMode.ActionModeListener l, Animator start,
                Animator finish) {
            mListener = l;
            mStartAnimator = start;
            mFinishAnimator = finish;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if (mStartAnimator != null) {
                mStartAnimator.start();
            }
            if (mListener != null) {
                mListener.onActionModeStarted((MiuiActionMode) mode);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (mFinishAnimator != null) {
                mFinishAnimator.start();
            }
            if (mListener != null) {
                mListener.onActionModeFinished((MiuiActionMode) mode);
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false, reporting that the menu was not changed.
            return false;
        }

    }

    /**
     * Finishes the mode through the token unless an animation is running, so a tap during the
     * slide-up or slide-down is dropped.
     */
    private static class FinishActionModeClick implements View.OnClickListener {
        private final Token mToken;

        public FinishActionModeClick(Token token) {
            mToken = token;
        }

        @Override
        public void onClick(View v) {
            if (!mToken.isAnimationPlaying()) {
                mToken.finish();
            }
        }

    }

}
