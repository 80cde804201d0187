/*
 * Inflates a layout resource into this LinearLayout and keeps its title TextView and
 * ExpandableTextView, found by id. The constructor does this, so setTitle and setExpandableText
 * can be used as soon as the view is built. Each setter passes its value straight to the matching
 * child.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextViewWithTitle extends LinearLayout {
    private ExpandableTextView expandableText;
    private TextView titleView;

    public ExpandableTextViewWithTitle(Context context) {
        this(context, null);
    }

    public ExpandableTextViewWithTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextViewWithTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupUI();
    }

    private void setupUI() {
        View layout = inflate(getContext(), 2130903568, null);
        // The layout is inflated without a parent, so it gets match-parent size in both directions
        // here before it is added.
        layout.setLayoutParams(new LayoutParams(-1, -1));
        addView(layout);
        this.titleView = (TextView) findViewById(2131689766);
        this.expandableText = (ExpandableTextView) findViewById(2131689874);
    }

    public void setTitle(int resId) {
        this.titleView.setText(resId);
    }

    public void setExpandableText(String text) {
        this.expandableText.setText(text);
    }
}
