/*
 * Shows text that is cut to a line limit, with a toggle view, only when it is longer than that
 * limit. setText finds the two child views on first use, stores trimmed text, hides the whole view
 * when the text is empty, and flags a relayout. On the next measure, onMeasure first measures with
 * no line limit. It then compares the line count with mMaxCollapsedLines and, if the text is
 * longer, applies the limit, shows the toggle and measures again. setText must be called before
 * that check can run, because mRelayout is only set there and the child views are found there.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import miui.mihome.resourcebrowser.util.TextViewUtils;

public class ExpandableTextView extends LinearLayout {
    private boolean mRelayout;
    TextView mTv;
    TextView mToggleButton;
    /**
     * Starts at 4 in every constructor, but init always replaces it with an integer resource.
     */
    private int mMaxCollapsedLines;
    /**
     * Shared by the text and the toggle once the text is cut to the line limit.
     */
    private View.OnClickListener mOnClickListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mRelayout = false;
        this.mMaxCollapsedLines = 4;
        this.mOnClickListener = new CollapseClickListener(this);
        init();
    }

    public ExpandableTextView(Context context) {
        super(context);
        this.mRelayout = false;
        this.mMaxCollapsedLines = 4;
        this.mOnClickListener = new CollapseClickListener(this);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mRelayout = false;
        this.mMaxCollapsedLines = 4;
        this.mOnClickListener = new CollapseClickListener(this);
        init();
    }

    void init() {
        this.mMaxCollapsedLines = getResources().getInteger(2131558404);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 8 is View.GONE; the line check runs only once per setText, because mRelayout is reset
        // right after.
        if (!this.mRelayout || getVisibility() == 8) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        this.mRelayout = false;
        setExpanded(false);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, with a limit of 4, six lines of text get cut to 4 and the toggle appears;
        // three lines stay as they are with no toggle.
        if (this.mTv.getLineCount() > this.mMaxCollapsedLines) {
            setExpanded(true);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // true limits the text to mMaxCollapsedLines and shows the clickable toggle
    final void setExpanded(boolean expanded) {
        this.mTv.setMaxLines(expanded ? this.mMaxCollapsedLines : Integer.MAX_VALUE);
        this.mToggleButton.setVisibility(expanded ? 0 : 8);
        if (expanded) {
            this.mTv.setOnClickListener(this.mOnClickListener);
            this.mToggleButton.setOnClickListener(this.mOnClickListener);
            return;
        }
        // Setting a click listener makes a view clickable, so when there is no line limit, clicks
        // are switched off instead of the listeners being removed.
        this.mTv.setClickable(false);
        this.mToggleButton.setClickable(false);
    }

    private void findViews() {
        this.mTv = (TextView) findViewById(2131690137);
        this.mToggleButton = (TextView) findViewById(2131690138);
    }

    public void setText(String text) {
        this.mRelayout = true;
        if (this.mTv == null) {
            findViews();
        }
        if (text != null) {
            text = text.trim();
        } else {
            // Null is treated as empty text, so the length check below also hides the view for
            // null.
            text = "";
        }
        TextViewUtils.setText(this.mTv, text);
        setVisibility(text.length() == 0 ? 8 : 0);
        requestLayout();
    }
}
