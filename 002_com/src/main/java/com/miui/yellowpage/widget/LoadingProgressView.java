/*
 * Shows a loader's progress, empty text or error state, driven through the LoadingListener
 * callbacks. The container flag picks between two styles. The compact style wraps its content and
 * has a background; it hides once loading stops and shows errors as a toast. The full-height style
 * stays visible and shows either text or an error panel. In full-height mode an error attaches a
 * RetryClickListener, which later reads retryListener as stored by onLoadStart.
 */
package com.miui.yellowpage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.yellowpage.R;
import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.Reloadable;
import com.miui.yellowpage.request.BaseResult;
import com.miui.yellowpage.request.BaseResult.State;

import normerio.miui.widget.ProgressBar;

public class LoadingProgressView extends LinearLayout implements LoadingListener {

    /**
     * Fade animations used by showView and hideView when the view changes visibility.
     */
    private static final int ANIMATION_SHOW = R.anim.fade_in;
    private static final int ANIMATION_HIDE = R.anim.fade_out;

    private ProgressBar mProgressBar;
    private TextView mTextView;
    private LinearLayout errorContainer;
    private TextView errorHint;

    private CharSequence mText;
    private int emptyTextRes;
    /**
     * Package-private so RetryClickListener can call reload on it. It is replaced on each
     * onLoadStart and may be null.
     */
    Reloadable retryListener;

    public LoadingProgressView(Context context) {
        this(context, null);
    }

    /**
     * Always returns true, so touches are consumed here and never reach the views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    /**
     * The layout is inflated with attachToRoot true, so the findViewById calls below find the
     * children inside this view.
     */
    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_progress_view, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTextView = (TextView) findViewById(R.id.loading_text);
        errorContainer = (LinearLayout) findViewById(R.id.error_view);
        errorHint = (TextView) findViewById(R.id.loading_error_msg);
    }

    /**
     * Needs this view to have layout params, meaning it has a parent already; otherwise
     * getLayoutParams returns null. Container mode uses wrap_content height and the
     * loading_container background. Full mode uses match_parent height and no background.
     */
    private void updateStyle(boolean container) {
        if (container) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = LayoutParams.WRAP_CONTENT;
            setBackgroundResource(R.drawable.loading_container);
        } else {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            setBackgroundDrawable(null);
        }
    }

    @Override
    public void onStartLoading(boolean container) {
        updateStyle(container);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        showView(this);
    }

    @Override
    public void onStopLoading(boolean container) {
        updateStyle(container);
        if (container) {
            hideView(this);
        } else {
            showView(this);
            mProgressBar.setVisibility(View.GONE);
            // A non-zero emptyTextRes takes precedence over mText. If neither is set, the text
            // view keeps its earlier visibility, which is GONE after onStartLoading.
            if (emptyTextRes != 0) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(emptyTextRes);
            } else if (!TextUtils.isEmpty(mText)) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(mText);
            }
            errorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadStart(boolean container, boolean finished, Reloadable retry) {
        retryListener = retry;
        updateStyle(container);
        if (finished) {
            setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
            errorContainer.setVisibility(View.GONE);
        } else if (container) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            errorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only a GONE view is faded in; a view that is INVISIBLE is left as it is.
     */
    private void showView(View view) {
        if (view != null && view.getVisibility() == View.GONE) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), ANIMATION_SHOW));
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isShown is false when an ancestor is hidden, so no animation runs in that case. The view
     * still becomes GONE.
     */
    private void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view.isShown()) {
                view.startAnimation(AnimationUtils.loadAnimation(getContext(), ANIMATION_HIDE));
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 0 means no resource, and onStopLoading then falls back to mText.
     */
    public void setEmptyTextRes(int emptyTextRes) {
        this.emptyTextRes = emptyTextRes;
    }

    @Override
    public void onLoadError(boolean container, State state) {
        updateStyle(container);
        if (container) {
            hideView(this);
            Toast.makeText(getContext(), BaseResult.getMessage(state), Toast.LENGTH_SHORT).show();
        } else {
            showView(this);
            mProgressBar.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(BaseResult.getMessage(state));
            errorContainer.setVisibility(View.VISIBLE);
            // NETWORK_ERROR gets the network hint; every other state gets the generic hint.
            if (state == State.NETWORK_ERROR) {
                errorHint.setText(R.string.loading_retry_network_error_hint);
            } else {
                errorHint.setText(R.string.loading_retry_unknown_error_hint);
            }
            // A new listener is set on each error, replacing the earlier one, and it captures the
            // current state.
            errorContainer.setOnClickListener(new RetryClickListener(this, state));
        }
    }
}
