package com.xiaomi.market.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

/**
 * Truncates text to a certain number of lines limit, and offers an expand or
 * collapse button to let users view the whole text if truncated. The view
 * cannot customize the truncation, and the view structure is static, defined
 * in the attached layout.
 */
public class ExpandableTextView extends LinearLayout {
    private TextView textView;
    private View expandButton;

    private String mText;
    private boolean expanded;

    private ExpandableTextCallback expandListener;

    private int measuredWidth = -1;
    private int measuredHeight = -1;

    private int maxLines = -1;

    private boolean initialized;

    // Text spacing attributes, consistent with TextView
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    private boolean measured;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation is finished, so they are looked up here.
        initialize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text view must be measured first so its current size can be compared below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // We refresh the values, and update the layout button only if layout changed.
        if (textView != null && (measuredWidth != textView.getMeasuredWidth() ||
                measuredHeight != textView.getMeasuredHeight())) {
            measuredWidth = textView.getMeasuredWidth();
            measuredHeight = textView.getMeasuredHeight();
            updateExpandButton();
        }
        // Measured again because changing the button's visibility can change the layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measured = true;
    }

    public void setText(String text) {
        mText = text;
        textView.setText(mText);
        // Update button to see whether we do need it.
        if (measured) {
            updateExpandButton();
        }
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        textView.setMaxLines(this.maxLines);
    }

    public void setEllipsize(TextUtils.TruncateAt prop) {
        textView.setEllipsize(prop);
    }

    private void initialize() {
        // Make sure target views are all here.
        if (!initialized) {
            textView = (TextView) findViewById(R.id.expandable_textview);
            expandButton = findViewById(R.id.expand_button);

            // If either child is missing, no listener is attached and initialized stays false.
            if (textView == null || expandButton == null) {
                return;
            }

            expandButton.setOnClickListener(new ExpandClickListener(this));

            initialized = true;
        }
    }

    private void updateExpandButton() {
        if (needsExpandButton()) {
            expandButton.setVisibility(View.VISIBLE);
        } else {
            expandButton.setVisibility(View.GONE);
        }
    }

    /**
     * If the text to be contained in the current text view exceeds the line limit, we need the
     * expand button to show them. (the text will be truncated automatically because of
     * textView's 'maxLines' property)
     */
    private boolean needsExpandButton() {
        // If any of these is unset (the -1 defaults), the line count cannot be judged, so no
        // button is shown.
        boolean needsExpansion = !expanded && mText != null && textView != null &&
                maxLines >= 0 && measuredWidth >= 0 && measuredHeight >= 0;
        if (!needsExpansion) {
            return false;
        }

        // Lays out the full text at the text view's content width, with the same spacing as
        // TextView, to count lines without the maxLines cap. Example: width 600 with padding 20
        // and 20 gives a wrap width of 560 px.
        StaticLayout layout = new StaticLayout(mText, textView.getPaint(),
                measuredWidth - textView.getPaddingLeft() - textView.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra,
                false); // includepad

        return layout.getLineCount() > maxLines;
    }

    public void setExpanded(boolean expanded) {
        // While expanded, needsExpandButton returns false, so the button is hidden.
        this.expanded = expanded;
        updateExpandButton();
        // Expanding lifts the line limit entirely; collapsing restores maxLines.
        textView.setMaxLines(this.expanded ? Integer.MAX_VALUE : maxLines);

        if (expandListener != null) {
            expandListener.onTextExpanded(this);
        }
    }

    public void setExpandListener(ExpandableTextCallback listener) {
        expandListener = listener;
    }
}
