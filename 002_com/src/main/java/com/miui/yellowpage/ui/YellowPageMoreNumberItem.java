/*
 * List item view that shows an IntentItem's label in its indication text view.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.IntentItem;

public class YellowPageMoreNumberItem extends FrameLayout {
    private TextView indicationView;

    public YellowPageMoreNumberItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The text view is looked up only after inflation, so a bindData call before
        // onFinishInflate would dereference a null view.
        this.indicationView = (TextView) findViewById(R.id.indication);
    }

    public void bindData(IntentItem item) {
        this.indicationView.setText(item.getLabel());
    }
}
