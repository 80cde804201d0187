/*
 * A placeholder view driven by loader callbacks. It shows a spinner when a load starts and hides
 * itself once data arrives. When a load ends empty or fails, it shows a message and, where the
 * case allows, a refresh or search button. useSimpleStyle picks between two looks: a wrap-content
 * box with a background that reports errors as toasts, or a full-height view that shows them
 * inline. Error codes choose the message: -1 no network, -2 no data, 0 no fitness, and -3 the
 * already-bottom case, which a BackPressConsumer may absorb. The setters change texts and
 * listeners that later callbacks use.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.data.LocalAppCallback;
import com.xiaomi.market.widget.Refreshable;

public class EmptyLoadingView extends LinearLayout implements LocalAppCallback {

    /**
     * When false, error code 0 leaves the search button's visibility and listener unchanged. The
     * constructor sets it to true.
     */
    private boolean mButtonEnabled;

    /**
     * Asked first on error code -3. If it is null or returns false, the already-bottom toast is
     * shown.
     */
    private BackPressConsumer mBottomListener;
    /**
     * Attached to the action button only for error code 0 in the full style. A replacement set
     * through setSearchClickListener takes effect at the next such error.
     */
    private OnClickListener mSearchClickListener = new EmptyViewSearchListener(
            this);

    private OnClickListener mRefreshClickListener = new EmptyViewRetryListener(
            this);

    private Button mActionButton;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private TextView mText;
    private TextView mSubText;
    Context mContext;
    private String mNoNetworkText;
    private String mNoDataText;
    private String mNoFitnessText;
    private String mRefreshButtonText;
    private String mSearchButtonText;
    Refreshable mRefreshListener;

    public EmptyLoadingView(Context context) {
        this(context, null);
    }

    public EmptyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children are added to this view, and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(
                R.layout.market_empty_loading, this, true);

        this.mProgressBar = (ProgressBar) findViewById(R.id.progress);
        this.mProgressText = (TextView) findViewById(R.id.progress_text);
        this.mText = (TextView) findViewById(R.id.text);
        this.mSubText = (TextView) findViewById(R.id.sub_text);
        this.mActionButton = (Button) findViewById(R.id.action_button);

        this.mNoNetworkText = this.getResources().getString(
                R.string.market_no_network);
        this.mNoDataText = this.getResources().getString(R.string.market_no_data);
        this.mNoFitnessText = this.getResources()
                .getString(R.string.market_no_fitness);
        this.mRefreshButtonText = this.getResources().getString(
                R.string.market_button_refresh);
        this.mSearchButtonText = this.getResources().getString(
                R.string.market_button_search);
        this.mButtonEnabled = true;
    }

    public void setBottomListener(BackPressConsumer bottomListener) {
        mBottomListener = bottomListener;
    }

    /**
     * Writes the height into the existing layout params in place, so the view must already have
     * params, for example from its parent. Simple style uses wrap-content height with a
     * background. The full style fills the parent and removes the background.
     */
    private void updateStyle(boolean useSimpleStyle) {
        if (useSimpleStyle) {
            this.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            this.setBackgroundResource(R.drawable.market_loading_view_bg);
        } else {
            this.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            this.setBackgroundDrawable(null);
        }
    }

    /**
     * The progress text appears with the spinner only in the full style. The message, sub-text and
     * button stay hidden until onLoadEnd or onLoadError.
     */
    @Override
    public void onLoadStart(boolean useSimpleStyle) {
        updateStyle(useSimpleStyle);
        updateProgress(useSimpleStyle, true);
        this.mText.setVisibility(View.GONE);
        this.mSubText.setVisibility(View.GONE);
        this.mActionButton.setVisibility(View.GONE);
        this.showView(this);
    }

    /**
     * Without data, the simple style hides itself, so onLoadError can only report through toasts
     * there. The full style stays visible with the spinner off and both texts on. The action
     * button is left for onLoadError to configure.
     */
    @Override
    public void onLoadEnd(boolean useSimpleStyle, boolean hasData) {
        // When data is present the view is hidden.
        if (hasData) {
            hideView(this);
            return;
        }
        updateStyle(useSimpleStyle);
        if (useSimpleStyle) {
            hideView(this);
        } else {
            showView(this);
            updateProgress(useSimpleStyle, false);
            this.mText.setVisibility(View.VISIBLE);
            this.mSubText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on a GONE view. INVISIBLE or already visible views are left as they are, so
     * repeated calls do not replay the animation.
     */
    private void showView(View v) {
        if (v != null && v.getVisibility() == View.GONE) {
            v.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.appear));
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The disappear animation plays only if the view and all its ancestors are visible (isShown).
     * The view becomes GONE either way, and an INVISIBLE view is not touched.
     */
    private void hideView(View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            if (v.isShown()) {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        R.anim.disappear));
            }
            v.setVisibility(View.GONE);
        }
    }

    /**
     * onLoadEnd runs first, so the view is already in its end state. Example: full style, no data,
     * code -1 sets the no-network text and shows a Refresh button wired to mRefreshClickListener.
     */
    @Override
    public void onLoadError(boolean useSimpleStyle, boolean hasData,
                            int errorCode) {
        onLoadEnd(useSimpleStyle, hasData);
        if (hasData) {
            return;
        }
        switch (errorCode) {
            case -1:
                if (useSimpleStyle) {
                    ToastUtils.showToast(this.mNoNetworkText, Toast.LENGTH_SHORT);
                } else {
                    this.mText.setText(this.mNoNetworkText);
                    this.mActionButton.setVisibility(View.VISIBLE);
                    this.mActionButton.setText(this.mRefreshButtonText);
                    this.mActionButton
                            .setOnClickListener(this.mRefreshClickListener);
                }
                break;

            // The simple style does nothing for this code, not even a toast. The button text is
            // always updated, but when mButtonEnabled is false the button keeps its earlier
            // visibility and listener.
            case 0:
                if (!useSimpleStyle) {
                    this.mText.setText(this.mNoFitnessText);
                    this.mActionButton.setText(this.mSearchButtonText);
                    if (mButtonEnabled) {
                        this.mActionButton.setVisibility(View.VISIBLE);
                        this.mActionButton
                                .setOnClickListener(this.mSearchClickListener);
                    }
                }
                break;

            case -2:
                if (useSimpleStyle) {
                    ToastUtils.showToast(this.mNoDataText, Toast.LENGTH_SHORT);
                } else {
                    this.mText.setText(this.mNoDataText);
                    this.mActionButton.setVisibility(View.VISIBLE);
                    this.mActionButton.setText(this.mRefreshButtonText);
                    this.mActionButton
                            .setOnClickListener(this.mRefreshClickListener);
                }
                break;

            // Reached only without data, in either style, because hasData returned earlier.
            case -3:
                boolean consumed = false;
                if (mBottomListener != null) {
                    consumed = mBottomListener.consumeBackPress();
                }
                if (!consumed) {
                    ToastUtils.showToast(R.string.market_already_bottom, Toast.LENGTH_SHORT);
                }
                break;

            default:
                // do nothing.
        }
    }

    /**
     * Changes visibility directly, with no animation. With data, the spinner stays on and the
     * message is hidden, so the view works as an in-progress indicator.
     */
    @Override
    public void onLoadUpdate(boolean useSimpleStyle, boolean hasData) {
        updateStyle(useSimpleStyle);
        if (hasData) {
            setVisibility(View.VISIBLE);
            this.mProgressBar.setVisibility(VISIBLE);
            this.mText.setVisibility(View.GONE);
        } else {
            if (useSimpleStyle) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                updateProgress(useSimpleStyle, false);
                this.mText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setButtonEnabled(boolean enabled) {
        mButtonEnabled = enabled;
    }

    public void setNoFitnessText(String text) {
        this.mNoFitnessText = text;
        this.mText.setText(this.mNoFitnessText);
    }

    /** A hint shown under the message once a load ends without data. */
    public void setSubText(String text) {
        mSubText.setText(text);
    }

    public void setProgressText(String text) {
        mProgressText.setText(text);
    }

    /**
     * Only stored here. The new text appears at the next code-0 error in the full style.
     */
    public void setSearchButtonText(String text) {
        this.mSearchButtonText = text;
    }

    private void updateProgress(boolean useSimpleStyle, boolean visible) {
        if (visible) {
            this.mProgressBar.setVisibility(VISIBLE);
            mProgressText.setVisibility(useSimpleStyle ? GONE : VISIBLE);
        } else {
            mProgressBar.setVisibility(GONE);
            mProgressText.setVisibility(GONE);
        }
    }

    public void setRefreshListener(Refreshable listener) {
        mRefreshListener = listener;
    }

    public void setSearchClickListener(OnClickListener listener) {
        mSearchClickListener = listener;
    }

}
