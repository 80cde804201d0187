/*
 * Shows one contact action as a row with its number and tag, and makes the icon, not the whole
 * row, start the action through NumberIntentClickListener.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.ContactAction;

public class AllNumbersListItem extends FrameLayout {
    private TextView numberView;
    private ImageView mIcon;
    private TextView tagView;

    public AllNumbersListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tagView = (TextView)findViewById(R.id.tag);
        numberView = (TextView)findViewById(R.id.number);
        mIcon = (ImageView) findViewById(R.id.icon);
    }

    /**
     * onFinishInflate must have run first; before that the view fields are null and bind throws.
     */
    public void bind(ContactAction action) {
        numberView.setText(action.getNumber());
        tagView.setText(action.getTag());
        mIcon.setOnClickListener(new NumberIntentClickListener(this, action));
    }
}
