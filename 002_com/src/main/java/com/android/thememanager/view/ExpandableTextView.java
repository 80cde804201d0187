/*
 * Shows trimmed text that, when longer than a line limit taken from resources, is cut to that
 * limit and gains a toggle button. Tapping the text or the button switches between the cut text
 * and the full text. setText binds the child views on first use and flags one extra measuring
 * pass, in which onMeasure counts the lines.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    
    TextView textView;
    ImageButton expandButton;
    private Drawable expandIcon;
    private Drawable collapseIcon;
    private boolean needsMeasure = false;
    /**
     * While this is true, the text is held to collapsedLines and the button shows expandIcon;
     * false means all lines are shown.
     */
    private boolean expanded = true;
    private int collapsedLines = 4;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }
    
    void init() {
        collapsedLines = getResources().getInteger(R.integer.comment_info_desc_line_num);
        expandIcon = getResources().getDrawable(R.drawable.ic_expand_small_holo_light);
        collapseIcon = getResources().getDrawable(R.drawable.ic_collapse_small_holo_light);
    }
    
    @Override
    public void onClick(View v) {
        // Taps are ignored when the text fits and the button is hidden.
        if (expandButton.getVisibility() == View.VISIBLE) {
            expanded = !expanded;
            expandButton.setImageDrawable(expanded ? expandIcon : collapseIcon);
            textView.setMaxLines(expanded ? collapsedLines : Integer.MAX_VALUE);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures with no line limit, so getLineCount reports the full count. With
        // a limit of 4 and 6 lines, the limit is then reapplied, the button is shown and a second
        // pass takes the final size. With 3 lines, one pass is enough.
        if (needsMeasure && getVisibility() != GONE) {
            needsMeasure = false;
            expandButton.setVisibility(GONE);
            textView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int lineCount = textView.getLineCount();
            if (lineCount > collapsedLines) {
                if (expanded) {
                    textView.setMaxLines(collapsedLines);
                }
                expandButton.setVisibility(VISIBLE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    private void bindViews() {
        textView = (TextView) findViewById(R.id.expandable_text);
        textView.setOnClickListener(this);
        expandButton = (ImageButton) findViewById(R.id.expand_collapse);
        expandButton.setOnClickListener(this);
    }

    public void setText(String text) {
        needsMeasure = true;
        if (textView == null) {
            bindViews();
        }
        text = text.trim();
        textView.setText(text);
        // Empty text hides the whole view. needsMeasure then stays set until a measure runs while
        // the view is not gone.
        setVisibility(text.length() == 0 ? GONE : VISIBLE);
    }
}
